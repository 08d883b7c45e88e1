/*
 * Declares the dependency graph shared across the app. Accessor methods hand out CoreConfig, Gson
 * and the network interceptors, and the inject methods fill fields of objects that were
 * constructed outside the graph. Initializer.init is the entry point: it obtains the component
 * from CoreInjectionHelper once and caches it, so every later init call returns that same
 * component.
 */
package com.valdano.ncore.dagger.component;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.ncore.dagger.CoreInjectionHelper;
import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor;
import com.valdano.ncore.network.service.interceptor.hurdle.HurdleInterceptor;
import com.valdano.ncore.network.service.interceptor.token.RequestDispatcher;
import com.valdano.ncore.network.service.interceptor.token.TokenInterceptor;
import com.valdano.ncore.network.service.interceptor.token.TokenProvider;
import com.valdano.ncore.network.service.interceptor.token.TokenRequestExecutor;
import com.valdano.ncore.network.service.security.PrefUtil;
import com.valdano.ncore.network.service.security.encryption.KeyStoreNetworkProcessor;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.phonepecore.headerProvider.CommonHeaderProvider;

public interface CoreSingletonComponent {
    CoreConfig provideCoreConfig();

    Gson provideGson();

    /**
     * Six accessors share the return type DataServiceInterceptor; the method called, not the type,
     * decides which interceptor comes back.
     */
    DataServiceInterceptor provideTokenInterceptor();

    DataServiceInterceptor provideMailboxInterceptor();

    DataServiceInterceptor providerCoreRequestEncryptionInterceptor();

    DataServiceInterceptor providerNetworkCallAuthencityInterceptor();

    DataServiceInterceptor provideHurdleInterceptor();

    DataServiceInterceptor provideNetworkEventLoggerInterceptor();

    /**
     * Each inject overload sets fields on an object that already exists, so the object has to be
     * passed here before it reads those fields.
     */
    void inject(CommonHeaderProvider contract);

    void inject(TokenInterceptor tokenInterceptor);

    void inject(TokenProvider tokenProvider);

    void inject(TokenRequestExecutor tokenRequestExecutor);

    void inject(RequestDispatcher requestDispatcher);

    void inject(PrefUtil prefUtil);

    void inject(KeyStoreNetworkProcessor keyStoreNetworkProcessor);

    void inject(HurdleInterceptor hurdleInterceptor);

    public static final class Initializer {
        /**
         * A separate cache from CoreInjectionHelper's; once init has run, both hold the same
         * component.
         */
        private static CoreSingletonComponent coreSingletonComponent;

        /**
         * Synchronized on the Initializer class, so concurrent first calls build the graph once;
         * the context matters only on the first call.
         */
        public static synchronized CoreSingletonComponent init(Context context) {
            if (coreSingletonComponent == null) {
                coreSingletonComponent = CoreInjectionHelper.getInstance().initCoreSingletonComponent(context);
            }

            return coreSingletonComponent;
        }
    }
}
