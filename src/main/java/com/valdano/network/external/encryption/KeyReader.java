/*
 * Decodes the Base64 public key text in a key response into the raw key bytes that
 * RequestEncryptionUtils parses as an RSA public key.
 */
package com.valdano.network.external.encryption;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.valdano.network.external.zlegacy.response.PublicKeyForRequestEncryptionResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class KeyReader {

    private static final Map<String, byte[]> fileNameToByteArray = new ConcurrentHashMap<>();

    /**
     * A null data object or a null key string in the response surfaces here as a
     * NullPointerException.
     */
    static byte[] getKey(@NonNull PublicKeyForRequestEncryptionResponse response) {
        return Base64.decode(response.getData().getPublicKey().getBytes(), Base64.NO_WRAP);
    }


}
