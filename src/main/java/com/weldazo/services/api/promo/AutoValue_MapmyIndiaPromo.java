/*
 * Immutable MapmyIndiaPromo whose only state is the base URL. Its Builder requires that URL, and
 * equals, hashCode and toString all derive from it.
 */
package com.weldazo.services.api.promo;

import androidx.annotation.NonNull;

final class AutoValue_MapmyIndiaPromo extends MapmyIndiaPromo {

    private final String baseUrl;

    private AutoValue_MapmyIndiaPromo(
            String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @NonNull
    @Override
    protected String baseUrl() {
        return baseUrl;
    }

    @Override
    public String toString() {
        return "MapmyIndiaPromo{"
                + "baseUrl=" + baseUrl
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof MapmyIndiaPromo) {
            MapmyIndiaPromo that = (MapmyIndiaPromo) o;
            // Accepts any MapmyIndiaPromo, compared through baseUrl(). The field is never null
            // because the builder rejects null.
            return (this.baseUrl.equals(that.baseUrl()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With one field, the result is 1000003 XOR the URL's hash.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= baseUrl.hashCode();
        return h$;
    }

    static final class Builder extends MapmyIndiaPromo.Builder {
        private String baseUrl;

        Builder() {
        }

        MapmyIndiaPromo.Builder baseUrl(String baseUrl) {
            // Null is rejected when it is set, so the check in autoBuild only fails if this setter
            // was never called.
            if (baseUrl == null) {
                throw new NullPointerException("Null baseUrl");
            }
            this.baseUrl = baseUrl;
            return this;
        }

        @Override
        MapmyIndiaPromo autoBuild() {
            // Gathers the names of unset properties so that the error lists each one; here only
            // baseUrl can appear.
            String missing = "";
            if (this.baseUrl == null) {
                missing += " baseUrl";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_MapmyIndiaPromo(
                    this.baseUrl);
        }
    }

}
