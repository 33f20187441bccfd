/*
 * Abstract builder that holds the parts of the glitchy call adapter factory. build assembles them
 * into a RetrofitCallAdapterFactory and hands it to the subclass, which wraps it as its result
 * type R.
 */
package dev.mireza.android.glitchy.retrofit.builder

import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptor
import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptors
import dev.mireza.android.glitchy.core.interceptor.interceptors.error.ErrorFactory
import dev.mireza.android.glitchy.core.interceptor.interceptors.error.NetworkErrorPredicate
import dev.mireza.android.glitchy.retrofit.adapter.RetrofitCallAdapterFactory
import dev.mireza.android.glitchy.retrofit.interceptors.RetrofitMetadata
import dev.mireza.android.glitchy.retrofit.type.ReturnTypeParser
import retrofit2.CallAdapter

abstract class BaseGlitchyRetrofitBuilder<E, M : Any, B, R>(
        errorFactory: ErrorFactory<E>,
        private val returnTypeParser: ReturnTypeParser<M>,
        private val defaultCallAdapterFactory: CallAdapter.Factory,
        private val outcomePredicate: (M) -> Boolean,
        private val interceptors: Interceptors<RetrofitMetadata<M>, (RetrofitMetadata<M>) -> Interceptor>,
        private val interceptorProvider: (Any, List<Interceptor>, List<Interceptor>, Boolean) -> Any
) where E : Throwable, E : NetworkErrorPredicate {

    /**
     * Subclasses decide what R is; they receive a new factory on every build call.
     */
    protected abstract fun getInstance(callAdapterFactory: CallAdapter.Factory): R

    /**
     * Each call creates a separate factory from the same stored parts, so the builder can be built
     * from more than once.
     */
    fun build(): R = getInstance(RetrofitCallAdapterFactory(
            returnTypeParser,
            defaultCallAdapterFactory,
            outcomePredicate,
            interceptors,
            interceptorProvider
    ))
}
