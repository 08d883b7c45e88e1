/*
 * Builds and reads a hybrid-encrypted envelope. A payload is Base64-encoded and AES/CBC-encrypted
 * under a secret key, and that key's Base64 text is RSA-encrypted with the X.509 public key from a
 * key response. The envelope is a ten-digit zero-padded length, then the Base64 RSA block, then
 * the Base64 AES block; decryptResponse splits that layout and reverses each step with a private
 * key. Two static maps, shared by all threads, cache RSA results by their input string.
 */
package com.valdano.network.external.encryption;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException;
import com.valdano.network.external.rest.interceptors.exceptions.ResponseDecryptionException;
import com.valdano.network.external.rest.rsa.RSAKeyGenerator;
import com.valdano.network.external.zlegacy.response.PublicKeyForRequestEncryptionResponse;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RequestEncryptionUtils {

    /**
     * Maps the Base64 AES key text to its RSA output so a repeated key skips the RSA call; entries
     * are never removed.
     */
    private static final Map<String, String> mapOfKeys = new ConcurrentHashMap<>();
    /**
     * Maps a Base64 RSA block to its decrypted AES key text bytes; like the map above, it only
     * grows.
     */
    private static final Map<String, byte[]> mapOfDecryptionKeys = new ConcurrentHashMap<>();

    /**
     * Encrypts the given payload
     * Uses AES and RSA encryption algorithms
     * Generates an AES key using RSAKeyGenerator and encrypts that key with RSA
     * Encrypts the entire payload using the AES key
     * Encrypted string is returned
     *
     * @throws RequestEncryptionException
     */
    public static String encryptPayRequest(@NonNull byte[] requestPayload,
            @NonNull PublicKeyForRequestEncryptionResponse param)
            throws RequestEncryptionException {
        // Every failure inside, including the RequestEncryptionException thrown below, is
        // rewrapped with a GENERAL_EXCEPTION prefix ahead of the inner message.
        try {
            // Size 256 is passed to RSAKeyGenerator; the encoded bytes of the returned key feed
            // both the AES key and the IV in aesEncryption.
            SecretKey secretKey = RSAKeyGenerator.INSTANCE.getSecretKey(256);

            // The payload is Base64-encoded before AES, so decryptResponse must Base64-decode the
            // AES plaintext as its last step.
            String encryptedData = aesEncryption(secretKey,
                    Base64.encodeToString(requestPayload, Base64.NO_WRAP).getBytes());
            if (encryptedData == null) {
                throw new RequestEncryptionException("AES_ENCRYPTION_EXCEPTION");
            }

            // The key travels as Base64 text, and RSA encrypts that text rather than the raw key
            // bytes.
            String aesKey = Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP);
            String encryptedKey = rsaEncryption(aesKey, param);
            if (encryptedKey == null) {
                throw new RequestEncryptionException("RSA_ENCRYPTION_EXCEPTION");
            }

            // Layout example: a 344-character RSA block gives the prefix 0000000344, then those
            // 344 characters, then the AES block.
            String identityPart =
                    leftPadWithZero(Integer.toString(encryptedKey.length())) + encryptedKey + encryptedData;

            return identityPart;
        } catch (Exception e) {
            throw new RequestEncryptionException("GENERAL_EXCEPTION : " + e.getMessage());
        }

    }

    /**
     * Convenience overload; getBytes uses the platform default charset, which is UTF-8 on Android.
     */
    public static String encryptPayRequest(@NonNull String requestPayload,
            @NonNull PublicKeyForRequestEncryptionResponse param)
            throws RequestEncryptionException {
        return encryptPayRequest(requestPayload.getBytes(), param);
    }

    /**
     * Decrypts a given encrypted string to normal string
     * Uses AES and RSA decryption algorithms
     * Extracts AES key part of the encrypted string and decrypts it using RSA
     * Uses decrypted AES key and decrypts the entire config part
     * Decrypted string is returned
     *
     * @throws ResponseDecryptionException
     */
    public static String decryptResponse(String requestPayload, PrivateKey param)
            throws ResponseDecryptionException {
        try {
            // Input shorter than 10 characters cannot hold the length prefix; null and short input
            // both end up as GENERAL_EXCEPTION through the catch below.
            if (requestPayload == null || requestPayload.length() < 10) {
                throw new ResponseDecryptionException(
                        "either encryptedData is null or less than padding block size : 10");
            }

            final int blockSize = 10; //10 is the size of block which contains information about key size which is later used for splitting string
            String keySize = requestPayload.substring(0, blockSize);
            // parseInt throws on a non-numeric prefix, and substring throws if the stated length
            // runs past the end; both surface as ResponseDecryptionException.
            int keySize1 = Integer.parseInt(keySize);
            String encryptedKey = requestPayload.substring(blockSize, blockSize + keySize1);
            // Tracing the example, the prefix 0000000344 puts the RSA block at indexes 10 to 353
            // and the AES block from index 354 to the end.
            String encConfig = requestPayload.substring(encryptedKey.length() + blockSize);

            // RSA yields the Base64 AES key text, which aesDecryption decodes into key bytes
            // before it derives the IV.
            byte[] decryptedString = aesDecryption(rsaDecryption(encryptedKey, param), encConfig);

            // Undoes the Base64 step that was applied to the payload before AES; new String uses
            // the default charset.
            return new String(Base64.decode(decryptedString, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new ResponseDecryptionException("GENERAL_EXCEPTION : " + e.getMessage());
        }

    }

    /**
     * we need to keep size of encrypted sensitive data e.g encryptedAES Key in start of complete encrypted data string along with length of encrypted AES Key
     * Right now the length is 10 so left padding with 0 to generate same
     */
    private static String leftPadWithZero(String count) {
        // Pads to exactly 10 digits: "344" takes substring(3), which is seven zeros, giving
        // 0000000344; any non-negative int fits because an int has at most 10 digits.
        return "0000000000".substring(count.length()) + count;
    }

    private static String aesEncryption(SecretKey secretKey, byte[] textToEncrypt)
            throws RequestEncryptionException {
        Cipher cipher;
        try {
            SecretKeySpec keySpec =
                    new SecretKeySpec(secretKey.getEncoded(), "AES/CBC/PKCS5Padding");
            // The IV is the first 16 bytes of the key; aesDecryption derives it the same way, so
            // no IV is carried in the envelope.
            IvParameterSpec iv = new IvParameterSpec(Arrays.copyOf(secretKey.getEncoded(), 16));
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            // The ciphertext is returned as unwrapped Base64 so it can be concatenated into the
            // envelope string.
            return Base64.encodeToString(cipher.doFinal(textToEncrypt), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RequestEncryptionException("GENERAL_EXCEPTION : " + e.getMessage());
        }
    }

    private static byte[] aesDecryption(byte[] key, String textToDecrypt)
            throws RequestEncryptionException {
        Cipher cipher;
        try {
            SecretKeySpec keySpec =
                    new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(Arrays.copyOf(keySpec.getEncoded(), 16));
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            // The returned plaintext bytes are still Base64 text, which decryptResponse decodes.
            return cipher.doFinal(Base64.decode(textToDecrypt.getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            // Decryption failures use RequestEncryptionException here; decryptResponse catches
            // them and rewraps them as ResponseDecryptionException.
            throw new RequestEncryptionException("GENERAL_EXCEPTION : " + e.getMessage());
        }
    }

    private static String rsaEncryption(String key,
            @NonNull PublicKeyForRequestEncryptionResponse param)
            throws RequestEncryptionException {
        try {
            // The lookup is by key text only; on a hit, neither the cipher nor the public key is
            // built.
            String encryptedString = mapOfKeys.get(key);
            if (encryptedString != null) {
                return encryptedString;
            }

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            // The public key is parsed from the response again on every cache miss.
            cipher.init(Cipher.ENCRYPT_MODE, generatePublicKey(param));
            //NO_WRAP keeps Base64 from adding line breaks to the output
            encryptedString = Base64.encodeToString(cipher.doFinal((key.getBytes())), Base64.NO_WRAP);

            mapOfKeys.put(key, encryptedString);

            return encryptedString;
        } catch (Exception e) {
            throw new RequestEncryptionException("GENERAL_EXCEPTION : " + e.getMessage());
        }

    }

    private static byte[] rsaDecryption(String key, PrivateKey param)
            throws RequestEncryptionException {
        Cipher cipher;
        try {

            // The cache is keyed by the Base64 RSA block; a hit skips both the Base64 decoding and
            // the private-key operation.
            byte[] encryptedString = mapOfDecryptionKeys.get(key);
            if (encryptedString != null) {
                return encryptedString;
            }

            cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.DECRYPT_MODE, param);
            // The result is the Base64 AES key text as bytes, matching what rsaEncryption
            // encrypted.
            encryptedString = cipher.doFinal(Base64.decode(key.getBytes(), Base64.NO_WRAP));

            mapOfDecryptionKeys.put(key, encryptedString);

            return encryptedString;
        } catch (Exception e) {
            throw new RequestEncryptionException("GENERAL_EXCEPTION : " + e.getMessage());
        }
    }

    private static PublicKey generatePublicKey(
            @NonNull PublicKeyForRequestEncryptionResponse publicKeyForRequestEncryptionResponse)
            throws RequestEncryptionException {
        try {
            // KeyReader supplies the bytes decoded from the response's Base64 key;
            // X509EncodedKeySpec expects an X.509 SubjectPublicKeyInfo encoding.
            X509EncodedKeySpec keySpec =
                    new X509EncodedKeySpec(KeyReader.getKey(publicKeyForRequestEncryptionResponse));
            KeyFactory factory = KeyFactory.getInstance("RSA");
            return factory.generatePublic(keySpec);
        } catch (Exception e) {
            // Failures here carry the PUBLIC_KEY_EXCEPTION suffix and are wrapped again by the
            // catch in rsaEncryption.
            throw new RequestEncryptionException(e.getMessage() + " : PUBLIC_KEY_EXCEPTION");
        }
    }

    @NonNull
    public static String getClientId(
            @NonNull PublicKeyForRequestEncryptionResponse publicKeyForRequestEncryptionResponse)
            throws RequestEncryptionException {
        try {
            // A null data object throws and is wrapped with CLIENT_ID_EXCEPTION; a null id is not
            // rejected here, only in getPublicKeyEncryptionParams.
            return publicKeyForRequestEncryptionResponse.getData().getClientId();
        } catch (Exception e) {
            throw new RequestEncryptionException(e.getMessage() + " : CLIENT_ID_EXCEPTION");
        }

    }

    @NonNull
    public static String getKeyVersion(
            @NonNull PublicKeyForRequestEncryptionResponse publicKeyForRequestEncryptionResponse)
            throws RequestEncryptionException {

        try {
            // The key version is not among the fields that getPublicKeyEncryptionParams checks.
            return String.valueOf(publicKeyForRequestEncryptionResponse.getData().getKeyVersion());
        } catch (Exception e) {
            throw new RequestEncryptionException(e.getMessage() + " : KEY_VERSION_EXCEPTION");
        }
    }

    public static PublicKeyForRequestEncryptionResponse getPublicKeyEncryptionParams(Gson gson,
            String responseData) throws RequestEncryptionException {
        // Gson returns null for null or empty input, which the check below rejects; malformed JSON
        // throws a JsonSyntaxException that is not caught here.
        PublicKeyForRequestEncryptionResponse
                publicKeyForRequestEncryptionResponse =
                gson.fromJson(responseData, PublicKeyForRequestEncryptionResponse.class);
        // Requires success, data, client id and public key, so getClientId, KeyReader.getKey and
        // encryptPayRequest can read those fields once this passes.
        if (publicKeyForRequestEncryptionResponse == null
                || !publicKeyForRequestEncryptionResponse.isSuccess()
                || publicKeyForRequestEncryptionResponse.getData() == null
                || publicKeyForRequestEncryptionResponse.getData().getClientId() == null
                || publicKeyForRequestEncryptionResponse.getData().getPublicKey() == null) {
            throw new RequestEncryptionException(
                    "GENERAL_EXCEPTION encryption params not valid " + responseData);
        }
        return publicKeyForRequestEncryptionResponse;
    }

}
