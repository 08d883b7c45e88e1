package com.valdano.network.base.rest.request.generic.multipart

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.valdano.ncore.network.KernelTestApplication
import com.valdano.ncore.network.NetworkTestHost
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.base.rest.request.generic.HttpRequestType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * A file downloaded to disk and a file uploaded as multipart form data, through
 * NetworkRequestBuilder on the network stack the application starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KernelTestApplication::class)
class FileTransferTest {

    private val server = MockWebServer()

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        if (request.method == "GET" && path.startsWith("/files/")) {
            return MockResponse().setBody("contents of ${path.removePrefix("/files/")}\n".repeat(2000))
        }
        if (request.method == "POST" && path == "/files") {
            // Answers with what it read from each part.
            val boundary = request.getHeader("Content-Type")!!.substringAfter("boundary=")
            val answer = JSONObject()
            MultipartReader(request.body.clone(), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"]!!
                    val content = part.body.readByteArray()
                    if (disposition.contains("filename=")) {
                        answer.put("fileName", disposition.substringAfter("filename=\"").substringBefore("\""))
                        answer.put("fileBytes", content.size)
                    } else {
                        answer.put(disposition.substringAfter("name=\"").substringBefore("\""), String(content))
                    }
                }
            }
            return MockResponse().setBody(answer.toString())
        }
        return MockResponse().setResponseCode(404)
    }

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun download_writesTheBodyToTheFilePath() {
        server.dispatcher = NetworkTestHost.signed(::answer)
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")
        val target = File(context.filesDir, "downloads/reports/march.txt")

        val response = NetworkTestHost.await(NetworkTestHost.async {
            NetworkRequestBuilder(context)
                .subUrl("files/march.txt")
                .httpMethod(HttpRequestType.GET)
                .filePath(target.absolutePath)
                .isMultipart(true)
                .build()
                .processSyncForJava()
        })

        assertTrue("${response.errorType} ${response.httpResponseCode} ${response.response}", response.isSuccess)
        assertEquals("contents of march.txt\n".repeat(2000), target.readText())
    }

    /** Uploads a 3000-byte selfie with one form field, logged in, as the JS bridge hands the request over. */
    private fun uploadSelfie() = run {
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")
        val file = File(context.filesDir, "selfie.jpg").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val restData = Gson().fromJson(
            """{"subUrl":"files","httpMethod":"POST","is_multipart":true,"filepath":"${file.absolutePath}",
               "multipartFormData":{"kind":"selfie"}}""",
            GenericRestData::class.java
        )
        NetworkTestHost.await(NetworkTestHost.async {
            NetworkRequestBuilder(context, restData).build().processSyncForJava()
        })
    }

    @Test
    fun upload_sendsTheFileAndTheFormFieldsAsParts() {
        server.dispatcher = NetworkTestHost.signed(::answer)
        val response = uploadSelfie()

        assertTrue("${response.errorType} ${response.httpResponseCode} ${response.response}", response.isSuccess)
        val answer = JSONObject(response.response!!)
        assertEquals("selfie.jpg", answer.getString("fileName"))
        assertEquals(3000, answer.getInt("fileBytes"))
        assertEquals("selfie", answer.getString("kind"))
    }

    @Test
    fun upload_sendsTheFilePartWithTheFilesContentType() {
        val fileType = AtomicReference<String?>()
        server.dispatcher = NetworkTestHost.signed { request ->
            val boundary = request.getHeader("Content-Type")!!.substringAfter("boundary=")
            MultipartReader(request.body.clone(), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    if (part.headers["Content-Disposition"]!!.contains("filename=")) {
                        fileType.set(part.headers["Content-Type"])
                    }
                }
            }
            MockResponse().setBody("{}")
        }
        val response = uploadSelfie()

        assertTrue("${response.errorType} ${response.httpResponseCode} ${response.response}", response.isSuccess)
        assertEquals("image/jpeg", fileType.get())
    }

    /** Downloads files/march.txt, logged in, as the JS bridge hands the request over, to what [target] sets. */
    private fun downloadMarch(target: GenericRestData.(Context) -> Unit) = run {
        server.dispatcher = NetworkTestHost.signed(::answer)
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")
        val restData = Gson().fromJson(
            """{"subUrl":"files/march.txt","httpMethod":"GET","is_multipart":true}""",
            GenericRestData::class.java
        ).apply { target(context) }
        NetworkTestHost.await(NetworkTestHost.async {
            NetworkRequestBuilder(context, restData).build().processSyncForJava()
        })
    }

    @Test
    fun downloadToAUriThatCannotBeOpened_endsWithAnError() {
        // Its folder doesn't exist, so the file can't be opened for writing.
        val response = downloadMarch { context -> fileUri = Uri.fromFile(File(context.filesDir, "missing/march.txt")) }

        assertFalse("${response.errorType} ${response.httpResponseCode} ${response.response}", response.isSuccess)
    }

    @Test
    fun downloadWhoseDiskWriteFailsMidway_isNotSavedTruncatedToTheUri() {
        lateinit var copy: File
        val response = downloadMarch { context ->
            // Writing to /dev/full fails with "no space left" after the first chunk was read.
            filepath = "/dev/full"
            copy = File(context.filesDir, "march.txt")
            fileUri = Uri.fromFile(copy)
        }

        assertFalse("${response.errorType} ${copy.length()}", response.isSuccess)
    }

    @Test
    fun downloadToAPathThatCannotBeCreated_endsWithAnError() {
        server.dispatcher = NetworkTestHost.signed(::answer)
        val context = NetworkTestHost.start(server)
        NetworkTestHost.logIn(context, "token-1", "refresh-1")
        // Its folder is a plain file, so the file can't be created in it.
        val folder = File(context.filesDir, "reports").apply { writeText("not a folder") }

        val response = NetworkTestHost.await(NetworkTestHost.async {
            NetworkRequestBuilder(context)
                .subUrl("files/march.txt")
                .httpMethod(HttpRequestType.GET)
                .filePath(File(folder, "march.txt").absolutePath)
                .isMultipart(true)
                .build()
                .processSyncForJava()
        })

        assertFalse("${response.errorType} ${response.httpResponseCode}", response.isSuccess)
    }
}
