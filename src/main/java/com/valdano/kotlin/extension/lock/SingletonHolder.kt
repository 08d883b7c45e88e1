package com.valdano.kotlin.extension.lock

/**
 * Base for a companion object that keeps one instance of T, made by [creator] from the argument
 * of the first [getInstance] call; later arguments are ignored.
 */
open class SingletonHolder<T, A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(context: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(context).also {
                instance = it
                creator = null
            }
        }
    }
}
