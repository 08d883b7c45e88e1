/*
 * Requests run against models held in an in-memory cache keyed by each load's source key. A model
 * is fetched on a miss and closed when the cache invalidates it. A call to execute notifies the
 * listener, gets or fetches the model, predicts, and wraps the output in a SuccessResult.
 * Cancellation and CassiniException go to onCancel and are rethrown. Any other failure is returned
 * as an ErrorResult after onError.
 */
package com.valdano.astral.request

import com.valdano.astral.CassiniConfig
import com.valdano.astral.CassiniException
import com.valdano.astral.ModelData
import com.valdano.astral.RequestBuilder
import com.valdano.astral.RequestManager
import com.valdano.astral.cache.Cache
import com.valdano.astral.cache.InvalidateCacheListener
import com.valdano.astral.load.Key
import com.valdano.astral.load.model.BaseModel
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

class RequestManagerImpl(
    coroutineContext: CoroutineContext,
    cassiniConfig: CassiniConfig
) : RequestManager {

    private val scope by lazy { CoroutineScope(coroutineContext) }

    private val isShutdown = AtomicBoolean(false)
    /**
     * Closes each model the cache reports as invalidated, so a dropped entry is not left open.
     */
    private val invalidateCacheListener = object : InvalidateCacheListener<BaseModel> {
        override fun onInvalidate(value: BaseModel) = value.close()
    }
    /**
     * The size limit and access expiry come from the config passed in at construction.
     */
    private val memoryCache: com.valdano.astral.cache.Cache<Key, BaseModel> =
        Cache.Builder.newBuilder()
            .maximumCacheSize(cassiniConfig.maximumCacheSize)
            .expireAfterAccess(cassiniConfig.expireAfterAccess)
            .build(invalidateCacheListener)

    /**
     * Each call gets a fresh builder bound to this manager, so all its builders share one cache.
     */
    override fun load(model: ModelData): RequestBuilder {
        return RequestBuilderImpl(this).load(model)
    }

    override suspend fun execute(edgeRequest: EdgeRequest): RequestResult {
        // Checked before the try, so a shut-down manager throws with no listener callback.
        if (isShutdown.get()) {
            throw IllegalStateException("The cassini request manager is shutdown.")
        }

        try {
            edgeRequest.requestListener?.onStart(edgeRequest)

            val loadData = edgeRequest.modelLoader.buildLoadData(edgeRequest.modelData)

            // On a cache miss the model is fetched synchronously
            val baseModel = memoryCache.get(
                key = loadData.sourceKey,
                loader = {
                    runBlocking {
                        // runBlocking runs the suspend fetchData inside the loader lambda,
                        // blocking the calling thread until it returns.
                        loadData.fetcher.fetchData()
                    }
                }
            )

            val outputPrediction =
                baseModel.predict(edgeRequest.input, edgeRequest.requestOptions)
            val successResult = SuccessResult(outputPrediction)
            // If onSuccess throws an ordinary exception, the catch below calls onError and returns
            // an ErrorResult instead.
            edgeRequest.requestListener?.onSuccess(edgeRequest, successResult)
            return successResult
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) {
                edgeRequest.requestListener?.onCancel(edgeRequest)
                throw throwable
            } else {
                if (throwable is CassiniException) {
                    edgeRequest.requestListener?.onCancel(edgeRequest)
                    throw throwable
                } else {
                    val errorResponse = ErrorResult(
                        throwable = throwable,
                        output = null
                    )

                    edgeRequest.requestListener?.onError(edgeRequest, errorResponse.throwable)

                    // Ordinary failures are returned, not thrown, so callers must check which
                    // RequestResult they got.
                    return errorResponse
                }

            }

        }

    }
}
