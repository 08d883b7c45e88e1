package com.valdano.astral

import com.valdano.astral.load.data.DataFetcher
import com.valdano.astral.load.model.BaseModel
import com.valdano.astral.load.model.ModelLoader
import com.valdano.astral.load.model.tflite.TFLiteModelData
import com.valdano.astral.request.EdgeRequest
import com.valdano.astral.request.PostProcessor
import com.valdano.astral.request.PreProcessor
import com.valdano.astral.request.RequestListener
import com.valdano.astral.request.RequestManagerImpl
import com.valdano.astral.request.RequestOptions
import com.valdano.astral.request.RunType
import com.valdano.astral.request.SuccessResult
import com.valdano.astral.signature.ObjectKey
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/**
 * A TFLite model loaded and run through Cassini. TFLite's native library can't load here, so the run
 * ends at the interpreter call, after the loader has read the files that the test makes.
 */
class CassiniTest {

    private val events = mutableListOf<String>()
    private val listener = object : RequestListener {
        override fun onStart(edgeRequest: EdgeRequest) { events += "start" }
        override fun onSuccess(edgeRequest: EdgeRequest, successResult: SuccessResult) { events += "success" }
        override fun onError(edgeRequest: EdgeRequest, throwable: Throwable) { events += "error" }
        override fun onCancel(edgeRequest: EdgeRequest) { events += "cancel" }
    }
    private val options = RequestOptions(
        object : PreProcessor {
            override val inferenceObject: Any = FloatArray(2)
            override fun preProcess(dict: Map<String, Int>?, input: Any): Any = input
        },
        object : PostProcessor {
            override fun postProcess(labels: List<String>?, input: Any, tfOutput: Any): Any = tfOutput
        },
        RunType.RUN,
        ""
    )

    private fun modelDir(labels: String): File = Files.createTempDirectory("cassini").toFile().apply {
        File(this, "intent.tflite").writeBytes(ByteArray(64) { it.toByte() })
        File(this, "intent.json").writeText("""{"hello": 7}""")
        File(this, "intent.txt").writeText(labels)
    }

    private fun execute(model: TFLiteModelData): Throwable = try {
        runBlocking {
            Cassini.with(coroutineContext).load(model).options(options).requestListener(listener).input(floatArrayOf(1f)).execute()
        }
        fail("the interpreter can't run here")
        throw AssertionError()
    } catch (e: CassiniException) {
        e
    }

    @Test
    fun modelIsLoadedFromItsFilesThenCachedAndHandedToTheInterpreter() {
        val dir = modelDir("greeting\nfarewell\n")
        val model = TFLiteModelData("intent", "file://${dir.absolutePath}", fetchLabel = true, fetchDictionary = true)

        val first = execute(model)
        assertTrue(first.message!!, first.message!!.startsWith("Model cant be loaded"))
        // The failure comes from TFLite's own Interpreter, given the mapped model file.
        assertTrue(first.cause!!.stackTrace.any { it.className.startsWith("org.tensorflow.lite.") })
        assertEquals(listOf("start", "cancel"), events)

        // The loaded model is cached by its model data: with the files gone it still reaches the interpreter.
        dir.deleteRecursively()
        val second = execute(model)
        assertTrue(second.message!!, second.message!!.startsWith("Model cant be loaded"))
    }

    @Test
    fun emptyLabelsFileFailsTheFetch() {
        val dir = modelDir("")
        val model = TFLiteModelData("intent", "file://${dir.absolutePath}", fetchLabel = true, fetchDictionary = true)
        val failure = execute(model)
        assertTrue(failure.message!!, failure.message!!.startsWith("TFLabels fetch failed"))
    }

    @Test
    fun modelPushedOutOfTheCacheIsClosed() = runBlocking {
        val closed = mutableListOf<String>()
        val loader = object : ModelLoader<ModelData, BaseModel> {
            override fun buildLoadData(modelData: ModelData) = ModelLoader.LoadData<BaseModel>(ObjectKey(modelData.modelName), object : DataFetcher<BaseModel> {
                override suspend fun fetchData(): BaseModel = object : BaseModel {
                    override suspend fun predict(input: Any, options: RequestOptions): Any? = null
                    override fun close() { closed += modelData.modelName }
                }
            })
        }
        // The default cache holds five models, so the sixth pushes out the first.
        val manager = RequestManagerImpl(coroutineContext, CassiniConfig.newBuilder().build())
        for (i in 0..5) manager.execute(EdgeRequest(options, null, loader, ModelData("m$i"), Unit))
        assertEquals(listOf("m0"), closed)
    }
}
