/*
 * Base class whose debug and error calls go to the top-level helpers. Each message is tagged with
 * the calling class, found by walking the current stack trace past excluded classes.
 */
package com.valdano.utility.logger

import kotlin.collections.arrayListOf

/**
 *  Abstract class to easily log statements by using a Logger from own class
 */
abstract class LoggerProvider(private val moduleName: String) {

    open val exclusions: List<String>? = null

    fun debug(message: String) {
        debug(className, moduleName, message)
    }

    fun error(message: String) {
        error(className, moduleName, message)
    }

    val className: String
        get() {
            val exceptionFromClass = arrayListOf(
                this::class.qualifiedName.toString(),
                LoggerProvider::class.qualifiedName.toString()
            ).apply {
                exclusions?.let { addAll(it) }
            }

            // first() throws if every frame is excluded; the package prefix is cut, so "a.b.Foo"
            // gives "Foo".
            return Throwable().stackTrace.first { element ->
                element.className !in exceptionFromClass
            }.className.substringAfterLast('.')
        }
}
