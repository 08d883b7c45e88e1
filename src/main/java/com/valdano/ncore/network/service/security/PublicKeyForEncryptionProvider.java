/*
 * Returns the request-encryption key params as JSON text: from CoreConfig when that copy is valid,
 * otherwise from a bundled asset, otherwise null.
 */
package com.valdano.ncore.network.service.security;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.network.external.zlegacy.response.PublicKeyForRequestEncryptionResponse;

import de.greenrobot.common.io.IoUtils;

import java.io.InputStream;

public class PublicKeyForEncryptionProvider {

  public static String getPublicKeyForEncryptionParams(Context context, CoreConfig config, Gson gson) {
    // The configured string is returned unchanged only if it parses to a successful response whose
    // data has both a client id and a public key. Any parse error falls through to the asset.
    if (config.getKeyRequestEncryptionParams() != null) {
      String keyRequestEncryptionParam = config.getKeyRequestEncryptionParams();
      try {
        PublicKeyForRequestEncryptionResponse response = gson.fromJson(keyRequestEncryptionParam, PublicKeyForRequestEncryptionResponse.class);
        if (response != null && response.isSuccess() && response.getData() != null &&
            response.getData().getClientId() != null && response.getData().getPublicKey() != null) {
          return keyRequestEncryptionParam;
        }
      } catch (Exception ignore) {
      }
    }

    // Fall back to the key params bundled in the assets
    InputStream in = null;
    try {
      in = context.getAssets().open("public_key_params_prod");
      // Bytes are decoded with the platform default charset, and the stream is closed in finally
      // whether reading succeeds or not.
      return new String(IoUtils.readAllBytes((in)));
    } catch (Exception ignore) {
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception ignore) {
        }
      }
    }

    return null;
  }

}
