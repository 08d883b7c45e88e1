/*
 * Supplies the objects the core layer depends on: the application context, configuration,
 * database, request and header helpers, device id generator, preferences, network config and a set
 * of network interceptors. One process-wide instance is reached through getInstance, and every
 * provider reads the application context stored when that instance was first built. Providers
 * build on each other; for example, the mailbox interceptor pulls in the config, the device id
 * generator and Gson. So the CoreConfig and four of the interceptors are created once and reused,
 * while the other objects are made fresh on each call.
 */
package com.valdano.ncore.dagger.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.valdano.business.depository.core.CoreDataBase;
import com.valdano.database.DataBasePlugin;
import com.valdano.ncore.integration.serialization.GsonModule;
import com.valdano.ncore.manifest.PhonePeManifest;
import com.valdano.ncore.network.analytics.NetworkAnalyticsManager;
import com.valdano.ncore.network.anchor.request.RestRequestMapProvider;
import com.valdano.ncore.network.service.interceptor.CoreRequestEncryptionInterceptor;
import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor;
import com.valdano.ncore.network.service.interceptor.NetworkCallAuthenticityInterceptor;
import com.valdano.ncore.network.service.interceptor.hurdle.HurdleInterceptor;
import com.valdano.ncore.network.service.interceptor.logging.NetworkEventLoggerInterceptor;
import com.valdano.ncore.network.service.interceptor.logging.NetworkEventSkipHelper;
import com.valdano.ncore.network.service.interceptor.mailbox.MailboxInterceptor;
import com.valdano.ncore.network.service.interceptor.token.RequestDispatcher;
import com.valdano.ncore.network.service.interceptor.token.TokenInterceptor;
import com.valdano.ncore.network.service.interceptor.token.TokenRequestExecutor;
import com.valdano.ncore.network.service.security.PrefUtil;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.network.external.injection.module.NetworkInterceptorModule;
import com.valdano.network.external.preference.NetworkConfig;
import com.valdano.network.external.rest.RestRequestGeneratorContract;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract;
import com.valdano.phonepecore.headerProvider.CommonHeaderProvider;
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;

public class CoreSingletonModule extends GsonModule {
    /**
     * The instance keeps only the application context taken in the constructor, so this static
     * reference does not hold on to a shorter-lived context.
     */
    @SuppressLint("StaticFieldLeak")
    private static CoreSingletonModule instance;
    /**
     * Static, so once provideCoreConfig has built it, one CoreConfig is shared by every
     * CoreSingletonModule object, subclass instances included.
     */
    private static CoreConfig coreConfig;

    protected Context context;
    /**
     * This field and the next three cache interceptors built on first request by their providers;
     * each stays null until then and is returned as-is afterwards.
     */
    private NetworkCallAuthenticityInterceptor networkCallAuthenticityInterceptor;
    private CoreRequestEncryptionInterceptor coreRequestEncryptionInterceptor;
    private MailboxInterceptor mailboxInterceptor;
    private HurdleInterceptor hurdleInterceptor;

    protected CoreSingletonModule(Context context) {
        // Calls getApplicationContext, so a null context throws here, and passing an Activity
        // still leaves only the application-wide context stored.
        this.context = context.getApplicationContext();

    }

    /**
     * Creates the single instance lazily under the class lock; the context argument matters only
     * on the first call, and later calls return the existing instance whatever context they pass.
     */
    public static synchronized CoreSingletonModule getInstance(Context context) {
        if (instance == null) {
            instance = new CoreSingletonModule(context);
        }
        return instance;
    }

    public Context provideContext() {
        return context;
    }


    /**
     * Builds CoreConfig on the first call and returns that object afterwards; synchronized so
     * concurrent first calls on one module do not each create a config.
     */
    public synchronized CoreConfig provideCoreConfig() {
        if (coreConfig == null)
            coreConfig = new CoreConfig(context);

        return coreConfig;
    }


    /**
     * Builds a new plugin on every call from the context and the Gson inherited from GsonModule.
     */
    public DataBasePlugin provideDataBasePlugin() {
        return new DataBasePlugin(context, provideGson());
    }


    /**
     * Each call builds a new DataBasePlugin and hands it, with the context, to
     * CoreDataBase.Companion.getInstance, which decides what database object is returned.
     */
    public CoreDataBase provideCoreDataBase() {
        return CoreDataBase.Companion.getInstance(context, provideDataBasePlugin());
    }


    public CommonHeaderProvider provideCommonHeaderContract() {
        return new CommonHeaderProvider(context, provideGson());
    }


    public RestRequestGeneratorContract providesRestRequestGeneratorContract() {
        return new RestRequestMapProvider(PhonePeManifest.INSTANCE);
    }


    public DeviceIdGenerator provideDeviceIdGenerator() {
        return DeviceIdGenerator.Companion.getInstance(context);
    }


    public NetworkAnalyticMangerContract provideNetworkAnalyticsManagerContract() {
        return new NetworkAnalyticsManager();
    }

    /**
     * Unlike the cached interceptors below, a new TokenInterceptor is built on every call.
     */
    public DataServiceInterceptor provideTokenInterceptor() {
        return new TokenInterceptor(context, PhonePeManifest.INSTANCE);
    }

    public DataServiceInterceptor provideNetworkCallAuthencityInterceptor() {
        // Built once per module from the shared CoreConfig; later calls return the cached
        // interceptor.
        if (networkCallAuthenticityInterceptor == null) {
            networkCallAuthenticityInterceptor = new NetworkCallAuthenticityInterceptor(provideCoreConfig());
        }
        return networkCallAuthenticityInterceptor;
    }

    public DataServiceInterceptor providerCoreRequestEncryptionInterceptor() {
        if (coreRequestEncryptionInterceptor == null) {
            coreRequestEncryptionInterceptor = new CoreRequestEncryptionInterceptor(provideContext(), provideCoreConfig(), provideGson());
        }
        return coreRequestEncryptionInterceptor;
    }

    public DataServiceInterceptor provideMailboxInterceptor() {
        if (mailboxInterceptor == null) {
            // Pulls the content resolver, CoreConfig, device id generator, Gson and context
            // together, only on the first call.
            mailboxInterceptor = new MailboxInterceptor(context.getContentResolver(), provideCoreConfig(), provideDeviceIdGenerator(), provideGson(), provideContext());
        }
        return mailboxInterceptor;
    }

    public DataServiceInterceptor provideHurdleInterceptor() {
        if (hurdleInterceptor == null) {
            hurdleInterceptor = new HurdleInterceptor(context);
        }
        return hurdleInterceptor;
    }

    public DataServiceInterceptor provideNetworkEventLoggerInterceptor(NetworkEventSkipHelper networkEventSkipHelper) {
        // Not cached: each call wraps the given skip helper in a new logger interceptor.
        return new NetworkEventLoggerInterceptor(provideCoreConfig(), networkEventSkipHelper, context);
    }

    public NetworkConfig providerNetworkConfig() {
        // Delegates to the NetworkInterceptorModule singleton for the same application context.
        return NetworkInterceptorModule.getInstance(context).providerNetworkConfig();
    }

    public SharedPreferences provideAuthSharedPref() {
        // Opens a private preferences file under a fixed name; Android returns the same object for
        // the same name within a process.
        return context.getSharedPreferences("ppe_business", Context.MODE_PRIVATE);
    }

    public TokenRequestExecutor provideTokenRequestExecutor() {
        return new TokenRequestExecutor(context);
    }

    public RequestDispatcher provideTokenRequestDispatcher() {
        // Each dispatcher gets its own new TokenRequestExecutor from provideTokenRequestExecutor.
        return new RequestDispatcher(context, provideTokenRequestExecutor());
    }

    public PrefUtil providePrefUtil() {
        return PrefUtil.getPrefUtil(context);
    }
}
