/*
 * Runs TensorFlow Lite inference for one model whose bytes, dictionary and labels were fetched
 * beforehand. The interpreter is built lazily on the first predict. Close discards it, so a later
 * predict rebuilds it from the same buffer. Both methods lock on the instance, so predictions run
 * one at a time and close cannot free the interpreter during a run.
 */
package com.valdano.astral.load.model.tflite

import com.valdano.astral.CassiniException
import com.valdano.astral.load.model.BaseModel
import com.valdano.astral.request.RequestOptions
import com.valdano.astral.request.RunType
import org.tensorflow.lite.Interpreter

/**
 * This class manages the Tflite Model inference.
 *
 * It is responsible for loading the tf model and running inference on it.
 */
class TFLiteModel(private val tfLiteModelInternalData: TFLiteModelInternalData) : BaseModel {
    private var isLoaded: Boolean = false
    private var tfLiteInterpreter: Interpreter? = null

    /**
     * Fails with a CassiniException wrapping the cause, including when the buffer is null; it
     * never returns false.
     */
    private fun load(): Boolean =
        try {
            val byteBuffer = tfLiteModelInternalData.byteBuffer!!
            tfLiteInterpreter = Interpreter(byteBuffer)
            isLoaded = true
            true
        } catch (throwable: Throwable) {
            throw CassiniException("Model cant be loaded ${throwable.message}", throwable)
        }

    override suspend fun predict(input: Any, options: RequestOptions): Any? {
        synchronized(this) {
            if (!isLoaded) {
                load()
            }

            // The pre-processor converts the input using the dictionary and supplies the output
            // object, which the interpreter fills in place; the post-processor then reads it with
            // the labels and the original input.
            val tfInputOps = options.preProcessor.preProcess(tfLiteModelInternalData.dic, input)

            val tfOutputOps = options.preProcessor.inferenceObject

            runInferenceBasedOnRunType(tfInputOps, tfOutputOps, options.runType, options.signatureName)

            return options.postProcessor.postProcess(tfLiteModelInternalData.labels, input, tfOutputOps)
        }
    }

    /**
     * Waits for a running predict. A later predict loads the interpreter again.
     */
    override fun close() {
        synchronized(this) {
            tfLiteInterpreter?.close()
            tfLiteInterpreter = null
            isLoaded = false
        }
    }

    /**
     * Each run type needs its own container shape: plain objects for RUN, name-keyed maps for
     * RUN_SIGNATURE, and an input array with an index-keyed output map for RUN_MULTI_INPUT_OUT.
     * Any other shape fails the cast.
     */
    private fun runInferenceBasedOnRunType(tfInput: Any?, tfOutput: Any?, runType: RunType, signatureName: String) {
        when (runType) {
            RunType.RUN -> {
                tfLiteInterpreter!!.run(tfInput, tfOutput)
            }
            RunType.RUN_SIGNATURE -> {
                tfLiteInterpreter!!.runSignature(
                    tfInput as Map<String, Any>,
                    tfOutput as Map<String, Any>,
                    signatureName
                )
            }
            RunType.RUN_MULTI_INPUT_OUT -> {
                tfLiteInterpreter!!.runForMultipleInputsOutputs(tfInput as Array<Any>, tfOutput as Map<Int?, Any>)
            }
        }
    }
}
