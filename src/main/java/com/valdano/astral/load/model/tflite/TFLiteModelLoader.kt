/*
 * Turns a TFLiteModelData into LoadData keyed by an ObjectKey of that data. Its fetcher reads the
 * .tflite file, plus the optional .json dictionary and .txt labels, from the model's directory.
 * The fetcher returns a TFLiteModel whose interpreter is only built on its first predict. The
 * registry uses the factory to create this loader.
 */
package com.valdano.astral.load.model.tflite

import com.valdano.astral.load.data.ByteBufferFileOpener
import com.valdano.astral.load.data.DataFetcher
import com.valdano.astral.load.data.FileFetcher
import com.valdano.astral.load.data.tflite.TFDictionaryFetcher
import com.valdano.astral.load.data.tflite.TFLabelsFetcher
import com.valdano.astral.load.model.BaseModel
import com.valdano.astral.load.model.ModelLoader
import com.valdano.astral.load.model.ModelLoaderFactory
import com.valdano.astral.signature.ObjectKey
import com.valdano.astral.util.DirectoryUtils
import java.net.URISyntaxException
import java.nio.ByteBuffer

/**
 * This loads different modelData from the directory created in the storage and provides it to the inferencing
 * module.
 */
class TFLiteModelLoader : ModelLoader<TFLiteModelData, BaseModel> {

    @Throws(URISyntaxException::class)
    override fun buildLoadData(modelData: TFLiteModelData): ModelLoader.LoadData<BaseModel> =
        ModelLoader.LoadData(ObjectKey(modelData), TFLiteModelFetcher(modelData))

    /**
     * DataFetcher which provides internal modelData to the TFLite Model
     */
    class TFLiteModelFetcher @Throws(URISyntaxException::class) constructor(
        private val model: TFLiteModelData
    ) : DataFetcher<BaseModel> {

        // These constants must stay above the fetcher properties, because property initializers
        // run in declaration order and the fetchers read them during construction.
        private val MODEL_FILE_EXTENSION = ".tflite"
        private val DICT_FILE_EXTENSTION = ".json"
        private val LABEL_FILE_EXTENSION = ".txt"

        // The model file is resolved from the directory when the fetcher is constructed, not when
        // fetchData runs.
        private val tfModelFileFetcher = FileFetcher<ByteBuffer>(
            DirectoryUtils.getFileForExtension(model.directoryURI, MODEL_FILE_EXTENSION),
            ByteBufferFileOpener()
        )

        private val tfDictionaryFetcher = TFDictionaryFetcher(model.directoryURI, DICT_FILE_EXTENSTION)

        private val tfLabelsFetcher =
            TFLabelsFetcher(model.directoryURI, LABEL_FILE_EXTENSION)

        override suspend fun fetchData(): BaseModel {

            val byteBuffer = tfModelFileFetcher.fetchData()

            // Dictionary and labels are read only when the model data asks for them; otherwise
            // null goes into TFLiteModelInternalData.
            val dic = if (model.fetchDictionary) tfDictionaryFetcher.fetch() else null

            val labels = if (model.fetchLabel) tfLabelsFetcher.fetch() else null

            val internalModelData = TFLiteModelInternalData(byteBuffer, dic, labels)

            return TFLiteModel(
                internalModelData
            )
        }
    }

    class Factory : ModelLoaderFactory<TFLiteModelData, BaseModel> {
        /**
         * Each call returns a new loader, and the loader holds no state of its own.
         */
        override fun build(): ModelLoader<TFLiteModelData, BaseModel> = TFLiteModelLoader()
    }

}
