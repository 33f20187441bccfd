/*
 * Result wrapper: Success holds a value and Error holds a Throwable, never both.
 */
package dev.mireza.android.glitchy.core.outcome

sealed class Outcome<out T> {

    data class Success<out T>(val value: T) : Outcome<T>()

    data class Error(val error: Throwable) : Outcome<Nothing>()
}
