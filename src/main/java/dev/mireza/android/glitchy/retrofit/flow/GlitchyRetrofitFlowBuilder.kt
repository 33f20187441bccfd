/*
 * Builds the flow variant of the Glitchy Retrofit setup. It forwards the caller's error factory,
 * parser, predicate and interceptors to BaseGlitchyRetrofitBuilder and adds the interceptor
 * provider from GlitchyFlow for the same error factory. Its getInstance wraps the base builder's
 * resulting factory in a GlitchyRetrofitFlow.
 */
package dev.mireza.android.glitchy.retrofit.flow

import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptor
import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptors
import dev.mireza.android.glitchy.core.interceptor.interceptors.error.ErrorFactory
import dev.mireza.android.glitchy.core.interceptor.interceptors.error.NetworkErrorPredicate
import dev.mireza.android.glitchy.flow.GlitchyFlow
import dev.mireza.android.glitchy.retrofit.builder.BaseGlitchyRetrofitBuilder
import dev.mireza.android.glitchy.retrofit.interceptors.RetrofitMetadata
import dev.mireza.android.glitchy.retrofit.type.ReturnTypeParser
import retrofit2.CallAdapter

/**
 * The constructor is internal, so code outside the module reaches this class only through
 * GlitchyRetrofitFlow.Custom.builder or Default.builder. The superclass receives returnTypeParser
 * before defaultCallAdapterFactory, the reverse of this constructor's order.
 */
class GlitchyRetrofitFlowBuilder<E, M: Any> internal constructor(
        errorFactory: ErrorFactory<E>,
        defaultCallAdapterFactory: CallAdapter.Factory,
        returnTypeParser: ReturnTypeParser<M>,
        outcomePredicate: (M) -> Boolean,
        interceptors: Interceptors<RetrofitMetadata<M>, (RetrofitMetadata<M>) -> Interceptor>) :
        BaseGlitchyRetrofitBuilder<
            E,
            M,
            GlitchyRetrofitFlowBuilder<E, M>,
            GlitchyRetrofitFlow
            >(errorFactory,
                returnTypeParser,
                defaultCallAdapterFactory,
                outcomePredicate,
                interceptors,
                GlitchyFlow.interceptorProvider(errorFactory)
        ) where E : Throwable, E : NetworkErrorPredicate {

    /**
     * @return a [GlitchyRetrofitFlow] holding the given [CallAdapter.Factory]
     */
    override fun getInstance(callAdapterFactory: CallAdapter.Factory) =
            GlitchyRetrofitFlow(callAdapterFactory)
}
