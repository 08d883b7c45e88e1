/*
 * Enqueues a prepared call and, when it succeeds, saves the response body to a file before telling
 * the caller's callback. handleMultipartRequest wraps that callback. On success the wrapper first
 * tries writeResponseBodyToDisk with the file path, then falls back to writeContentToFile with the
 * content Uri, and reports either success or clientError. The other overridden outcomes are
 * forwarded unchanged, except cancellation. createDirsRecursively prepares missing parent
 * directories for the path-based write.
 */
package com.valdano.network.base.rest.request.generic.multipart

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.valdano.network.external.exceptions.RequestChecksumIOException
import com.valdano.network.external.exceptions.ResponseChecksumIOException
import com.valdano.network.external.rest.CallWithGranularCallback
import com.valdano.network.external.rest.GranularCallback
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException
import com.valdano.network.external.rest.response.APIError
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

public class FileTypeRequestHandler {
    public fun handleMultipartRequest(
            context: Context,
            filePath: String?,
            fileUri: Uri?,
            callback: CallWithGranularCallback<ResponseBody>,
            granularCallback: GranularCallback<ResponseBody>
    ) {
        // The call reports only to this wrapper, so the caller's granularCallback hears only what
        // the wrapper passes on.
        callback.enqueue(object : GranularCallback<ResponseBody> {
            override fun success(response: Response<ResponseBody>?, httpResponseCode: Int) {
                // filePath is tried first. fileUri is used only when there is no path or the path
                // write returns null before creating the file, as only then is the body still
                // unread. When neither write reports success, the caller gets
                // clientError with a null APIError and the original response and code.
                val writeResponseBodyToDisk: File? = if (response?.body() != null && filePath != null) writeResponseBodyToDisk(response?.body()!!, filePath) else null
                if (writeResponseBodyToDisk != null) {
                    // By this point the body stream has been read to the end and closed, so the
                    // response passed on cannot be read again.
                    granularCallback!!.success(response, httpResponseCode)
                } else if (response?.body() == null || fileUri == null || (filePath != null && File(filePath).exists()) || !(try { writeContentToFile(context!!, response?.body()!!, fileUri) } catch (e: IOException) { false })) {
                    granularCallback!!.clientError(null, response, httpResponseCode)
                } else {
                    granularCallback!!.success(response, httpResponseCode)
                }
            }

            override fun unauthenticated(response: Response<*>?, httpResponseCode: Int) {
                granularCallback!!.unauthenticated(response, httpResponseCode)
            }

            override fun clientError(gson: APIError?, response: Response<*>?, httpResponseCode: Int) {
                granularCallback!!.clientError(gson, response, httpResponseCode)
            }

            override fun serverError(gson: APIError?, response: Response<*>?, httpResponseCode: Int) {
                granularCallback!!.serverError(gson, response, httpResponseCode)
            }

            override fun networkError(e: IOException?) {
                granularCallback!!.networkError(e)
            }

            override fun unexpectedError(t: Throwable?) {
                granularCallback!!.unexpectedError(t)
            }

            override fun knownClientError(gson: APIError?, response: Response<*>?, httpResponseCode: Int) {
                granularCallback!!.knownClientError(gson, response, httpResponseCode)
            }

            override fun tokenExpired(response: Response<*>?, httpResponseCode: Int) {
                granularCallback!!.tokenExpired(response, httpResponseCode)
            }

            override fun invalidResponse(e: ResponseChecksumIOException?) {
                granularCallback!!.invalidResponse(e)
            }

            override fun invalidRequest(e: RequestChecksumIOException?) {
                granularCallback!!.invalidRequest(e)
            }

            override fun forBiddenError(response: Response<*>?, httpResponseCode: Int) {
                granularCallback!!.forBiddenError(response, httpResponseCode)
            }

            override fun preConditionFailed(response: Response<*>?, httpResponseCode: Int) {
                granularCallback!!.preConditionFailed(response, httpResponseCode)
            }

            override fun requestEncryptionFailure(e: RequestEncryptionException?) {
                granularCallback!!.requestEncryptionFailure(e)
            }

            override fun hurdleThrown(response: Response<*>?, httpResponseCode: Int) {
                granularCallback!!.hurdleThrown(response, httpResponseCode)
            }

            // Cancellation is not forwarded, so the caller's callback gets no call at all for a
            // cancelled request.
            override fun requestCancelled() {
                // no op
            }
        })
    }

    /**
     * Walks up to the nearest existing ancestor, then creates each missing level on the way back
     * down. For /a/b/c with only /a present, it makes /a/b and then /a/b/c. It stops and returns
     * false as soon as one mkdir fails.
     */
    private fun createDirsRecursively(file: File): Boolean {
        if (file.exists()) {
            return true
        }
        val parentFile = file.parentFile
        return createDirsRecursively(parentFile) && file.mkdir()
    }

    // Returns null when the body could not be copied to the file
    private fun writeResponseBodyToDisk(body: ResponseBody, filePath: String): File? {
        val file = File(filePath)
        var inputStream: InputStream? =null
        var outputStream: java.io.OutputStream? = null
        // Parent directories are made before the file. If that fails, null is returned with no
        // file created, which lets success() fall back to the Uri.
        val parentFile: File = file.parentFile
        if (!createDirsRecursively(parentFile)) {
            return null
        }
        // An existing file is reused, and FileOutputStream truncates it, so its old content is
        // replaced. An IOException from createNewFile counts as not created and gives null.
        if ((file.exists() || (try { file.createNewFile() } catch (e: IOException) { false }))) {
            try {
                file.setReadable(true)
                // Copies in 4096-byte chunks until read returns -1, then flushes and returns the
                // file. The finally block still closes both streams on that return.
                val data = ByteArray(4096)
                var count: Int
                try {
                    inputStream = body.byteStream()
                    outputStream = java.io.FileOutputStream(file)
                    while (true) {
                        count = inputStream!!.read(data)
                        when {
                            count != -1 -> outputStream!!.write(data, 0, count)
                            else -> {
                                outputStream!!.flush()
                                return file
                            }
                        }
                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close()
                    }
                    if (outputStream != null) {
                        outputStream.close()
                    }
                }
            } catch (e: IOException) {
                // Any IOException ends up here, including one thrown while closing a stream after
                // the return. The partly written file stays on disk, so success() will not try the
                // Uri afterwards.
                return null
            }
        } else {

            return null
        }
    }

    /**
     * Opens the Uri for writing through the ContentResolver and copies the body in 8192-byte
     * chunks. It returns false when no descriptor comes back and true after a full copy, and lets
     * any IOException propagate to its caller.
     */
    public fun writeContentToFile(context: Context, response: ResponseBody, fileUri: Uri): Boolean {
        var inputStream: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        try {
            inputStream = response.byteStream()
            parcelFileDescriptor = context.contentResolver.openFileDescriptor(fileUri, "w")
            if (parcelFileDescriptor != null) {
                fileOutputStream = FileOutputStream(parcelFileDescriptor.fileDescriptor)
                val buffer = ByteArray(8192)
                while (true) {
                    // A negative count other than -1 is treated as a broken stream and raised as
                    // EOFException.
                    val read = inputStream.read(buffer, 0, 8192)
                    if (read == -1) {
                        break
                    } else if (read >= 0) {
                        fileOutputStream.write(buffer, 0, read)
                    } else {
                        throw EOFException()
                    }
                }
                fileOutputStream.flush()
                return true
            }
            return false
        } finally {
            // Closes the body stream, the output stream and the descriptor on every exit,
            // including the false return and thrown exceptions.
            inputStream?.close()
            fileOutputStream?.close()
            parcelFileDescriptor?.close()
        }
    }
}
