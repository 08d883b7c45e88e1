/*
 * Exception whose message names, by simple name, the utility class that something tried to
 * instantiate.
 */
package com.valdano.exceptions

class UtilityClassInstanceException(private val clazz: Class<*>) : Exception() {
    override val message: String?
        get() = "Cannot create instance of utility class: ${clazz.simpleName}"
}
