/*
 * Declares an empty singleton object that holds no members or state.
 */
package com.valdano.pv.core.network

object NetworkClient
