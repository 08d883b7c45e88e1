/*
 * Logging entry points that take their messages as lambdas.
 */
package com.valdano.appandroid.uil.logging

object UILLogger {

    private var isLoggingEnabled = true

    fun debug(message : ()-> String){
    }

    fun error(message : ()-> String){
    }
}
