/*
 * Bundles the model bytes with the optional dictionary and labels, which stay null when not
 * fetched.
 */
package com.valdano.astral.load.model.tflite

import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap

data class TFLiteModelInternalData(val byteBuffer: ByteBuffer?,
                                   val dic: HashMap<String, Int>?,
                                   val labels: ArrayList<String>?)
