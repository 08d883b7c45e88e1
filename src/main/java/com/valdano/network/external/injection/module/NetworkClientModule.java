/*
 * Builds the OkHttp clients handed out for high, normal and low priority calls. When the
 * NetworkConfig reuse flag is on, all three come from one lazily built common client: normal gets
 * that client itself, while high and low get a copy with their own dispatcher that still runs on
 * the common client's executor service. When the flag is off, every call builds a fresh client
 * sized by the idle connection count for its priority. getOkHttpClient assembles the interceptor
 * list and analytics callbacks for every build, and only the high and normal paths first try to
 * update the security provider through Google Play services.
 */
package com.valdano.network.external.injection.module;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.valdano.network.external.datarequest.CommonHeaderContract;
import com.valdano.network.external.preference.NetworkConfig;
import com.valdano.network.external.rest.OkHttpClientConfiguration;
import com.valdano.network.external.rest.interceptors.ChecksumInterceptor;
import com.valdano.network.external.rest.interceptors.RequestEncryptionInterceptor;
import com.valdano.network.external.rest.interceptors.ResponseEncryptionInterceptor;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticInfo;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract;
import com.valdano.ssl.IPvMode;
import com.valdano.ssl.OkhttpClientBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.SSLSession;

import kotlin.Unit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class NetworkClientModule {

    /**
     * Used for the Play services provider update, the NetworkConfig lookup, two of the
     * interceptors, the event listener's application context and the client builder.
     */
    private Context context;
    private Gson gson;
    private NetworkAnalyticMangerContract networkAnalyticMangerContract;
    private CommonHeaderContract commonHeaderContract;
    /**
     * Supplies the idle connection counts per priority, the pre, post and network interceptors,
     * certificate pins, the SSL pinning switch, the crash logger and the CT result passed to the
     * builder.
     */
    private final OkHttpClientConfiguration okHttpClientConfiguration;
    /**
     * Null until the first call made with reuse enabled; after that the same instance backs every
     * priority, so its pool size is fixed at that first build.
     */
    private OkHttpClient commonOkHttpClient;

    public NetworkClientModule(
            Context context,
            Gson gson,
            NetworkAnalyticMangerContract networkAnalyticMangerContract,
            CommonHeaderContract commonHeaderContract,
            @NonNull OkHttpClientConfiguration okHttpClientConfiguration) {

        this.context = context;
        this.gson = gson;
        this.networkAnalyticMangerContract = networkAnalyticMangerContract;
        this.commonHeaderContract = commonHeaderContract;
        this.okHttpClientConfiguration = okHttpClientConfiguration;
    }

    /**
     * Reads the reuse flag on each call, so the branch follows the current NetworkConfig rather
     * than whatever it held when the module was created.
     */
    OkHttpClient provideHighPriorityOkHttpClient() {
        checkGooglePlayServiceInstall();
        if (providerNetworkConfig().getEnableOkHttpClientReuse()) {
            OkHttpClient commonOkHttpClient = getCommonOkHttpClient();
            // newBuilder keeps the common client's settings, interceptors and connection pool;
            // only the dispatcher is swapped, giving this client its own request limits while
            // reusing the same executor service.
            return commonOkHttpClient.newBuilder()
                    .dispatcher(OkhttpClientBuilder.INSTANCE.createDispatcher(
                            providerNetworkConfig().getMaxRequestPerHost(),
                            providerNetworkConfig().getMaxRequest(),
                            commonOkHttpClient.dispatcher().executorService())).build();

        } else {
            // Without reuse, every call builds a separate client with new interceptor instances,
            // sized by the high priority idle count.
            return getOkHttpClient(okHttpClientConfiguration.getMaxIdleConnectionsForHighPriorityCalls());
        }
    }

    /**
     * Under reuse this returns the shared instance unchanged, so normal calls run on the common
     * client's own dispatcher rather than a new one.
     */
    OkHttpClient provideNormalPriorityOkHttpClient() {
        checkGooglePlayServiceInstall();
        if (providerNetworkConfig().getEnableOkHttpClientReuse()) {
            Log.v("NetworkClientModule", "provideNormalPriorityOkHttpClient reuse is enabled");
            return getCommonOkHttpClient();
        } else {
            Log.v("NetworkClientModule", "provideNormalPriorityOkHttpClient reuse is disabled");
            return getOkHttpClient(okHttpClientConfiguration.getMaxIdleConnectionsForNormalPriorityCalls());
        }
    }

    /**
     * Same shape as the high priority path but without the Play services provider update, so a
     * process that only asks for low priority clients never triggers that update.
     */
    OkHttpClient provideLowPriorityOkHttpClient() {
        if (providerNetworkConfig().getEnableOkHttpClientReuse()) {
            OkHttpClient commonOkHttpClient = getCommonOkHttpClient();
            return commonOkHttpClient.newBuilder()
                    .dispatcher(OkhttpClientBuilder.INSTANCE.createDispatcher(
                            providerNetworkConfig().getMaxRequestPerHost(),
                            providerNetworkConfig().getMaxRequest(),
                            commonOkHttpClient.dispatcher().executorService())).build();
        } else {
            return getOkHttpClient(okHttpClientConfiguration.getMaxIdleConnectionsForLowPriorityCalls());
        }
    }

    private OkHttpClient getCommonOkHttpClient() {
        if (commonOkHttpClient == null) {
            // The shared client takes the sum of the three idle counts; for example normal 5, high
            // 3 and low 2 give a value of 10.
            commonOkHttpClient = getOkHttpClient(
                    okHttpClientConfiguration.getMaxIdleConnectionsForNormalPriorityCalls() +
                            okHttpClientConfiguration.getMaxIdleConnectionsForHighPriorityCalls() +
                            okHttpClientConfiguration.getMaxIdleConnectionsForLowPriorityCalls());
        }
        return commonOkHttpClient;
    }

    /**
     * Fetched from the NetworkInterceptorModule singleton on every call with no local cache, so
     * one getOkHttpClient build reads it several times.
     */
    NetworkConfig providerNetworkConfig() {
        return NetworkInterceptorModule.Companion.getInstance(context).providerNetworkConfig();
    }

    private OkHttpClient getOkHttpClient(int maxIdleConnectionPools) {

        // The list order handed to the builder is: configured pre-interceptors,
        // ResponseEncryptionInterceptor, RequestEncryptionInterceptor, ChecksumInterceptor, then
        // configured post-interceptors.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.addAll(okHttpClientConfiguration.getPreInterceptors()); //note: Ensure that this is on top

        // encrypted response interceptor
        interceptors.add(new ResponseEncryptionInterceptor(
                gson,
                networkAnalyticMangerContract));

        // request encryption interceptor
        interceptors.add(new RequestEncryptionInterceptor(
                context,
                gson,
                networkAnalyticMangerContract));

        // checksum interceptor
        interceptors.add(new ChecksumInterceptor(
                context,
                gson,
                commonHeaderContract,
                networkAnalyticMangerContract,
                okHttpClientConfiguration.getCrashlyticsLogger()));

        interceptors.addAll(okHttpClientConfiguration.getPostInterceptors());

        // Network interceptors come only from the configuration; none are added here.
        List<Interceptor> networkInterceptors = new ArrayList<>();
        networkInterceptors.addAll(okHttpClientConfiguration.getNetworkInterceptors());

        // These setters write to the OkhttpEventListener companion, so every build overwrites
        // state shared with the listener factory passed below, and the last client built sets the
        // values for all.
        OkhttpEventListener.Companion.setNetworkAnalyticContract(networkAnalyticMangerContract);
        OkhttpEventListener.Companion.setAppContext(context.getApplicationContext());

        return OkhttpClientBuilder.INSTANCE.getOkHttpClient(
                maxIdleConnectionPools,
                interceptors,
                networkInterceptors,
                okHttpClientConfiguration.getPatternToPins(),
                providerNetworkConfig().getRestKeepAliveTime(),
                "production",
                providerNetworkConfig().getMaxRequestPerHost(),
                providerNetworkConfig().getMaxRequest(),
                IPvMode.Companion.from(providerNetworkConfig().getIpvMode(IPvMode.SYSTEM.getValue())),
                this::logSSLHostVerificationFailedEvent,
                okHttpClientConfiguration.getDisableSSLPinning(),
                "release",
                context,
                this::logExceptionWhileConnection,
                false,
                providerNetworkConfig().isAegisEnabled(),
                okHttpClientConfiguration.getCtResult(),
                OkhttpEventListener.Companion.getEVENT_LISTENER_FACTORY()
        );
    }

    /**
     * Reports a connection failure as a NETWORK_CALL event named by the exception text, with a
     * fresh random UUID as the info id and the final flag false.
     */
    private Unit logExceptionWhileConnection(String exception, HashMap<String, Object> params) {
        NetworkAnalyticInfo networkAnalyticInfo = new NetworkAnalyticInfo(UUID.randomUUID().toString(), params);
        networkAnalyticMangerContract.sendNetworkEvent("NETWORK_CALL", exception, networkAnalyticInfo, false);
        return Unit.INSTANCE;
    }

    /**
     * Collects the hostname and SSLSession details for a NETWORK_SECURITY event; each report gets
     * a new random UUID.
     */
    private Unit logSSLHostVerificationFailedEvent(String hostName, SSLSession sslSession) {
        NetworkAnalyticInfo networkAnalyticInfo = null;
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("hostName", hostName);
            params.put("peerHost", sslSession.getPeerHost());
            params.put("peerPort", sslSession.getPeerPort());
            params.put("isValid", sslSession.isValid());
            params.put("protocol", sslSession.getProtocol());
            params.put("cipherSuite", sslSession.getCipherSuite());
            networkAnalyticInfo = new NetworkAnalyticInfo(UUID.randomUUID().toString(), params);
        } catch (Exception ignored) {
        }
        // If reading the session throws, networkAnalyticInfo stays null and the event is still
        // sent without details; the final flag is true here, unlike the connection failure
        // handler.
        networkAnalyticMangerContract.sendNetworkEvent("NETWORK_SECURITY", "HOSTNAME_VERIFICATION_FAILED", networkAnalyticInfo, true);
        return Unit.INSTANCE;
    }

    /**
     * Updates the security provider through Google Play services' ProviderInstaller,
     * logging any failure instead of throwing it.
     */
    private void checkGooglePlayServiceInstall() {

        // The trailing Exception and Throwable catches mean nothing from the install or the
        // notification leaves this method, so the calling provider always goes on to build a
        // client.
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date, disabled, etc.

            // Prompt the user to install/update/enable Google Play services.

            GooglePlayServicesUtil.showErrorNotification(e.getConnectionStatusCode(), context);
            Log.v("NetworkClientModule", "Recoverable error occurred");

        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error; the ProviderInstaller can't
            // create a valid SSLContext.
            Log.v("NetworkClientModule", "Non recoverable error occurred");

        } catch (Exception e) {
            Log.v("NetworkClientModule", "Unknown exception occurred: " + e.getMessage());
        } catch (Throwable t) {
            Log.v("NetworkClientModule", "Unknown throwable occurred: " + t.getMessage());
        }
    }
}
