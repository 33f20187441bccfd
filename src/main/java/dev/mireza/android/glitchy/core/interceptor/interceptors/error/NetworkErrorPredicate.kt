/*
 * Exposes one flag telling whether an error counts as a network failure.
 */
package dev.mireza.android.glitchy.core.interceptor.interceptors.error

interface NetworkErrorPredicate {
    val isNetworkError: Boolean
}
