/*
 * Manages key entries in the Android keystore and records per-client fallback levels as three
 * booleans in the private "eleven_prefs" preferences; subclasses supply the IEleven instance and
 * the current key. initializeKeyStore must run before isSigningKey, getSigningKey or cleanup,
 * because they all use the lateinit ks. markForFallback and readFallBack write the fallback flags,
 * cleanup clears the level 1 flag, and finallyBlock reads all three back. Diagnostic text builds
 * up in logMsg across calls, and finallyBlock reports it whenever it is non-empty.
 */
package com.valdano.eleven.encryption

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.valdano.eleven.exception.ElevenEncryptionException
import com.valdano.eleven.exception.ElevenUnusualException
import com.valdano.eleven.utils.ElevenLogger
import com.valdano.eleven.utils.ElevenUtils
import com.valdano.eleven.utils.ElevenUtils.fallbackLevel1
import com.valdano.eleven.utils.ElevenUtils.fallbackLevel2
import com.valdano.eleven.utils.ElevenUtils.fallbackLevel3
import java.security.Key
import java.security.KeyStore

abstract class EncryptUtils(
    val context: Context,
    val clientName: String,
    private val eleven: IEleven
) {
    abstract fun getEleven() : IEleven

    /**
     * alias must be set before the first getEncryptedKey or cleanup call; encryptedKey reads it
     * once through lazy, so later changes to alias do not change the cached preference key.
     */
    lateinit var alias: String // this is mandatory

    /**
     * Gives the delegated property's generated getter a JVM name that differs from the explicit
     * getEncryptedKey() function.
     */
    @get:JvmName("encryptedKeyLazy")
    private val encryptedKey: String by lazy { alias + "eleven-key" }

    lateinit var ks: KeyStore

    private val logger = ElevenLogger

    var isFirstTimeKey = false

    var creationFailure = false

    val elevenPrefs: SharedPreferences

    var logMsg = ""

    val keystoreAndroid = "AndroidKeyStore"

    init {
        // Uses the application context, so the preferences are not tied to the lifetime of the
        // Context that was passed in.
        elevenPrefs = context.applicationContext.getSharedPreferences("eleven_prefs", Context.MODE_PRIVATE)
    }

    private val KEY_RETRIEVAL_FAIL_LEVEL_1_SENT = "fail_level_1_sent"

    private val KEY_RETRIEVAL_FAIL_LEVEL_2_SENT = "fail_level_2_sent"

    private val KEY_RETRIEVAL_FAIL_LEVEL_3_SENT = "fail_level_3_sent"

    private val default = "NA"

    abstract fun getCurrentKey() : String

    internal fun getDefault(): String {
        return default
    }

    fun initializeKeyStore() {
        ks = KeyStore.getInstance(keystoreAndroid)
        // AndroidKeyStore must be loaded before containsAlias, getKey or deleteEntry are called;
        // without this step those calls throw KeyStoreException.
        ks.load(null)
    }

    fun getEncryptedKey() : String = encryptedKey

    /**
     * Example: if neither level 1 nor level 3 is marked, only level 1 becomes true. If level 1 is
     * marked but levels 2 and 3 are not, only level 2 becomes true. In every other case the
     * preferences are left unchanged and an ElevenUnusualException is logged instead.
     */
    fun markForFallback() {
        if (!ElevenUtils.isFallBackLevel1Used(clientName, context)
            && !ElevenUtils.isFallBackLevel3Used(clientName, context)) {

            logger.log { "MARKING FOR FALLBACK 1" }

            elevenPrefs
                .edit()
                .putBoolean(clientName.fallbackLevel1(), true)
                .putBoolean(clientName.fallbackLevel2(), false)
                .putBoolean(clientName.fallbackLevel3(), false)
                .apply()

        } else if (!ElevenUtils.isFallBackLevel2Used(clientName, context)
            && !ElevenUtils.isFallBackLevel3Used(clientName, context)) {

            logger.log { "MARKING FOR FALLBACK 2" }

            elevenPrefs
                .edit()
                .putBoolean(clientName.fallbackLevel2(), true)
                .putBoolean(clientName.fallbackLevel1(), false)
                .putBoolean(clientName.fallbackLevel3(), false)
                .apply()

        } else { // unusual scenario

            val errMsg = ("markForFallbackAndGiveKey invoked with " + "isFallBackLevel1Used : " + ElevenUtils.isFallBackLevel1Used(clientName, context)
                    + "isFallBackLevel2Used : " + ElevenUtils.isFallBackLevel2Used(clientName, context)
                    + "isFallBackLevel3Used : " + ElevenUtils.isFallBackLevel3Used(clientName, context))

            getEleven().logException(ElevenUnusualException(errMsg))

        }
    }

    /**
     * Any failure, including an uninitialized ks, yields false, and the error text is appended to
     * logMsg so that finallyBlock reports it later.
     */
    fun isSigningKey(alias: String): Boolean {
        try {
            return ks.containsAlias(alias)
        } catch (e: Throwable) {
            logMsg += e.message + " | "
            logMsg += e.toString() + " | "
            logger.log { logMsg }
        }

        return false
    }

    fun getSigningKey(alias: String): Key {

        logger.log { "getSigningKey" }

        try {
            // The !! turns a null key into a NullPointerException, which the catch below handles.
            // If the certificate lookup also fails or returns null, that exception reaches the
            // caller.
            return ks.getKey(alias, null)!!

        } catch (e: Throwable) {
            // Fall back to the public key of the stored certificate
            val certificate = ks.getCertificate(alias)
            return certificate.publicKey
        }

    }

    fun cleanup(alias: String) {
        logger.log { "CLEANING UP" }

        try {
            if (ks.containsAlias(alias)) {
                ks.deleteEntry(alias)
            }

            // Only the level 1 fallback flag and "event_sent" are removed here; the level 2 and 3
            // flags and the fail-sent markers keep their values.
            elevenPrefs.edit()
                .remove(encryptedKey)
                .remove(clientName.fallbackLevel1())
                .remove("event_sent")
                .apply()

        } catch (e: Throwable) {
            logger.logThrowable("clean up error", e)
        }
    }

    /**
     * On success, stores the three requested flags and returns the key. On any failure, it forces
     * level 3 alone and retries. If that retry also throws, the exception propagates after the
     * finally block has logged.
     */
    internal fun readFallBack(fallbackLevel1Used: Boolean, fallbackLevel2Used: Boolean, fallbackLevel3Used: Boolean): String {

        logger.log { "Retrieving Key via fallback with intended as fallbackLevel1Used: " +
                "$fallbackLevel1Used, fallbackLevel2Used : ${fallbackLevel2Used}" }

        val result: String

        try {

            result = getEleven().getAESKey(false, fallbackLevel1Used, fallbackLevel2Used, fallbackLevel3Used)

            elevenPrefs.edit()
                .putBoolean(clientName.fallbackLevel1(), fallbackLevel1Used)
                .putBoolean(clientName.fallbackLevel2(), fallbackLevel2Used)
                .putBoolean(clientName.fallbackLevel3(), fallbackLevel3Used)
                .apply()

        } catch (e: Throwable) {

            try {

                logMsg += "fallback retrieval exception " + e

                elevenPrefs.edit()
                    .putBoolean(clientName.fallbackLevel1(), false)
                    .putBoolean(clientName.fallbackLevel2(), false)
                    .putBoolean(clientName.fallbackLevel3(), true)
                    .apply()

                // The flags are saved as level 3 before the retry, so they stay that way even if
                // this call throws.
                return getEleven().getAESKey(false, false, false, true)

            } finally {

                // A finally block runs on both the return and the throw paths, so the final values
                // are logged either way.
                logger.log { "Final used values of fallbackLevel1Used " + fallbackLevel1Used + ", fallbackLevel2Used " + fallbackLevel2Used }

            }

        }

        logger.log { "Final used values of fallbackLevel1Used " + fallbackLevel1Used + ", fallbackLevel2Used " + fallbackLevel2Used }

        return result

    }

    /**
     * logMsg is not cleared here, so every later call reports the accumulated text again while it
     * stays non-empty.
     */
    internal fun finallyBlock() {
        isFirstTimeKey = false

        if (!TextUtils.isEmpty(logMsg)) {

            val fallbackLevel1Used = elevenPrefs.getBoolean(clientName.fallbackLevel1(), false)
            val fallbackLevel2Used = elevenPrefs.getBoolean(clientName.fallbackLevel2(), false)
            val fallbackLevel3Used = elevenPrefs.getBoolean(clientName.fallbackLevel3(), false)

            logMsg += "Creation Failure Case : " + creationFailure
            logMsg += "fallback level1 used : " + fallbackLevel1Used
            logMsg += "fallback level2 used : " + fallbackLevel2Used
            logMsg += "fallback level3 used : " + fallbackLevel3Used

            logger.log { logMsg }

            sendFailEvent(fallbackLevel1Used, fallbackLevel2Used, fallbackLevel3Used)
        }
    }

    internal fun sendFailEvent(fallbackLevel1Used: Boolean, fallbackLevel2Used: Boolean, fallbackLevel3Used: Boolean) {

        // The exception is logged on every call; only the retrieval-fail event below is limited.
        getEleven().logException(ElevenEncryptionException(logMsg))

        val level1Sent = elevenPrefs.getBoolean(KEY_RETRIEVAL_FAIL_LEVEL_1_SENT, false)
        val level2Sent = elevenPrefs.getBoolean(KEY_RETRIEVAL_FAIL_LEVEL_2_SENT, false)
        val level3Sent = elevenPrefs.getBoolean(KEY_RETRIEVAL_FAIL_LEVEL_3_SENT, false)

        // At most three retrieval-fail events are ever sent, because the sent flags are not scoped
        // by clientName. Example: if level1Sent is true and level2Sent is false, the event is sent
        // and level 2 is marked; once all three flags are true, no further events go out.
        if (!level1Sent || !level2Sent || !level3Sent) {

            getEleven().sendRetrievalFailEvent(fallbackLevel1Used, fallbackLevel2Used, fallbackLevel3Used, logMsg)
            // Set landmark accordingly
            when {
                !level1Sent -> elevenPrefs.edit().putBoolean(KEY_RETRIEVAL_FAIL_LEVEL_1_SENT, true).apply()
                !level2Sent -> elevenPrefs.edit().putBoolean(KEY_RETRIEVAL_FAIL_LEVEL_2_SENT, true).apply()
                !level3Sent -> elevenPrefs.edit().putBoolean(KEY_RETRIEVAL_FAIL_LEVEL_3_SENT, true).apply()
            }
        }
    }
}
