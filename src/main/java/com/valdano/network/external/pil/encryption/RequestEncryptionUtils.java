/*
 * Encrypts request payloads and decrypts responses with RSA plus AES, and reads the client id, key
 * version and public key from a PublicKeyForRequestEncryptionResponse. A payload is Base64 encoded
 * and AES/CBC encrypted under a secret key from RSAKeyGenerator. That key's Base64 text is then
 * RSA encrypted with the server public key. The output is a ten-digit length header, then the
 * Base64 RSA block, then the Base64 AES block. decryptResponse reads the same layout back with a
 * private key.
 */
package com.valdano.network.external.pil.encryption;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException;
import com.valdano.network.external.pil.rest.interceptors.exceptions.ResponseDecryptionException;
import com.valdano.network.external.pil.rest.rsa.RSAKeyGenerator;
import com.valdano.network.external.pil.zlegacy.response.PublicKeyForRequestEncryptionResponse;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RequestEncryptionUtils {

    /**
     * The catch at the end also catches the two explicit checks below, so every failure leaves as
     * a RequestEncryptionException prefixed GENERAL_EXCEPTION.
     */
    public static String encryptPayRequest(@NonNull byte[] data,
                                @NonNull PublicKeyForRequestEncryptionResponse encryptionResponse) throws RequestEncryptionException {
        try {
            String base64String = Base64.encodeToString(data, Base64.NO_WRAP);

            // The encoded bytes of this key feed both the AES key and the IV, so exactly these
            // bytes must reach the receiver through the RSA block.
            SecretKey key = RSAKeyGenerator.INSTANCE.getSecretKey(256);
            String encryptedData = aesEncryption(key, base64String.getBytes());
            if (encryptedData == null)
                throw new RequestEncryptionException("AES_ENCRYPTION_EXCEPTION");

            // RSA encrypts the key's Base64 text, not its raw bytes, so the receiver must Base64
            // decode after RSA decryption, as aesDecryption does.
            String encryptedKey = rsaEncryption(Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP), encryptionResponse);
            if (encryptedKey == null)
                throw new RequestEncryptionException("RSA_ENCRYPTION_EXCEPTION");

            // For a 344-character RSA block the header is 0000000344, which lets the reader split
            // the RSA block from the AES block that follows it.
            String encryptedKeyHeader = leftPadWithZero(Integer.toString(encryptedKey.length())) + encryptedKey;
            encryptedData = encryptedKeyHeader + encryptedData;
            return encryptedData;
        } catch (Exception e) {
            throw new RequestEncryptionException("GENERAL_EXCEPTION : " + e.getMessage());
        }
    }

    /**
     * String.getBytes uses the platform default charset.
     */
    public static String encryptPayRequest(@NonNull String data,
                                @NonNull PublicKeyForRequestEncryptionResponse encryptionResponse) throws RequestEncryptionException {
        return encryptPayRequest(data.getBytes(), encryptionResponse);
    }

    /**
     * Any failure here is rethrown as ResponseDecryptionException with a GENERAL_EXCEPTION prefix,
     * including the short-input check and cipher errors.
     */
    public static String decryptResponse(String encryptedData, PrivateKey key) throws ResponseDecryptionException {
        try {
            if (encryptedData == null || encryptedData.length() < 10) {
                throw new ResponseDecryptionException("either encryptedData is null or less than padding block size : 10");
            }
            // With a header of 0000000344, characters 10 to 353 are the RSA block and the AES
            // block starts at 354. A non-numeric header throws NumberFormatException, and a length
            // past the end makes substring throw.
            int headerLength = Integer.parseInt(encryptedData.substring(0, 10));
            String rsaEncryptedData = encryptedData.substring(10, 10 + headerLength);
            String aesEncryptedData = encryptedData.substring(10 + rsaEncryptedData.length());
            byte[] decryptedKeyBytes = rsaDecryption(rsaEncryptedData, key);
            byte[] decrypt = aesDecryption(decryptedKeyBytes, aesEncryptedData);
            // The AES plaintext is itself Base64 text, mirroring encryptPayRequest, so it is
            // decoded once more.
            return new String(Base64.decode(decrypt, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new ResponseDecryptionException("GENERAL_EXCEPTION : " + e.getMessage());
        }
    }

    /**
     * Adds zeros until the text is ten characters long. Input of ten or more characters gets no
     * zeros.
     */
    private static String leftPadWithZero(String str) {
        StringBuilder zeroBuilder = new StringBuilder();
        for (int i = 0; i < 10 - str.length(); i++) {
            zeroBuilder.append("0");
        }
        return zeroBuilder.toString() + str;
    }

    private static String aesEncryption(SecretKey key, byte[] data) throws RequestEncryptionException {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getEncoded(), "AES/CBC/PKCS5Padding");
            // The IV is the first 16 bytes of the key encoding, so aesDecryption rebuilds it from
            // the key alone and no IV travels in the message.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(Arrays.copyOf(key.getEncoded(), 16));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] aesEncryptedBytes = cipher.doFinal(data);
            return Base64.encodeToString(aesEncryptedBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RequestEncryptionException("GENERAL_EXCEPTION : " + e.getMessage());
        }
    }

    private static byte[] aesDecryption(byte[] dataKeyBytes, String data) throws RequestEncryptionException {
        try {
            // dataKeyBytes is the RSA-decrypted Base64 text of the key, so it is decoded to the
            // raw key first, matching what aesEncryption used.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Base64.decode(dataKeyBytes, Base64.NO_WRAP), "AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(Arrays.copyOf(secretKeySpec.getEncoded(), 16));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            return cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new RequestEncryptionException("GENERAL_EXCEPTION : " + e.getMessage());
        }
    }

    private static String rsaEncryption(String randomKey,
                                        @NonNull PublicKeyForRequestEncryptionResponse encryptionResponse) throws RequestEncryptionException {

        try {
            // PKCS#1 v1.5 padding limits the plaintext to the modulus length minus 11 bytes, and
            // the Base64 key text must fit in that.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, generatePublicKey(encryptionResponse));
            byte[] encryptBytes = cipher.doFinal(randomKey.getBytes());
            return Base64.encodeToString(encryptBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RequestEncryptionException("GENERAL_EXCEPTION : " + e.getMessage());
        }
    }

    private static byte[] rsaDecryption(String encryptedData, PrivateKey privateKey) throws RequestEncryptionException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] cipherBytes = Base64.decode(encryptedData, Base64.NO_WRAP);
            return cipher.doFinal(cipherBytes);
        } catch (Exception e) {
            throw new RequestEncryptionException("GENERAL_EXCEPTION : " + e.getMessage());
        }
    }


    private static PublicKey generatePublicKey(@NonNull PublicKeyForRequestEncryptionResponse encryptionResponse) throws RequestEncryptionException {
        try {
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo for an RSA key. A failure
            // here is rethrown with a PUBLIC_KEY_EXCEPTION suffix.
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(KeyReader.getKey(encryptionResponse));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(pubKeySpec);
        } catch (Exception e) {
            throw new RequestEncryptionException(e.getMessage() + " : PUBLIC_KEY_EXCEPTION");
        }
    }

    /**
     * Null data or any other error while reading is rethrown with a CLIENT_ID_EXCEPTION suffix.
     */
    @NonNull
    public static String getClientId(@NonNull PublicKeyForRequestEncryptionResponse encryptionResponse) throws RequestEncryptionException {
        try {
            return encryptionResponse.getData().getClientId();
        } catch (Exception e) {
            throw new RequestEncryptionException(e.getMessage() + " : CLIENT_ID_EXCEPTION");
        }
    }

    /**
     * Failures while reading are rethrown with a KEY_VERSION_EXCEPTION suffix.
     */
    @NonNull
    public static String getKeyVersion(@NonNull PublicKeyForRequestEncryptionResponse encryptionResponse) throws RequestEncryptionException {
        try {
            return String.valueOf(encryptionResponse.getData().getKeyVersion());
        } catch (Exception e) {
            throw new RequestEncryptionException(e.getMessage() + " : KEY_VERSION_EXCEPTION");
        }
    }

    /**
     * Gson returns null for empty input, and that null is rejected below; malformed JSON throws a
     * Gson exception that is not caught here. The rejection message carries the raw response text.
     */
    public static PublicKeyForRequestEncryptionResponse getPublicKeyEncryptionParams(Gson gson, String encryptionResponse) throws RequestEncryptionException {

        PublicKeyForRequestEncryptionResponse response = gson.fromJson(encryptionResponse, PublicKeyForRequestEncryptionResponse.class);
        if (response != null && response.isSuccess() && response.getData() != null
                && response.getData().getClientId() != null && response.getData().getPublicKey() != null) {
            return response;
        } else {
            throw new RequestEncryptionException("GENERAL_EXCEPTION encryption params not valid " + encryptionResponse);
        }
    }
}
