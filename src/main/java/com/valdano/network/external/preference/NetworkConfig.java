/*
 * Reads and writes network settings in the "network_config" preference file through BaseConfig,
 * using the Context given at construction for every call. Each getter falls back to a fixed
 * default when its key was never written: timeouts 45, keep-alive 60, base URL alias 2, security
 * level "v2". The two request limits honour stored values only when the dynamic-configuration flag
 * is set.
 */
package com.valdano.network.external.preference;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Network Configuration Manager
 */

public class NetworkConfig extends BaseConfig {

    private Context context;

    public NetworkConfig(Context context) {
        this.context = context;
    }

    @Override
    protected String getPreferenceName() {
        return "network_config";
    }

    public Integer getBaseUrlAlias() {
        // Read from a fixed opaque key. The int result is boxed, so this never returns null.
        return getInt(context, "d7021deb-3adb-448d-a48d-5e9ed1cda297", 2);
    }

    public boolean isEligibleForDynamicNetworkConfiguration() {
        return getBool(context, "is_eligible_for_network_configuration", false);
    }

    /**
     * Save the server time offset from local device
     *
     * @param serverTimeOffset serverTimeOffset
     */
    public void setServerTimeOffset(long serverTimeOffset) {
        saveLong(context, "server_time_offset", serverTimeOffset);
    }

    public long getServerTimeOffset() {
        return getLong(context, "server_time_offset", 0L);
    }

    /**
     * Saves security level to work with encryption, and integrity check of payload
     *
     * @param securityLevel security level of the request
     */
    public void saveSecurityLevel(@NonNull String securityLevel) {
        saveString(context, "security_level", securityLevel);
    }

    @NonNull
    public String getSecurityLevel() {
        return getString(context, "security_level", "v2");
    }

    public boolean isHighSecurityEnabled() {
        // True for "v2", "v3_1" or "v4_1". Because getSecurityLevel defaults to "v2", high
        // security is on until some other level is saved.
        return "v2".equals(getSecurityLevel()) || "v3_1".equals(getSecurityLevel()) || "v4_1".equals(getSecurityLevel());
    }

    /**
     * The key of the request and response checksums; null until it is set.
     */
    public String getChecksumKey() {
        return getString(context, "checksum_key", null);
    }

    public boolean isRequestCompressionEnabled() {
        return getBool(context, "is_request_compression_enabled", true);
    }

    @NonNull
    public String getIpvMode(String defaultIpvMode) {
        return getString(context, "ipv_mode", defaultIpvMode);
    }

    public int getConnectionTimeout() {
        return getInt(context, "connect_timeout", 45);
    }

    public int getReadTimeout() {
        return getInt(context, "read_timeout", 45);
    }

    public long getRestKeepAliveTime() {
        return getLong(context, "keep_alive", 60);
    }

    /**
     * With the flag false, a stored max_request_per_host is ignored and 5 is returned; with it
     * true, the stored value wins and 5 is only the fallback. getMaxRequest follows the same rule
     * with 64.
     */
    public int getMaxRequestPerHost() {
        if (isEligibleForDynamicNetworkConfiguration())
            return getInt(context, "max_request_per_host", 5);
        else
            return 5;
    }

    public int getMaxRequest() {
        if (isEligibleForDynamicNetworkConfiguration())
            return getInt(context, "max_request", 64);
        else
            return 64;
    }

    public int getWriteTimeout() {
        return getInt(context, "write_timeout", 45);
    }

    public boolean isAegisEnabled() {
        return getBool(context, "is_aegis_enabled", true);
    }

    public boolean isTokenToBePassedInWhitelistedCall() {
        return getBool(context, "enable_token_to_be_passed_in_whitelisted_call", false);
    }

    public boolean getEnableOkHttpClientReuse() {
        return getBool(context, "enable_okhttpclient_reuse", false);
    }
}
