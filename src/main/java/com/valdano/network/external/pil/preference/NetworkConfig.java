/*
 * Reads network tuning values from the "network_config" preferences file, using the context given
 * at construction. Each getter falls back to a hard-coded default when its key is absent, and the
 * two request limits honour stored values only when the eligibility flag is true.
 */
package com.valdano.network.external.pil.preference;

import android.content.Context;

public class NetworkConfig extends BaseConfig {
    private static final String IS_ELIGIBLE_FOR_NETWORK_CONFIGURATION = "is_eligible_for_network_configuration";

    private Context context;

    public NetworkConfig(Context context) {
        this.context = context;
    }

    @Override
    protected String getPreferenceName() {
        return "network_config";
    }

    public Integer getBaseUrlAlias() {
        // Returns 2 when no value is stored under this key.
        return getInt(context, "d7021deb-3adb-448d-a48d-5e9ed1cda297", 2);
    }

    public boolean isEligibleForDynamicNetworkConfiguration() {
        return getBool(context, IS_ELIGIBLE_FOR_NETWORK_CONFIGURATION, false);
    }

    public String getSecurityLevel() {
        return getString(context, "security_level", "v4_1");
    }

    /**
     * Reads the level up to three times. With nothing stored, the default "v4_1" gives true, while
     * a stored "v1" fails all three checks and gives false.
     */
    public boolean isHighSecurityEnabled() {
        return "v2".equals(getSecurityLevel()) ||
                "v3_1".equals(getSecurityLevel()) ||
                "v4_1".equals(getSecurityLevel());
    }

    /**
     * The caller supplies the default. NetworkClientModule passes IPvMode.SYSTEM's value.
     */
    public String getIpvMode(String defValue) {
        return getString(context, "ipv_mode", defValue);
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
     * Example: with a stored value of 10 but the flag false, this returns 5. With the flag true
     * and nothing stored, it also returns 5.
     */
    public int getMaxRequestPerHost() {
        if (isEligibleForDynamicNetworkConfiguration()) {
            return getInt(context, "max_request_per_host", 5);
        }
        return 5;
    }

    /**
     * Same gating as getMaxRequestPerHost. A stored value is used only when the flag is true, and
     * otherwise the result is 64.
     */
    public int getMaxRequest() {
        if (isEligibleForDynamicNetworkConfiguration()) {
            return getInt(context, "max_request", 64);
        }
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
}
