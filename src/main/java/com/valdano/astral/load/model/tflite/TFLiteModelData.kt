package com.valdano.astral.load.model.tflite

import com.valdano.astral.ModelData

/**
 * Describes a TFLite model stored in a directory and which extra files to fetch for it
 */

class TFLiteModelData(
    modelName: String,
    val directoryURI: String,
    val fetchLabel: Boolean,
    val fetchDictionary: Boolean,
) : ModelData(modelName)
