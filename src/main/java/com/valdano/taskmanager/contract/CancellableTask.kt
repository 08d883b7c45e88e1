/*
 * Declares a contract with one no-argument cancel operation.
 */
package com.valdano.taskmanager.contract

interface CancellableTask {
    fun cancel()
}
