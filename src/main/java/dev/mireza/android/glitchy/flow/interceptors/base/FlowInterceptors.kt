/*
 * Sealed set of interceptor factories, each taking metadata M and returning a new Interceptor; the
 * subclasses differ only in which of the two lists they fill.
 */
package dev.mireza.android.glitchy.flow.interceptors.base

import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptor
import dev.mireza.android.glitchy.core.interceptor.interceptors.base.Interceptors

sealed class FlowInterceptors<M>(override val before: List<(M) -> Interceptor>,
                                 override val after: List<(M) -> Interceptor>) :
        Interceptors<M, (M) -> Interceptor> {

    class None<M> : FlowInterceptors<M>(emptyList(), emptyList())

    /**
     * Vararg order becomes list order, which is the order the hooks run in.
     */
    class Before<M>(vararg inOrder: (M) -> Interceptor) : FlowInterceptors<M>(inOrder.toList(), emptyList())

    class After<M>(vararg inOrder: (M) -> Interceptor) : FlowInterceptors<M>(emptyList(), inOrder.toList())

    class Around<M>(before: List<(M) -> Interceptor>, after: List<(M) -> Interceptor>) :
            FlowInterceptors<M>(before, after)
}
