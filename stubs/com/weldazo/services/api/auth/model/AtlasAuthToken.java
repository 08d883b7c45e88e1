/*
 * Stands in for the map vendor's OAuth token model (com.weldazo.services.api.auth.model), which no
 * registry serves.
 */
package com.weldazo.services.api.auth.model;

import com.google.gson.annotations.SerializedName;

public class AtlasAuthToken {
    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("token_type")
    public String tokenType;

    @SerializedName("expires_in")
    public Long expiresIn;
}
