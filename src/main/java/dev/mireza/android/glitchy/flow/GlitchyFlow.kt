/*
 * Builds the function that wraps an adapted Retrofit Flow with interceptor hooks and error
 * mapping. Hooks fire on each collection: every onStart runs before the request, every onSuccess
 * runs for each value, and on failure the before list sees the raw error while the after list sees
 * the one from the error factory.
 */
package dev.mireza.android.glitchy.flow

import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptor
import dev.mireza.android.glitchy.core.interceptor.interceptors.error.ErrorFactory
import dev.mireza.android.glitchy.core.outcome.Outcome
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

object GlitchyFlow {

    /**
     * Wraps the default adapter's Flow: runs the hooks, maps errors with [errorFactory] and, when
     * outcome is true, emits Outcome instead of throwing.
     */
    fun <E : Throwable> interceptorProvider(errorFactory: ErrorFactory<E>):
            (Any, List<Interceptor>, List<Interceptor>, Boolean) -> Any =
            { adapted, before, after, outcome ->
                val all = before + after
                @Suppress("UNCHECKED_CAST")
                (adapted as Flow<Any?>)
                        .onStart { all.forEach { it.onStart() } }
                        .map { value ->
                            all.forEach { it.onSuccess(value) }
                            if (outcome) Outcome.Success(value) else value
                        }
                        .catch { throwable ->
                            before.forEach { it.onError(throwable) }
                            val error = errorFactory.create(throwable)
                            after.forEach { it.onError(error) }
                            // catch covers everything upstream of it, so an exception thrown by a
                            // hook's onStart or onSuccess takes this same path.
                            if (outcome) emit(Outcome.Error(error)) else throw error
                        }
            }
}
