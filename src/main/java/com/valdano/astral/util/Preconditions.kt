package com.valdano.astral.util

object Preconditions {
    /**
     * A precondition check for an argument that must not be null.
     *
     * @param arg An object that should not be null.
     * @param <T> The type of the object.
     */
    fun <T> checkNotNull(arg: T?): T {
        return checkNotNull(arg, "Argument must not be null")
    }

    /**
     * A precondition check for an argument that must not be null.
     *
     * @param arg     An object that should not be null.
     * @param message The exception message to use if the given `arg` is null.
     * @param <T>     The type of the object.
     */
    fun <T> checkNotNull(arg: T?, message: String): T {
        // Throws NullPointerException carrying the given message. Otherwise it returns the same
        // reference typed as non-null, so callers can assign it directly.
        if (arg == null) {
            throw NullPointerException(message)
        }
        return arg
    }
}
