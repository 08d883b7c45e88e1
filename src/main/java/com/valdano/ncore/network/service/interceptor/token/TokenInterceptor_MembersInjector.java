/*
 * Dagger members injector that fills a TokenInterceptor's token provider, request dispatcher and
 * core config fields, in that order, each from its own provider. The static inject methods each
 * assign one field and can be called on their own, for example by a component that already holds
 * the value.
 */
package com.valdano.ncore.network.service.interceptor.token;

import com.valdano.ncore.preference.CoreConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TokenInterceptor_MembersInjector implements MembersInjector<TokenInterceptor>  {
    private final Provider<TokenProvider> tokenProviderProvider;
    private final Provider<RequestDispatcher> requestDispatcherProvider;
    private final Provider<CoreConfig> coreConfigProvider;

    public TokenInterceptor_MembersInjector(Provider<TokenProvider> tokenProviderProvider,
            Provider<RequestDispatcher> requestDispatcherProvider, Provider<CoreConfig> coreConfigProvider) {
        this.tokenProviderProvider = tokenProviderProvider;
        this.requestDispatcherProvider = requestDispatcherProvider;
        this.coreConfigProvider = coreConfigProvider;
    }

    @Override
    public void injectMembers(TokenInterceptor instance) {
        // Each get() runs at injection time, so a provider that builds new objects gives this
        // interceptor its own instances, while a scoped one hands over shared ones.
        injectTokenProvider(instance, tokenProviderProvider.get());
        injectRequestDispatcher(instance, requestDispatcherProvider.get());
        injectCoreConfig(instance, coreConfigProvider.get());
    }

    public static void injectTokenProvider(TokenInterceptor instance, TokenProvider tokenProvider) {
        instance.tokenProvider = tokenProvider;
    }

    public static void injectRequestDispatcher(TokenInterceptor instance, RequestDispatcher requestDispatcher) {
        instance.requestDispatcher = requestDispatcher;
    }

    public static void injectCoreConfig(TokenInterceptor instance, CoreConfig coreConfig) {
        instance.coreConfig = coreConfig;
    }
}
