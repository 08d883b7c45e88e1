/*
 * Holds process-wide host and base URL strings in static fields, which stay at their initial
 * values until the public setUp runs. That method stores the application context and three host
 * arrays taken from an integer-keyed map. It then builds a NetworkConfig and hands it to the
 * private setUp, which picks the base host from the config's alias and rebuilds every URL.
 * getBaseUrl returns the resulting BASE_URL, so any caller that runs before setUp gets an empty
 * string.
 */
package com.valdano.network.base.pil;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valdano.network.external.pil.preference.NetworkConfig;

import java.util.HashMap;

public final class NetworkCommonConstantConfig {

    public static int MAX_IDLE_CONNECTIONS_FOR_HIGH_PRIORITY_CALLS = 1;
    public static int MAX_IDLE_CONNECTIONS_FOR_NORMAL_PRIORITY_CALL = 2;
    public static int MAX_IDLE_CONNECTIONS_FOR_LOW_PRIORITY_CALLS = 1;

    public interface INetworkCommonConfig {
        Context getContext();

        HashMap<Integer, String[]> getBaseHosts();
    }

    /**
     * Filled only by the public setUp; a key that is missing from the supplied map leaves the
     * matching array null.
     */
    private static String[] STAGE_HOSTS;
    private static String[] PRODUCTION_HOSTS;
    private static String[] PRE_PROD_HOSTS;
    private static String baseHost = "";

    private static String documentHost = "documents.service.example";
    private static String audioHost = "documents.service.example";
    private static String adHost = "ads-testing.service.example";

    private static String BASE_URL = "";
    private static String DOCUMENT_BASE_URL = "";
    private static String DOCSTORE_PUBLIC_BASE_URL = "";
    private static String TXN_AUDIO_BASE_URL = "";
    private static String ADS_BASE_URL = "";
    private static Context applicationContext;

    public static void setUp(@NonNull INetworkCommonConfig iNetworkCommonConfig) {
        applicationContext = iNetworkCommonConfig.getContext().getApplicationContext();
        // Map keys 2, 1 and 3 select the stage, production and pre-production arrays; only the
        // production array is read later, by getHost.
        STAGE_HOSTS = iNetworkCommonConfig.getBaseHosts().get(2);
        PRODUCTION_HOSTS = iNetworkCommonConfig.getBaseHosts().get(1);
        PRE_PROD_HOSTS = iNetworkCommonConfig.getBaseHosts().get(3);
        setUp(new NetworkConfig(applicationContext));
    }

    /**
     * Returns index 0 of the production array when the alias is 2 and index 1 for any other alias,
     * so that array needs at least two entries. For example, alias 1 yields PRODUCTION_HOSTS[1].
     */
    private static String getHost(NetworkConfig networkConfig) {
        if (networkConfig.getBaseUrlAlias().intValue() == 2) {
            return PRODUCTION_HOSTS[0];
        }
        return PRODUCTION_HOSTS[1];
    }

    /**
     * Replaces the document, audio and ad hosts with fixed values and rebuilds every URL with an
     * https prefix. The public document-store URL reuses the audio host with /public appended, and
     * the ads URL keeps literal {publisherId} and {siteId} segments.
     */
    private static void setUp(NetworkConfig networkConfig) {
        baseHost = getHost(networkConfig);

        documentHost = "documents.service.example";
        audioHost = "docs.service.example";
        adHost = "ads.service.example";

        BASE_URL = "https://" + baseHost;
        DOCUMENT_BASE_URL = "https://" + documentHost;
        TXN_AUDIO_BASE_URL = "https://" + audioHost;
        DOCSTORE_PUBLIC_BASE_URL = "https://" + audioHost + "/public";
        ADS_BASE_URL = "https://" + adHost + "/apis/adserve/dpor25/{publisherId}/{siteId}";
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }
}
