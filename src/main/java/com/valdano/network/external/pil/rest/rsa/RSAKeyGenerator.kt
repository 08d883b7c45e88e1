/*
 * Creates one AES key and one RSA key pair and caches them for later calls; generateRSAKey exports
 * the public half as Base64. Each getter returns the cached value if set, otherwise it takes a
 * shared Mutex and checks again, so concurrent first callers generate only once.
 */
package com.valdano.network.external.pil.rest.rsa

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

object RSAKeyGenerator  {
    /**
     * RSA key length in bits used by get().
     */
    private var KEY_SIZE = 4096
    var keyPair: KeyPair? = null
    var secretKey: SecretKey? = null
    val mutex = Mutex()

    // Lazily creates the shared AES key; the check is repeated under the lock
    @Throws(NoSuchAlgorithmException::class, InterruptedException::class)
    fun getSecretKey(keySize: Int): SecretKey {
        // A later call with a different keySize still returns the first cached key.
        if(secretKey != null) return secretKey!!
        // Blocks the calling thread until the lock is held and the key exists.
        return runBlocking {
            mutex.withLock {
                secretKey ?: createSecretKeyForAES(keySize).apply {
                    secretKey = this
                }
            }
        }
    }

    internal fun createSecretKeyForAES(keySize: Int): SecretKey {
        val generator = KeyGenerator.getInstance("AES")
        generator.init(keySize)
        return generator.generateKey()
    }

    // Lazily creates the shared RSA key pair; the check is repeated under the lock
    @Throws(Exception::class)
    fun generateKeyPair(): KeyPair {
        if(keyPair != null) return keyPair!!
        return runBlocking {
            mutex.withLock {
                keyPair ?: get().apply {
                    keyPair = this
                }
            }
        }
    }

    /**
     * Builds a new pair on each call; generateKeyPair caches the first.
     */
    internal fun get(): KeyPair {
        val generator = KeyPairGenerator.getInstance("RSA")
        generator.initialize(KEY_SIZE)
        return generator.genKeyPair()
    }

    fun generateRSAKey(): KeyData {
        return try {
            val generateKeyPair = generateKeyPair()
            val privateKey = generateKeyPair.private
            val publicKey = generateKeyPair.public

            // NO_WRAP keeps the Base64 text on one line.
            KeyData(Base64.encodeToString(publicKey.encoded, Base64.NO_WRAP), privateKey)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure ends as this KeyStoreException; the original exception is only printed.
            throw KeyStoreException("Error in generating keys")
        }
    }
}
