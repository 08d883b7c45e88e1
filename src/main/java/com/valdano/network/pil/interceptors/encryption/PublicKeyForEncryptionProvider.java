/*
 * Chooses which public-key parameter JSON to use for request encryption: the caller's stored
 * string if it parses into a complete, successful response, otherwise the text of an app asset.
 * Returns null only when that asset cannot be opened or read.
 */
package com.valdano.network.pil.interceptors.encryption;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.network.external.pil.zlegacy.response.PublicKeyForRequestEncryptionResponse;

import de.greenrobot.common.io.IoUtils;

import java.io.InputStream;

public class PublicKeyForEncryptionProvider {

    public static String getPublicKeyForEncryptionParams(Context context, String existingPublicKeyParams, Gson gson) {
        // Malformed JSON is treated like missing params and falls back to the asset.
        PublicKeyForRequestEncryptionResponse prefPublicKeyResponse = null;
        try {
            prefPublicKeyResponse = existingPublicKeyParams == null
                    ? null
                    : gson.fromJson(existingPublicKeyParams, PublicKeyForRequestEncryptionResponse.class);
        } catch (Exception ignore) {
        }
        // Any missing piece (an unsuccessful flag, no data, no client id or no key) rejects the
        // stored params as a whole.
        if (prefPublicKeyResponse == null
                || !prefPublicKeyResponse.isSuccess()
                || prefPublicKeyResponse.getData() == null
                || prefPublicKeyResponse.getData().getClientId() == null
                || prefPublicKeyResponse.getData().getPublicKey() == null) {
            // Fall back to the bundled production key params
            try (InputStream inputStream = context.getAssets().open("public_key_params_prod")) {
                // Decodes with the platform default charset; try-with-resources closes the stream
                // on both paths.
                return new String(IoUtils.readAllBytes(inputStream));
            } catch (Exception e) {
                return null;
            }
        } else {
            // The caller's string is returned unchanged, not re-serialised from the parsed object.
            return existingPublicKeyParams;
        }
    }
}
