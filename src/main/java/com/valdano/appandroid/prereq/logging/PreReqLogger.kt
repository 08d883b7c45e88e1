/*
 * Debug logging hook whose inline body ignores the message lambda, so it is never built.
 */
package com.valdano.appandroid.prereq.logging

object PreReqLogger {

    inline fun debug(message: () -> String) { }
}
