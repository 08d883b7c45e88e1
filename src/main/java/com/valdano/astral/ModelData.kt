/*
 * Base class for models given to load, carrying their name.
 */
package com.valdano.astral

open class ModelData(
        val modelName: String
)
