/*
 * Turns any caught Throwable into the library's own error type E.
 */
package dev.mireza.android.glitchy.core.interceptor.interceptors.error

interface ErrorFactory<E> {
    fun create(throwable: Throwable): E
}
