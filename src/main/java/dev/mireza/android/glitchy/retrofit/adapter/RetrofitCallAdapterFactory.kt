/*
 * Retrofit adapter factory that lays the interceptor and outcome layer over another factory's
 * adapter. For each return type it parses the type and asks the wrapped factory for an adapter on
 * the parsed type. On every adapt it passes that adapter's result, new interceptors and the
 * outcome flag to interceptorProvider.
 */
package dev.mireza.android.glitchy.retrofit.adapter

import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptor
import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptors
import dev.mireza.android.glitchy.retrofit.interceptors.RetrofitMetadata
import dev.mireza.android.glitchy.retrofit.type.ReturnTypeParser
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Wraps the default factory's adapter; with none, Retrofit goes on to its own.
 */
class RetrofitCallAdapterFactory<M : Any>(
        private val returnTypeParser: ReturnTypeParser<M>,
        private val defaultCallAdapterFactory: CallAdapter.Factory,
        private val outcomePredicate: (M) -> Boolean,
        private val interceptors: Interceptors<RetrofitMetadata<M>, (RetrofitMetadata<M>) -> Interceptor>,
        private val interceptorProvider: (Any, List<Interceptor>, List<Interceptor>, Boolean) -> Any) :
        CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val parsedType = returnTypeParser.parseReturnType(returnType, annotations)
        @Suppress("UNCHECKED_CAST")
        val adapter = defaultCallAdapterFactory.get(parsedType.returnType, annotations, retrofit)
                as CallAdapter<Any, Any>? ?: return null
        val metadata = RetrofitMetadata(parsedType, annotations)
        val outcome = outcomePredicate(parsedType.wrappedTypeIsOutcome)
        return object : CallAdapter<Any, Any> {
            override fun responseType() = adapter.responseType()

            // Interceptors are built from metadata on each adapt, so each service method
            // invocation gets its own instances, and every collection of that Flow shares them.
            override fun adapt(call: Call<Any>) = interceptorProvider(
                    adapter.adapt(call),
                    interceptors.before.map { it(metadata) },
                    interceptors.after.map { it(metadata) },
                    outcome
            )
        }
    }

    companion object {

        fun rawType(type: Type): Class<*> = getRawType(type)

        /**
         * Throws ClassCastException on a type with no type arguments.
         */
        fun getFirstParameterUpperBound(type: Type): Type = getParameterUpperBound(0, type as ParameterizedType)
    }
}
