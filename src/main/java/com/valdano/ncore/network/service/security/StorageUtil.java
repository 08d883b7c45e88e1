/*
 * Reads the stored auth JSON through PrefUtil and parses it into a RefreshTokenResponse. It never
 * returns null: missing or unparsable data yields null tokens and an expiry of 0.
 */
package com.valdano.ncore.network.service.security;

import android.content.Context;

import com.valdano.logger.LoggerFactory;
import com.valdano.ncore.network.service.interceptor.token.model.RefreshTokenResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageUtil {

   private StorageUtil() {
    }

    public static RefreshTokenResponse getToken(Context context){
        PrefUtil prefUtil = PrefUtil.getPrefUtil(context);
        String token = prefUtil.getAuth();
        String refreshToken = null;
        long expiresAt = 0;
        if(token != null) {
            try {
                JSONObject jsonObject = new JSONObject(token);
                // These keys match RefreshTokenResponse.toString, so a value written from it reads
                // back. optString and optLong return the given fallback when a key is absent.
                token = jsonObject.optString("token", null);
                refreshToken = jsonObject.optString("refresh_token", null);
                expiresAt = jsonObject.optLong("expiresAt", 0);
            } catch (JSONException e) {
                // The exception message may echo the stored auth JSON, so only its type is logged
                LoggerFactory
                        .getLogger(StorageUtil.class)
                        .debug("json parse fail storage utils", e.getClass().getSimpleName());
                token = null;
            }
        }
        // Arguments follow the constructor's order: refresh token, then auth token, then expiry.
        return new RefreshTokenResponse(refreshToken, token, expiresAt);
    }
}
