/*
 * Converts raw input, optionally with a string-to-int map, into the object the model runs on.
 */
package com.valdano.astral.request

interface PreProcessor {
    val inferenceObject: Any
    fun preProcess(dict: Map<String, Int>?, input: Any):  Any

}
