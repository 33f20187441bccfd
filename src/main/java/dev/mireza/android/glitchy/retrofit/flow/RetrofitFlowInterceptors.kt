/*
 * Offers typed shortcuts that build the flow interceptor sets expected by the Retrofit flow
 * builders. Each set uses RetrofitMetadata<M> as its metadata and holds functions that make an
 * Interceptor from that metadata.
 */
package dev.mireza.android.glitchy.retrofit.flow

import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptor
import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptors
import dev.mireza.android.glitchy.flow.interceptors.base.FlowInterceptors
import dev.mireza.android.glitchy.retrofit.interceptors.RetrofitMetadata

object RetrofitFlowInterceptors {

    fun <M: Any> none(): Interceptors<RetrofitMetadata<M>, (RetrofitMetadata<M>) -> Interceptor> =
            FlowInterceptors.None()

    /**
     * The vararg is spread unchanged, so interceptors keep the order they are passed in. M must
     * match the builder, for example Class<*> for Default.builder.
     */
    fun <M: Any> before(vararg inOrder: (RetrofitMetadata<M>) -> Interceptor): Interceptors<RetrofitMetadata<M>, (RetrofitMetadata<M>) -> Interceptor> =
            FlowInterceptors.Before(*inOrder)

    fun <M: Any> after(vararg inOrder: (RetrofitMetadata<M>) -> Interceptor): Interceptors<RetrofitMetadata<M>, (RetrofitMetadata<M>) -> Interceptor> =
            FlowInterceptors.After(*inOrder)

    fun <M: Any> around(before: List<(RetrofitMetadata<M>) -> Interceptor>,
                        after: List<(RetrofitMetadata<M>) -> Interceptor>): Interceptors<RetrofitMetadata<M>, (RetrofitMetadata<M>) -> Interceptor> =
            FlowInterceptors.Around(before, after)
}
