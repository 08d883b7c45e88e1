/*
 * Carries the map service keys and, when set, a client id and secret, and pushes them into the
 * shared account manager when auth is called. Callers get instances through the nested builder.
 * The builder takes the API key and the map SDK key up front, and the client id and secret through
 * optional chained setters. Nothing is written to the account manager until auth runs.
 */
package com.valdano.app.mmi.authorization;

import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.valdano.app.map.auth.Authorization;

public class MapAuthorization implements Authorization {
    private String apiKey;
    private String atlasClientId;
    private String atlasClientSecret;
    private String jsKey;

    public static class AuthorizationBuilder {
        private String apiKey;
        private String atlasClientId;
        private String atlasClientSecret;
        private String jsKey;

        /**
         * The two keys are the only required values; the client id and secret stay null unless
         * their setters are called.
         */
        public AuthorizationBuilder(String apiKey, String jsKey) {
            this.apiKey = apiKey;
            this.jsKey = jsKey;
        }

        /**
         * Each call makes a new instance holding the builder's current values, so later setter
         * calls don't change instances already built.
         */
        public MapAuthorization build() {
            MapAuthorization authorization = new MapAuthorization();
            authorization.apiKey = this.apiKey;
            authorization.jsKey = this.jsKey;
            authorization.atlasClientId = this.atlasClientId;
            authorization.atlasClientSecret = this.atlasClientSecret;
            return authorization;
        }

        public AuthorizationBuilder setAtlasClientId(String atlasClientId) {
            this.atlasClientId = atlasClientId;
            return this;
        }

        public AuthorizationBuilder setAtlasClientSecret(String atlasClientSecret) {
            this.atlasClientSecret = atlasClientSecret;
            return this;
        }
    }

    /**
     * Package-private so that code outside this package gets instances only through the builder.
     */
    MapAuthorization() {
    }

    @Override
    public void auth() {
        // Every call writes all five settings into the same singleton, overwriting whatever an
        // earlier auth call set. The grant type is fixed to the OAuth client-credentials flow, and
        // a null client id or secret is passed through as is.
        MapmyIndiaAccountManager.getInstance().setRestAPIKey(this.apiKey);
        MapmyIndiaAccountManager.getInstance().setMapSDKKey(this.jsKey);
        MapmyIndiaAccountManager.getInstance().setAtlasGrantType("client_credentials");
        MapmyIndiaAccountManager.getInstance().setAtlasClientId(this.atlasClientId);
        MapmyIndiaAccountManager.getInstance().setAtlasClientSecret(this.atlasClientSecret);
    }
}
