/*
 * Turns the Base64 public-key text in an encryption-params response into raw key bytes, which
 * RequestEncryptionUtils parses as an X.509 RSA key.
 */
package com.valdano.network.external.pil.encryption;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.valdano.network.external.pil.zlegacy.response.PublicKeyForRequestEncryptionResponse;

class KeyReader {

    static byte[] getKey(@NonNull PublicKeyForRequestEncryptionResponse encryptionResponse) {
        String key = encryptionResponse.getData().getPublicKey();
        return Base64.decode(key.getBytes(), Base64.NO_WRAP);
    }
}
