package dev.mireza.android.glitchy.core.interceptor.interceptors.error

/**
 * Makes the [E] for whatever a request ended with.
 */
interface ErrorFactory<E> {
    fun create(throwable: Throwable): E
}
