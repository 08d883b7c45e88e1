/*
 * Stands in for the map vendor's generated value class of MapmyIndiaHateosNearby
 * (com.weldazo.services.api.hateaosnearby), which no registry serves: its base URL and hyperlink,
 * and the builder's base URL, the one member that the code calls.
 */
package com.weldazo.services.api.hateaosnearby;

final class AutoValue_MapmyIndiaHateosNearby extends MapmyIndiaHateosNearby {

    private final String baseUrl;
    private final String hyperlink;

    private AutoValue_MapmyIndiaHateosNearby(String baseUrl, String hyperlink) {
        this.baseUrl = baseUrl;
        this.hyperlink = hyperlink;
    }

    @Override
    protected String baseUrl() {
        return baseUrl;
    }

    @Override
    protected String hyperlink() {
        return hyperlink;
    }

    static final class Builder extends MapmyIndiaHateosNearby.Builder {
        private String baseUrl;

        MapmyIndiaHateosNearby.Builder baseUrl(String baseUrl) {
            if (baseUrl == null) {
                throw new NullPointerException("Null baseUrl");
            }
            this.baseUrl = baseUrl;
            return this;
        }
    }
}
