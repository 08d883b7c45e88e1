/*
 * Produces the client's key string and keeps it at rest in shared preferences, encrypted under an
 * AES/GCM key held in the Android Keystore. getCurrentKey drives the flow. On first use, createKey
 * and createKeysM generate the keystore key, encrypt protects the value from eleven.getAESKey, and
 * the Base64 result is stored. On later calls, decrypt reverses this. Any stored fallback flag
 * skips the keystore and uses readFallBack instead. encrypt and decrypt share one byte layout, so
 * a change to one must be mirrored in the other.
 */
package com.valdano.eleven.encryption

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import com.valdano.eleven.utils.ElevenLogger
import com.valdano.eleven.utils.ElevenUtils
import com.valdano.eleven.utils.ElevenUtils.fallbackLevel1
import com.valdano.eleven.utils.ElevenUtils.fallbackLevel2
import com.valdano.eleven.utils.ElevenUtils.fallbackLevel3
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

@RequiresApi(Build.VERSION_CODES.KITKAT)
class EncryptUtilsM(
    private var eleven: IEleven,
    context: Context,
    clientName: String
) : EncryptUtils(context, clientName, eleven) {

    override fun getEleven(): IEleven {
        return eleven
    }

    /**
     * Resolves the key in this order: a stored fallback flag wins; otherwise the keystore path is
     * tried, falling back to level 1 when first-time creation fails and to getDefault when reading
     * an existing entry throws.
     */
    override fun getCurrentKey(): String {
        var retrievedKey = ""
        val isLevel3Fallback =
            elevenPrefs.getBoolean(clientName.fallbackLevel3(), false)
        val isLevel2Fallback =
            elevenPrefs.getBoolean(clientName.fallbackLevel2(), false)
        val isLevel1Fallback =
            elevenPrefs.getBoolean(clientName.fallbackLevel1(), false)
        try {
            // The keystore is consulted only when no fallback level has been recorded.
            if (!isLevel1Fallback && !isLevel2Fallback && !isLevel3Fallback) {
                alias = context.packageName + eleven.aliasForEleven
                // First time means no encrypted entry exists yet under getEncryptedKey(); this
                // also decides which recovery the catch block picks.
                isFirstTimeKey = !elevenPrefs.contains(getEncryptedKey())
                initializeKeyStore()
                if (isFirstTimeKey) {
                    // Stays true unless both key generation and encryption succeed, so either
                    // failure sends this call to the level 1 fallback.
                    var encryptionFailed = true
                    if (createKey(context, alias)) {
                        val pair =
                            encrypt(
                                eleven.getAESKey(
                                    dynamic = true,
                                    fallbackLevel1Used = false,
                                    fallbackLevel2Used = false,
                                    fallbackLevel3Used = false
                                ), alias
                            )
                        val (isSuccess, encryptedHash) = pair
                        if (isSuccess) {
                            elevenPrefs.edit().putString(getEncryptedKey(), encryptedHash).apply()
                            encryptionFailed = false
                        }
                    }
                    // creationFailure is assigned only on a first-time call; on later calls the
                    // check below uses whatever value it already holds.
                    creationFailure = encryptionFailed
                }
                retrievedKey = if (creationFailure) {
                    logMsg += "Fallback used in creation for M and above"
                    readFallBack(
                        fallbackLevel1Used = true,
                        fallbackLevel2Used = false,
                        fallbackLevel3Used = false
                    )
                } else {
                    val elvKey = elevenPrefs.getString(getEncryptedKey(), getDefault())!!
                    decrypt(
                        encryptedData = elvKey,
                        alias = alias
                    )
                }
            } else {
                retrievedKey = readFallBack(
                    isLevel1Fallback,
                    isLevel2Fallback,
                    isLevel3Fallback
                )
            }
        } catch (e: Throwable) {
            logMsg += e
            // A throw during first-time setup still yields a level 1 fallback key, while a throw
            // when an entry already existed, such as a failed decryption, yields getDefault().
            retrievedKey = if (isFirstTimeKey) {
                readFallBack(
                    fallbackLevel1Used = true,
                    fallbackLevel2Used = false,
                    fallbackLevel3Used = false
                )
            } else {
                getDefault()
            }
        } finally {
            finallyBlock()
            ElevenLogger.log { "Retrieved Key length is : ${retrievedKey.length}" }
        }
        return retrievedKey
    }

    /**
     * Reverses encrypt: reads a 4-byte big-endian IV length, then that many IV bytes, and treats
     * the rest as ciphertext with its 16-byte GCM tag; a wrong key or altered data makes doFinal
     * throw, which getCurrentKey catches.
     */
    private fun decrypt(encryptedData: String, alias: String): String {
        val utf8 = StandardCharsets.UTF_8
        val bufferWrapper = ByteBuffer.wrap(Base64.decode(encryptedData, Base64.NO_WRAP))
        val iv = ByteArray(bufferWrapper.int)
        bufferWrapper[iv]
        val cipherBytes = ByteArray(bufferWrapper.remaining())
        bufferWrapper[cipherBytes]
        val cipher = Cipher.getInstance(aesMode)
        cipher.init(
            Cipher.DECRYPT_MODE,
            getSigningKey(alias),
            GCMParameterSpec(tagLengthBit, iv)
        )
        val decodedBytes = cipher.doFinal(cipherBytes)
        return String(decodedBytes, utf8)
    }

    /**
     * Returns true with Base64 of [IV length as 4 bytes][IV][ciphertext + tag], or false with an
     * empty string on any error; a 32-byte key string gives 4 + 12 + (32 + 16) = 64 bytes before
     * encoding.
     */
    private fun encrypt(unencryptedText: String, alias: String): Pair<Boolean, String> {
        return try {
            val utf8 = StandardCharsets.UTF_8
            val ivBytes = ByteArray(ivLengthByte)
            // A fresh random IV on every call, since GCM must not reuse an IV with the same key.
            secureRandom.nextBytes(ivBytes)
            val cipher = Cipher.getInstance(aesMode)
            cipher.init(
                Cipher.ENCRYPT_MODE,
                getSigningKey(alias),
                GCMParameterSpec(tagLengthBit, ivBytes)
            )
            val bytes = unencryptedText.toByteArray(utf8)
            val encryptedBytes = cipher.doFinal(bytes)
            val buffer = ByteBuffer.allocate(4 + ivLengthByte + encryptedBytes.size)
            buffer.putInt(ivLengthByte)
            buffer.put(ivBytes)
            buffer.put(encryptedBytes)
            val bufferArray = buffer.array()
            val encryptedBase64Encoded = Base64.encodeToString(bufferArray, Base64.DEFAULT)
            true to encryptedBase64Encoded
        } catch (e: Throwable) {
            logMsg += e.message
            false to ""
        }
    }

    /**
     * Generates the keystore key only when isSigningKey reports none for the alias, then fetches
     * it to confirm it is usable; any throwable is logged and reported as false.
     */
    private fun createKey(context: Context, alias: String): Boolean {
        return try {
            if (!isSigningKey(alias)) {
                ElevenLogger.log { "Creating key for ${Build.VERSION.SDK_INT}" }
                createKeysM(alias)
            }
            getSigningKey(alias)
            true
        } catch (e: Throwable) {
            logMsg = logMsg + e.message
            logMsg = "$logMsg | $e"
            false
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Throws(
        NoSuchProviderException::class,
        NoSuchAlgorithmException::class,
        InvalidAlgorithmParameterException::class
    )
    fun createKeysM(alias: String) {
        ElevenLogger.log { "Creating key for M and above" }
        cleanup(alias)
        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            keystoreAndroid
        )
        // Randomized encryption is switched off because encrypt passes its own IV, and with the
        // default setting the keystore refuses caller-supplied IVs for encryption.
        keyGenerator.init(
            KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(false)
                .build()
        )
        keyGenerator.generateKey()
    }

    private val secureRandom = SecureRandom()
    private val aesMode = "AES/GCM/NoPadding"
    /**
     * Standard GCM IV size; decrypt takes the length from the stored data, not from this field.
     */
    private val ivLengthByte = 12
    /**
     * A 16-byte tag, appended to the ciphertext by doFinal and checked during decryption.
     */
    private val tagLengthBit = 128
}
