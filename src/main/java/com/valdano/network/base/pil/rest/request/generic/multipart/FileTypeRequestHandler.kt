/*
 * Runs a download call and stores its response body in a file or at a content Uri before reporting
 * the result. handleMultipartRequest enqueues the call. On success it first tries
 * writeResponseBodyToDisk, which builds the missing parent directories through
 * createDirsRecursively, and then falls back to writeContentToFile, which writes through the
 * ContentResolver. The caller's callback sees success only once the body is stored; a failure to
 * store becomes a clientError, and most other outcomes are relayed as they come.
 */
package com.valdano.network.base.pil.rest.request.generic.multipart

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.valdano.network.external.pil.exceptions.RequestChecksumIOException
import com.valdano.network.external.exceptions.ResponseChecksumIOException
import com.valdano.network.external.pil.rest.CallWithGranularCallback
import com.valdano.network.external.pil.rest.GranularCallback
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException
import com.valdano.network.external.pil.rest.response.APIError
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Response

class FileTypeRequestHandler {

    /**
     * Climbs to the nearest existing ancestor and then creates each level with mkdir on the way
     * back down, returning false as soon as one mkdir fails; for /a/b/c where only /a exists, it
     * makes /a/b and then /a/b/c.
     */
    private fun createDirsRecursively(file: File): Boolean {
        if (file.exists()) {
            return true
        }

        var parentDirExists = createDirsRecursively(file.parentFile)
        parentDirExists = parentDirExists && file.mkdir()

        return parentDirExists
    }

    // write response body to disk
    internal fun writeResponseBodyToDisk(body: ResponseBody, filePath: String): File? {
        val file = File(filePath)
        // The parent directories must exist before createNewFile can succeed, so a failure here
        // ends with null.
        var isFileInitialised = createDirsRecursively(file.parentFile)

        if (!isFileInitialised) {
            return null
        }

        // An existing file is reused; FileOutputStream opens it without append, so its old content
        // is replaced.
        if (file.exists()) {
            isFileInitialised = true
        } else {
            isFileInitialised = try { file.createNewFile() } catch (e: IOException) { false }
        }

        if (!isFileInitialised) {
            return null
        }

        try {
            file.setReadable(true)
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null

            try {
                // Copies in chunks of up to 4096 bytes and writes only the count read, since a
                // chunk can be short: 10000 bytes can arrive as 4096, 4096 and 1808, after which
                // read returns -1.
                val fileReader = ByteArray(4096)

                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)

                while (true) {
                    val read = inputStream!!.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)
                }

                outputStream.flush()
                return file
            } catch (e: IOException) {
                return null
            } finally {
                // A failing close escapes this finally block and is turned into null by the outer
                // catch.
                if (inputStream != null) {
                    inputStream!!.close()
                }

                if (outputStream != null) {
                    outputStream!!.close()
                }
            }
        } catch (e: IOException) {
            return null
        }

    }

    // Write response byte stream to given content uri
    fun writeContentToFile(context: Context, response: ResponseBody, fileUri: Uri): Boolean {
        var inputStream: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        var pfd: ParcelFileDescriptor? = null
        try {
            inputStream = response.byteStream()
            // Opens the Uri in write mode; when the provider gives no descriptor, the method
            // returns false.
            pfd = context.contentResolver.openFileDescriptor(fileUri, "w")
            if (pfd == null) {
                return false
            }
            fileOutputStream = FileOutputStream(pfd.fileDescriptor)
            val buffer = ByteArray(8192)

            // The loop stops at -1; any other negative count throws EOFException, which, like
            // every IOException here, reaches the caller after the finally block has closed what
            // was opened.
            var read = inputStream!!.read(buffer, 0, buffer.size)
            while (read != -1) {
                if (read < 0) {
                    throw EOFException()
                }
                fileOutputStream.write(buffer, 0, read)
                read = inputStream.read(buffer, 0, buffer.size)
            }
            // True is returned only after the whole stream has been copied and flushed.
            fileOutputStream.flush()
        } finally {
            if (inputStream != null) {
                inputStream.close()
            }
            if (fileOutputStream != null) {
                fileOutputStream.close()
            }
            pfd?.close()
        }
        return true
    }

    /**
     * Forwards every outcome to granularCallback. On success the body is written to filePath
     * first, and fileUri is used only if filePath is null or that write fails before the file is
     * created, as only then is the body still unread.
     */
    fun handleMultipartRequest(context: Context, filePath: String?, fileUri: Uri?, callback: CallWithGranularCallback<ResponseBody>, granularCallback: GranularCallback<ResponseBody>) {
        callback.enqueue(object : GranularCallback<ResponseBody> {

            // The body is stored here, before granularCallback hears anything about this response.
            override fun success(response: Response<ResponseBody>?, httpResponseCode: Int) {
                var fileWritten: Boolean
                if ((response != null && response.body() != null) && filePath != null) {
                    val downloadFile: File? = writeResponseBodyToDisk(response.body()!!, filePath)
                    fileWritten = downloadFile != null
                    if (fileWritten) {
                        granularCallback.success(response, httpResponseCode)
                        return
                    }
                }
                if ((response != null && response.body() != null) && fileUri != null && (filePath == null || !File(filePath).exists())) {
                    // Exceptions from writeContentToFile are caught and count as a failed write.
                    fileWritten = try { writeContentToFile(context, response.body()!!, fileUri) } catch (e: Exception) { false }
                    if (fileWritten){
                        granularCallback.success(response, httpResponseCode)
                        return
                    }
                }
                // Reached when the response or its body is null or neither write stored it; for
                // example, a 200 with a null body is reported as clientError(null, response, 200).
                granularCallback.clientError(null, response, httpResponseCode)
            }

            // This override and the ones below relay their arguments to granularCallback
            // unchanged, except requestCancelled, which does nothing.
            override fun unauthenticated(response: Response<*>?, httpResponseCode: Int) {
                granularCallback.unauthenticated(response, httpResponseCode)
            }

            override fun clientError(error: APIError?, response: Response<*>?, httpResponseCode: Int) {
                granularCallback.clientError(error, response, httpResponseCode)
            }

            override fun serverError(error: APIError?, response: Response<*>?, httpResponseCode: Int) {
                granularCallback.serverError(error, response, httpResponseCode)
            }

            override fun networkError(e: IOException?) {
                granularCallback.networkError(e)
            }

            override fun unexpectedError(t: Throwable?) {
                granularCallback.unexpectedError(t)
            }

            override fun knownClientError(apiError: APIError?, response: Response<*>?, responseCode: Int) {
                granularCallback.knownClientError(apiError, response, responseCode)
            }

            override fun tokenExpired(response: Response<*>?, responseCode: Int) {
                granularCallback.tokenExpired(response, responseCode)
            }

            override fun requestCancelled() {
            }

            override fun invalidResponse(e: ResponseChecksumIOException?) {
                granularCallback.invalidResponse(e)
            }

            override fun invalidRequest(e: RequestChecksumIOException?) {
                granularCallback.invalidRequest(e)
            }

            override fun forBiddenError(response: Response<*>?, responseCode: Int) {
                granularCallback.forBiddenError(response, responseCode)
            }

            override fun preConditionFailed(response: Response<*>?, responseCode: Int) {
                granularCallback.preConditionFailed(response, responseCode)
            }

            override fun requestEncryptionFailure(e: RequestEncryptionException?) {
                granularCallback.requestEncryptionFailure(e)
            }

            override fun hurdleThrown(response: Response<*>?, responseCode: Int) {
                granularCallback.hurdleThrown(response, responseCode)
            }


        })
    }
}
