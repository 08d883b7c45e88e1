/*
 * Lazily creates one AES secret key and one 4096-bit RSA key pair, caching both in this
 * process-wide object. Creation uses a double-checked pattern: a fast unlocked null check, then a
 * re-check under a shared coroutine mutex. generateRSAKey returns the cached pair as a Base64
 * public key plus the private key. Any failure there is turned into a KeyStoreException.
 */
package com.valdano.network.external.rest.rsa

import android.util.Base64
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object RSAKeyGenerator {
    /**
     * Null until the first generateKeyPair call; every later call returns this same pair.
     */
    var keyPair: KeyPair? = null
    var secretKey: SecretKey? = null
    private var KEY_SIZE = 4096

    val mutex = Mutex()

    @Throws(NoSuchAlgorithmException::class, InterruptedException::class)
    fun getSecretKey(keySize: Int): SecretKey {
        // keySize only matters on first creation; later calls with a different size still get the
        // cached key.
        return secretKey ?: runBlocking {
            secretKey?.let { return@runBlocking it }
            // This is the same mutex generateKeyPair uses, so creating the secret key and creating
            // the key pair never run at the same time.
            mutex.withLock {
                secretKey ?: createSecretKeyForAES(keySize).also {
                    secretKey = it
                }
            }
        }
    }

    private fun createSecretKeyForAES(keySize: Int): SecretKey {
        val keyGen = KeyGenerator.getInstance("AES")
        keyGen.init(keySize)
        return keyGen.generateKey()
    }

    @Throws(Exception::class)
    fun generateKeyPair(): KeyPair {
        return keyPair ?: runBlocking {
            keyPair?.let { return@runBlocking it }
            mutex.withLock {
                keyPair ?: get().also {
                    keyPair = it
                }
            }
        }
    }

    private fun get(): KeyPair {
        val moduleLength = KEY_SIZE
        val kpg: KeyPairGenerator = KeyPairGenerator.getInstance("RSA")
        kpg.initialize(moduleLength)
        // Generating a 4096-bit key is slow and blocks the caller, but it runs only while keyPair
        // is null.
        return kpg.genKeyPair()
    }

    fun generateRSAKey(): KeyData {
        try {
            val keyPair = generateKeyPair()
            val publicKey = keyPair.public
            val privateKey = keyPair.private

            val base64PublicKey: String =
                Base64.encodeToString(publicKey.encoded, Base64.NO_WRAP)
            return KeyData(base64PublicKey, privateKey)
        } catch (exp: Exception) {
            exp.printStackTrace()
            // The original exception is printed but not attached as the cause, so callers only see
            // this fixed message.
            throw KeyStoreException("Error in generating keys")
        }
    }
}
