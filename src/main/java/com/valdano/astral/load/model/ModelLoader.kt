/*
 * Defines how a model description becomes LoadData: a cache key paired with a fetcher that
 * produces the data, both passed through Preconditions.checkNotNull when the pair is built.
 */
package com.valdano.astral.load.model

import com.valdano.astral.load.Key
import com.valdano.astral.load.data.DataFetcher
import com.valdano.astral.util.Preconditions
import java.net.URISyntaxException

/**
 * Used to load different type of models
 */
interface ModelLoader<Model, Data> {

    @Throws(URISyntaxException::class)
    fun buildLoadData(modelData: Model): LoadData<Data>

    class LoadData<Data>(sourceKey: Key, fetcher: DataFetcher<Data>) {
        val sourceKey: Key = Preconditions.checkNotNull(sourceKey)
        val fetcher: DataFetcher<Data> = Preconditions.checkNotNull(fetcher)
    }

}
