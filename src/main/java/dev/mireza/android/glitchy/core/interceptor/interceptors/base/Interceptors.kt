package dev.mireza.android.glitchy.core.interceptor.interceptors.base

/**
 * [before] run ahead of the error mapping and see the original error, [after] see the mapped one.
 */
interface Interceptors<M, I> {
    val before: List<I>
    val after: List<I>
}
