/*
 * Turns the model's raw output, with the original input and optional labels, into the result the
 * caller receives.
 */
package com.valdano.astral.request

interface PostProcessor {
    fun postProcess(labels : List<String>?, input: Any, tfOutput: Any): Any
}
