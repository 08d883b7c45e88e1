package com.valdano.bullhorn

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valdano.ncore.network.NetworkTestHost
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Arrays
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Bullhorn's server for the tests: it reads the bodies the client encrypts and answers topic sync, message download and restore, and message upload from what the request asks.
 * Topics live in [topics] (JSON of each subscription change); messages of a topic in [messages], older ones that
 * a restore brings back in [older].
 */
class BullhornTestServer {
    val topics = CopyOnWriteArrayList<String>()
    val messages = HashMap<String, MutableList<String>>()
    val older = HashMap<String, MutableList<String>>()
    val received = CopyOnWriteArrayList<Pair<String, JsonObject>>()

    val server = MockWebServer().apply {
        dispatcher = NetworkTestHost.signed(::answer)
        start()
    }

    /**
     * Each call asks for an encrypted answer: under the shipped key it sends the public key to
     * answer under and the body as data (ResponseEncryptionInterceptor's RSAWrapper).
     */
    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        if (!path.startsWith("/apis/bullhorn/")) return MockResponse().setResponseCode(404)
        val wrapper = JsonParser.parseString(NetworkTestHost.decrypt(request.body.clone().readUtf8())).asJsonObject
        val body = JsonParser.parseString(wrapper["data"].asString).asJsonObject
        received += path to body
        val response = answer(path, body)
        return response.setBody(encrypt(response.getBody()?.readUtf8() ?: "", wrapper["publicKey"].asString))
    }

    private fun answer(path: String, body: JsonObject): MockResponse {
        return when {
            path == "/apis/bullhorn/common/topics/sync/v1" -> {
                val from = body["from"]?.takeUnless { it.isJsonNull }?.asString?.removePrefix("tp-")?.toInt() ?: 0
                val page = topics.drop(from).take(body["size"]?.asInt ?: 50)
                MockResponse().setBody(
                    """{"success":true,"data":{"changes":[${page.joinToString(",")}],"nextPointer":"tp-${from + page.size}"}}"""
                )
            }
            path == "/apis/bullhorn/common/sync/v1" && !body.has("operations") ->
                download(body.getAsJsonObject("latest"), messages, "", 1_700_000_001_000)
            // a restore asks from the oldest pointers and gets the older messages
            path == "/apis/bullhorn/common/restore/v1" -> download(body.getAsJsonObject("oldest"), older, "r", 1_699_000_000_000)
            path == "/apis/bullhorn/common/sync/v1" && body.has("operations") -> {
                val status = JsonObject()
                for (published in body.getAsJsonArray("operations")) {
                    val ofSubsystem = JsonObject()
                    for (operation in published.asJsonObject.getAsJsonArray("operations")) {
                        ofSubsystem.addProperty(operation.asJsonObject["clientOperationId"].asString, "PUBLISHED")
                    }
                    status.add(published.asJsonObject["subsystem"].asString, ofSubsystem)
                }
                MockResponse().setBody(
                    """{"success":true,"data":{"operations":[],"operationPublicationStatus":$status,"syncDate":1700000003000}}"""
                )
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    /** Each topic that the pointers name, with its messages from [source] as CREATE operations. */
    private fun download(pointers: JsonObject?, source: Map<String, List<String>>, idPrefix: String, firstDate: Long): MockResponse {
        val operations = pointers?.getAsJsonObject("pointers")?.keySet().orEmpty().map { topicId ->
            val sent = source[topicId].orEmpty()
            val ops = sent.mapIndexed { i, payload ->
                """{"operation":"CREATE","clientOperationId":"op-$topicId-$idPrefix$i","date":${firstDate + i},
                   "message":{"id":"m-$topicId-$idPrefix$i","serverId":"s-$topicId-$idPrefix$i","topicId":"$topicId",
                   "payload":${Gson().toJson(payload)},
                   "expiry":${Long.MAX_VALUE},"created":${firstDate + i},"updated":${firstDate + i}}}"""
            }
            """{"topicId":"$topicId","subsystemType":"ZENCAST_ACE","operations":[${ops.joinToString(",")}],
               "pointer":{"type":"MAILBOX","earliest":"0###$topicId","latest":"${messages[topicId].orEmpty().size}###$topicId"}}"""
        }
        return MockResponse().setBody(
            """{"success":true,"data":{"operations":[${operations.joinToString(",")}],"syncDate":1700000002000}}"""
        )
    }

    /** The same form as the request's, under the client's key. */
    private fun encrypt(plain: String, publicKey: String): String {
        val aesKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded
        val wrappedKey = Base64.getEncoder().encodeToString(Cipher.getInstance("RSA/ECB/PKCS1PADDING").run {
            init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))))
            doFinal(Base64.getEncoder().encode(aesKey))
        })
        val data = Cipher.getInstance("AES/CBC/PKCS5Padding").run {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(aesKey, "AES"), IvParameterSpec(Arrays.copyOf(aesKey, 16)))
            doFinal(Base64.getEncoder().encode(plain.toByteArray()))
        }
        return "%010d".format(wrappedKey.length) + wrappedKey + Base64.getEncoder().encodeToString(data)
    }

    companion object {
        fun subscribed(topicId: String) =
            """{"type":"SUBSCRIBED","date":1700000000000,"topicId":"$topicId","topicDetail":{"id":"$topicId",
               "ownerSubsystem":"ZENCAST_ACE","storage":{"type":"MAILBOX","mailboxId":"mb-$topicId"},"flags":[],
               "metadata":{},"messageExpiry":86400000,"singleUse":false,"createdDate":1700000000000,"updatedDate":1700000000000}}"""
    }
}
