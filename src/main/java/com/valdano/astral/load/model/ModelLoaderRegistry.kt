/*
 * Keeps an ordered list of entries, each pairing a model class and a data class with a factory. It
 * hands out a new loader from the first entry that fits a requested pair. The single shared
 * instance lives in the companion object and starts with only the TFLite entry.
 */
package com.valdano.astral.load.model

import com.valdano.astral.load.model.tflite.TFLiteModelData
import com.valdano.astral.load.model.tflite.TFLiteModelLoader
import com.valdano.astral.util.Preconditions

/**
 * Registers a model loader for a given model and data type.
 */
class ModelLoaderRegistry private constructor() {

    private val entries = ArrayList<Entry<*, *>>()

    init {
        add(TFLiteModelData::class.java, BaseModel::class.java, TFLiteModelLoader.Factory(), true)
    }

    private fun <Model, Data> add(
        modelClass: Class<Model>,
        dataClass: Class<Data>,
        factory: ModelLoaderFactory<out Model, out Data>,
        append: Boolean
    ) {
        val entry = Entry(modelClass, dataClass, factory)
        // Appending puts the entry after existing ones; otherwise it goes first, so build tries it
        // before earlier registrations.
        entries.add(if (append) entries.size else 0, entry)
    }

    private fun <Model, Data> build(entry: Entry<*, *>): ModelLoader<Model, Data> {
        val loader = Preconditions.checkNotNull(
            entry.factory.build()
        )
        // The cast is unchecked and relies on the matched entry having accepted the requested
        // classes.
        return loader as ModelLoader<Model, Data>
    }

    @Synchronized
    fun <Model, Data> build(
        modelClass: Class<Model>,
        dataClass: Class<Data>
    ): ModelLoader<Model, Data>? {
        // Scans in list order and returns the first match, or null if none fits. Example: asking
        // for (TFLiteModelData, BaseModel) matches the default entry, but (ModelData, BaseModel)
        // does not, since TFLiteModelData is not assignable from ModelData.
        for (entry in entries) {
            if (entry.handles(modelClass, dataClass)) {
                return build(entry)
            }
        }
        return null
    }

    class Entry<Model, Data>(
        private val modelClass: Class<Model>, private val dataClass: Class<Data>, val factory: ModelLoaderFactory<out Model, out Data>
    ) {

        fun handles(modelClass: Class<*>, dataClass: Class<*>): Boolean {
            return handles(modelClass) && this.dataClass.isAssignableFrom(dataClass)
        }

        fun handles(modelClass: Class<*>): Boolean {
            return this.modelClass.isAssignableFrom(modelClass)
        }

    }

    companion object {

        val loader = ModelLoaderRegistry()
    }
}
