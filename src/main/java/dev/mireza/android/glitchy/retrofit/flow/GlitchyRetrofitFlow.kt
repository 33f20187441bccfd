package dev.mireza.android.glitchy.retrofit.flow

import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptor
import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptors
import dev.mireza.android.glitchy.core.interceptor.interceptors.error.ErrorFactory
import dev.mireza.android.glitchy.core.interceptor.interceptors.error.NetworkErrorPredicate
import dev.mireza.android.glitchy.retrofit.flow.adapter.RetrofitFlowCallAdapterFactory
import dev.mireza.android.glitchy.retrofit.flow.type.FlowReturnTypeParser
import dev.mireza.android.glitchy.retrofit.interceptors.RetrofitMetadata
import dev.mireza.android.glitchy.retrofit.type.OutcomeReturnTypeParser
import dev.mireza.android.glitchy.retrofit.type.ReturnTypeParser
import retrofit2.CallAdapter

/**
 * Holds the [CallAdapter.Factory] to register with Retrofit for interfaces returning Kotlin Flow.
 */
class GlitchyRetrofitFlow(val callAdapterFactory: CallAdapter.Factory) {

    /**
     * Fixes the metadata type to Class<*>, so interceptors must be typed for
     * RetrofitMetadata<Class<*>>. It uses RetrofitFlowCallAdapterFactory as the fallback adapter
     * and FlowReturnTypeParser inside the default OutcomeReturnTypeParser, paired with
     * OutcomeReturnTypeParser's own default predicate. Use Custom when any of these must differ.
     */
    object Default {

        /**
         * @param errorFactory an implementation of the [ErrorFactory] interface defining how unwrapped
         * and cached errors of type [E] should be generated
         * @param interceptors a collection of zero or more optional [Interceptor] implementations
         * running before and after successful requests and errors
         */
        fun <E> builder(errorFactory: ErrorFactory<E>,
                        interceptors: Interceptors<RetrofitMetadata<Class<*>>, (RetrofitMetadata<Class<*>>) -> Interceptor>)
                where E : Throwable, E : NetworkErrorPredicate =
                Custom.builder<E, Class<*>>(
                        errorFactory = errorFactory,
                        defaultCallAdapterFactory = RetrofitFlowCallAdapterFactory(),
                        returnTypeParser = OutcomeReturnTypeParser.getDefaultInstance(FlowReturnTypeParser()),
                        outcomePredicate = OutcomeReturnTypeParser.defaultOutcomePredicate,
                        interceptors = interceptors
                )
    }

    /**
     * Leaves the metadata type M open. The parser's output, the predicate's input and the
     * interceptors' RetrofitMetadata must all share the same M, which the compiler enforces. E
     * must be both a Throwable and a NetworkErrorPredicate.
     */
    object Custom {

        /**
         * @param errorFactory an implementation of the [ErrorFactory] interface defining how unwrapped
         * and cached errors of type [E] should be generated
         * @param defaultCallAdapterFactory a [CallAdapter.Factory] instance matching the intended
         * output. For standard flow usage see [GlitchyRetrofitFlow.Default.builder]
         * @param returnTypeParser a custom implementation of the [ReturnTypeParser] interface, defining
         * how the return type of an annotated method should be parsed.
         * @param outcomePredicate a predicate applied to the parsed return type metadata of type [M]
         * @param interceptors a collection of zero or more optional [Interceptor] implementations
         * running before and after successful requests and errors
         */
        fun <E, M : Any> builder(errorFactory: ErrorFactory<E>,
                                 defaultCallAdapterFactory: CallAdapter.Factory,
                                 returnTypeParser: ReturnTypeParser<M>,
                                 outcomePredicate: (M) -> Boolean,
                                 interceptors: Interceptors<RetrofitMetadata<M>, (RetrofitMetadata<M>) -> Interceptor>)
                where E : Throwable, E : NetworkErrorPredicate =
                GlitchyRetrofitFlowBuilder(
                        errorFactory,
                        defaultCallAdapterFactory,
                        returnTypeParser,
                        outcomePredicate,
                        interceptors
                )
    }
}
