/*
 * Saves a bitmap as a full-quality JPEG in private storage on a background thread, then
 * recompresses the file at quality 80 and hands the result to the callback on the main thread. A
 * failed write or compression is posted as an IMAGE_COMPRESSION_FAILED event through sendEvent.
 * One lazily built single-thread executor runs saves one at a time, in submission order.
 */
package com.valdano.pv.core.liveness.helper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.LiveData

import com.valdano.pv.core.liveness.constraint.model.PVAnalyticsData
import com.valdano.pv.core.util.file.PVFileUtils

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import com.valdano.kotlin.extension.ui.SingleLiveEvent

internal class PVBitmapHelper {

    /**
     * Mutable source for failure events: only this class posts to it, and callers observe
     * sendEvent.
     */
    private val _sendEvent = SingleLiveEvent<PVAnalyticsData>()
    val sendEvent: LiveData<PVAnalyticsData> = _sendEvent

    private var photoThreadPoolExecutor: ThreadPoolExecutor? = null

    /**
     * Builds the executor on the first call and returns the same instance on every later call.
     */
    private fun getThreadPoolExecutor(): ThreadPoolExecutor? {
        if (photoThreadPoolExecutor == null) {
            // With one core thread, one maximum thread and an unbounded queue, queued saves never
            // run in parallel.
            photoThreadPoolExecutor = ThreadPoolExecutor(
                1, 1,
                200, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue()
            )
        }
        return photoThreadPoolExecutor
    }

    /**
     * A null bitmap or a null output file ends the call silently, with no callback and no event.
     */
    fun writeBitmapToFileAndCompress(bitmap: Bitmap?, context: Context, callback: (File) -> Unit) {

        bitmap ?: return

        val photoDirectory = 1

        val fileName: String = System.currentTimeMillis().toString()

        val photoFile: File =
                PVFileUtils.getOutputMediaFileInPrivateDirectory(photoDirectory, fileName, context)
                        ?: return

        val fileSavingThreadExecuter = getThreadPoolExecutor() ?: return

        // The file write and the start of compression run on the executor thread, not on the
        // caller's thread.
        fileSavingThreadExecuter.execute {
            try {
                val fos: OutputStream = FileOutputStream(photoFile)
                // Quality 100 keeps full detail here, and size reduction happens only in
                // compressPhoto at quality 80.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()

                // Call photo compression
                compressPhoto(photoFile, context, callback)
            } catch (e: IOException) {
                // Runs on the executor thread, so the event is posted to the main thread
                _sendEvent.postValue(PVAnalyticsData("IMAGE_COMPRESSION_FAILED",
                        hashMapOf("ERROR_MESSAGE" to (e.message ?: ""))))
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun compressPhoto(imageFile: File, context: Context, callback: (File) -> Unit) {

        // Compression runs on the IO scheduler, and callback gets the compressed file on the main
        // thread. A compression failure is reported through sendEvent, like a failed write.
        Compressor(context)
                .setQuality(80)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .compressToFileAsFlowable(imageFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback(it)
                }, { e ->
                    _sendEvent.postValue(PVAnalyticsData("IMAGE_COMPRESSION_FAILED",
                            hashMapOf("ERROR_MESSAGE" to (e.message ?: ""))))
                })
    }

}
