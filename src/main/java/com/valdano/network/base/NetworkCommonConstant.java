package com.valdano.network.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdano.network.base.pil.NetworkCommonConstantConfig;

/**
 * Constants shared by the network stack. The base hosts and URLs are held once, by
 * NetworkCommonConstantConfig; Config here hands on to it and adds the auth prefix.
 */
public final class NetworkCommonConstant {

    /**
     * Put before the auth token in the Authorization header. setUp replaces it with the prefix the
     * config gives, when it gives one.
     */
    public static String AUTH_PREFIX = "Bearer ";

    public static final class Config {

        public interface INetworkCommonConfig extends NetworkCommonConstantConfig.INetworkCommonConfig {
            @Nullable
            String getAuthPrefix();
        }

        public static void setUp(@NonNull INetworkCommonConfig iNetworkCommonConfig) {
            String authPrefix = iNetworkCommonConfig.getAuthPrefix();
            if (authPrefix != null) {
                AUTH_PREFIX = authPrefix;
            }
            NetworkCommonConstantConfig.setUp(iNetworkCommonConfig);
        }

        public static String getBaseUrl() {
            return NetworkCommonConstantConfig.getBaseUrl();
        }
    }
}
