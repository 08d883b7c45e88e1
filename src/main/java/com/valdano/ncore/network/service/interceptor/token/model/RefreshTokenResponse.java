/*
 * Holds an auth token, a refresh token and an expiry, which Gson maps from the keys token,
 * refreshToken and expiresAt.
 */
package com.valdano.ncore.network.service.interceptor.token.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenResponse {

    @SerializedName("token")
    private String authToken;

    @SerializedName("refreshToken")
    private String refreshToken;

    @SerializedName("expiresAt")
    private Long tokenExpiry;

    /**
     * The refresh token comes first and the auth token second, unlike the field order.
     */
    public RefreshTokenResponse(String refreshToken, String authToken, Long tokenExpiry) {
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.tokenExpiry = tokenExpiry;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Long getTokenExpiry() {
        return tokenExpiry;
    }

    @NonNull
    @Override
    public String toString() {
        // Uses the key refresh_token, not Gson's refreshToken, and quotes the expiry: arguments
        // (r, a, 5) print {"token":"a", "refresh_token":"r", "expiresAt":"5"}.
        return "{\"token\":\"" + authToken + "\"" + ", \"refresh_token\":\"" + refreshToken + "\", \"expiresAt\":\"" + tokenExpiry + "\"}";
    }
}
