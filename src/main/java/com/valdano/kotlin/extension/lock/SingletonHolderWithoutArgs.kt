package com.valdano.kotlin.extension.lock

/**
 * Base for a companion object that keeps one instance of T, made by [creator] on first use.
 * Callers reach it both as `instance` and as `getInstance()`.
 */
open class SingletonHolderWithoutArgs<T>(creator: () -> T) {

    @get:JvmName("instance")
    val instance: T by lazy(creator)

    fun getInstance(): T = instance
}
