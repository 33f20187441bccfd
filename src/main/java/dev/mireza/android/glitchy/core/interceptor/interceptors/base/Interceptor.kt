package dev.mireza.android.glitchy.core.interceptor.interceptors.base

/**
 * Hooks run around one request; each does nothing unless overridden.
 */
interface Interceptor {
    fun onStart() {}
    fun onSuccess(value: Any?) {}
    fun onError(throwable: Throwable) {}
}
