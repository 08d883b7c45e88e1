/*
 * Builds OkHttpClient instances for three priority tiers, which differ only in the idle-connection
 * limit taken from the injected OkHttpClientConfiguration. Each client gets an application
 * interceptor chain of configured pre-interceptors, then response-encryption, request-encryption
 * and checksum interceptors, then configured post-interceptors. It also gets the configured
 * network interceptors and limits read from NetworkConfig at build time. High and normal tiers
 * first try to install an up-to-date security provider through Google Play services, while the low
 * tier skips that step. Host-verification failures and connection exceptions come back through two
 * callbacks that forward events to the analytics manager.
 */
package com.valdano.network.external.pil.injection.module;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.valdano.network.external.pil.datarequest.CommonHeaderContract;
import com.valdano.network.external.pil.preference.NetworkConfig;
import com.valdano.network.external.pil.rest.OkHttpClientConfiguration;
import com.valdano.network.external.pil.rest.interceptors.ChecksumInterceptor;
import com.valdano.network.external.pil.rest.interceptors.RequestEncryptionInterceptor;
import com.valdano.network.external.pil.rest.interceptors.ResponseEncryptionInterceptor;
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticInfo;
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract;
import com.valdano.ssl.IPvMode;
import com.valdano.ssl.OkhttpClientBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import javax.net.ssl.SSLSession;

import kotlin.Unit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class NetworkClientModule {

    private static final String TAG = "NetworkClientModule";
    private Context context;
    private Gson gson;
    private NetworkAnalyticMangerContract networkAnalyticMangerContract;
    private CommonHeaderContract commonHeaderContract;
    private final OkHttpClientConfiguration okHttpClientConfiguration;

    /**
     * Only stores the collaborators, and only the configuration is marked non-null. The clients
     * are built later, on each provide call.
     */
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
     * Runs the security-provider check on every call before building, so each high-priority client
     * is created after that attempt. Its failures never stop the build.
     */
    OkHttpClient provideHighPriorityOkHttpClient() {
        checkGooglePlayServiceInstall();
        return getOkHttpClient(
                okHttpClientConfiguration.getMaxIdleConnectionsForHighPriorityCalls());
    }

    OkHttpClient provideNormalPriorityOkHttpClient() {
        checkGooglePlayServiceInstall();
        return getOkHttpClient(
                okHttpClientConfiguration.getMaxIdleConnectionsForNormalPriorityCalls());
    }

    /**
     * Unlike the other two tiers, this one never calls checkGooglePlayServiceInstall, so building
     * a low-priority client does not touch Google Play services.
     */
    OkHttpClient provideLowPriorityOkHttpClient() {
        return getOkHttpClient(
                okHttpClientConfiguration.getMaxIdleConnectionsForLowPriorityCalls());
    }

    /**
     * Resolves NetworkConfig through the NetworkInterceptorModule companion each time it is
     * called. getOkHttpClient calls it once per setting, so every value is read from preferences
     * at build time.
     */
    NetworkConfig providerNetworkConfig() {
        return NetworkInterceptorModule.Companion.getInstance(context).providerNetworkConfig();
    }

    /**
     * OkHttp runs application interceptors in list order for requests and in reverse for
     * responses. Pre-interceptors therefore see a request before the encryption and checksum
     * steps, and post-interceptors see it after them, so reordering these adds changes what each
     * one sees.
     */
    private OkHttpClient getOkHttpClient(int maxIdleCall) {
        ArrayList<Interceptor> interceptors = new ArrayList<>();

        interceptors.addAll(okHttpClientConfiguration.getPreInterceptors());

        interceptors.add(new ResponseEncryptionInterceptor(gson,
                networkAnalyticMangerContract));
        interceptors.add(new RequestEncryptionInterceptor(context,
                gson,
                networkAnalyticMangerContract));
        interceptors.add(new ChecksumInterceptor(
                context,
                gson,
                commonHeaderContract,
                networkAnalyticMangerContract,
                okHttpClientConfiguration.getCrashlyticsLogger()));

        interceptors.addAll(okHttpClientConfiguration.getPostInterceptors());

        ArrayList<Interceptor> networkInterceptors = new ArrayList<>();
        networkInterceptors.addAll(okHttpClientConfiguration.getNetworkInterceptors());

        // These are static setters on the companion, so every build overwrites them and all
        // clients share the values from the most recent build.
        OkhttpEventListener.Companion.setNetworkAnalyticContract(
                networkAnalyticMangerContract
        );
        // The application context is stored rather than the given one, so the static field does
        // not hold on to a shorter-lived context.
        OkhttpEventListener.Companion.setAppContext(context.getApplicationContext());

        // The IPv mode string defaults to IPvMode.SYSTEM's value when nothing is stored and is
        // then mapped back through IPvMode.from. The two method references adapt the private
        // logging methods to the builder's callbacks.
        return OkhttpClientBuilder.INSTANCE.getOkHttpClient(
                maxIdleCall,
                interceptors,
                networkInterceptors,
                okHttpClientConfiguration.getPatternToPins(),
                providerNetworkConfig().getRestKeepAliveTime(),
                "production",
                providerNetworkConfig().getMaxRequestPerHost(),
                providerNetworkConfig().getMaxRequest(),
                IPvMode.Companion.from(providerNetworkConfig().getIpvMode(IPvMode.SYSTEM.getValue())),
                this::logSSLHostVerificationFailedEvent,
                false,
                "release",
                context,
                this::logExceptionWhileConnection,
                false,
                providerNetworkConfig().isAegisEnabled(),
                okHttpClientConfiguration.getCtResult(),
                OkhttpEventListener.Companion.getEVENT_LISTENER_FACTORY());
    }

    /**
     * Wraps the builder-supplied map in a NetworkAnalyticInfo with a fresh random UUID, sends it
     * under "NETWORK_CALL" with the builder's error code, and returns Unit.INSTANCE as the Kotlin
     * function type requires.
     */
    private Unit logExceptionWhileConnection(String errorCode, HashMap<String, Object> ob) {
        NetworkAnalyticInfo info = new NetworkAnalyticInfo(UUID.randomUUID().toString(), ob);
        networkAnalyticMangerContract.sendNetworkEvent(
                "NETWORK_CALL",
                errorCode,
                info,
                false
        );
        return Unit.INSTANCE;
    }

    /*
    * This return type looks weird but this is to satisfy the Kotlin callback,
    * which needs Unit as return type when called from Java
    * */
    private Unit logSSLHostVerificationFailedEvent(String hostName, SSLSession sSLSession) {
        // Starts as null so that, if reading any session property throws, the event below is still
        // sent, only without details.
        NetworkAnalyticInfo info = null;
        try {
        HashMap<String, Object> ob = new HashMap<String, Object>();
            ob.put("hostName", hostName);
            ob.put("peerHost", sSLSession.getPeerHost());
            ob.put("peerPort", sSLSession.getPeerPort());
            ob.put("isValid", sSLSession.isValid());
            ob.put("protocol", sSLSession.getProtocol());
            ob.put("cipherSuite", sSLSession.getCipherSuite());
            info = new NetworkAnalyticInfo(UUID.randomUUID().toString(), ob);
        } catch (Exception ignore) {
        }
        // Sent whether or not the details were collected, with the final flag set to true, unlike
        // the connection-exception event.
        networkAnalyticMangerContract.sendNetworkEvent(
                "NETWORK_SECURITY",
                "HOSTNAME_VERIFICATION_FAILED",
                info,
                true
        );
        return Unit.INSTANCE;
    }

    /**
     * ProviderInstaller.installIfNeeded runs synchronously. Every exception is caught and logged
     * at verbose level, so callers always go on to build the client. Only the repairable case
     * posts a user-visible Play services error notification.
     */
    private void checkGooglePlayServiceInstall() {
        // Put up-to-date security provider
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date,
            // disabled, etc.
            // Prompt the user to install/enable/update
            // Google Play services.
            GooglePlayServicesUtil.showErrorNotification(
                    e.getConnectionStatusCode(),
                    context);
            // Notify that an error occurred
            // while updating the security provider.
            Log.v(TAG, "Recoverable error occurred");
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error; the Provider installer could not install.
            Log.v(TAG, "Non recoverable error occurred");
        } catch (Exception ex) {
            Log.v(TAG, "Unknown exception occurred: " + ex.getMessage());
        }
    }
}
