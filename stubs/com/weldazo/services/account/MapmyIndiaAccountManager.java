/*
 * Stands in for the map vendor's services account manager (com.weldazo.services.account), which
 * no registry serves: the credentials that MapAuthorization.auth() sets and the services read,
 * held in memory. Members that the code calls only.
 */
package com.weldazo.services.account;

public class MapmyIndiaAccountManager {

    private static final MapmyIndiaAccountManager INSTANCE = new MapmyIndiaAccountManager();

    private String restAPIKey;
    private String mapSDKKey;
    private String atlasGrantType;
    private String atlasClientId;
    private String atlasClientSecret;
    private String accessToken;

    public static MapmyIndiaAccountManager getInstance() {
        return INSTANCE;
    }

    public String getRestAPIKey() {
        return restAPIKey;
    }

    public void setRestAPIKey(String restAPIKey) {
        this.restAPIKey = restAPIKey;
    }

    public String getMapSDKKey() {
        return mapSDKKey;
    }

    public void setMapSDKKey(String mapSDKKey) {
        this.mapSDKKey = mapSDKKey;
    }

    public String getAtlasGrantType() {
        return atlasGrantType;
    }

    public void setAtlasGrantType(String atlasGrantType) {
        this.atlasGrantType = atlasGrantType;
    }

    public String getAtlasClientId() {
        return atlasClientId;
    }

    public void setAtlasClientId(String atlasClientId) {
        this.atlasClientId = atlasClientId;
    }

    public String getAtlasClientSecret() {
        return atlasClientSecret;
    }

    public void setAtlasClientSecret(String atlasClientSecret) {
        this.atlasClientSecret = atlasClientSecret;
    }

    /** The OAuth token that the authenticated services send; null until one is fetched. */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
