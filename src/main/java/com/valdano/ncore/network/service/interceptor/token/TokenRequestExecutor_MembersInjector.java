/*
 * Dagger members injector that sets the single tokenProvider field of a TokenRequestExecutor,
 * fetching it from the provider each time injectMembers runs. injectTokenProvider assigns an
 * instance the caller already holds.
 */
package com.valdano.ncore.network.service.interceptor.token;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TokenRequestExecutor_MembersInjector implements MembersInjector<TokenRequestExecutor> {

  private final Provider<TokenProvider> tokenProviderProvider;

  public TokenRequestExecutor_MembersInjector(Provider<TokenProvider> tokenProviderProvider) {
    this.tokenProviderProvider = tokenProviderProvider;
  }

  @Override
  public void injectMembers(TokenRequestExecutor instance) {
    injectTokenProvider(instance, tokenProviderProvider.get());
  }

  public static void injectTokenProvider(TokenRequestExecutor instance, TokenProvider tokenProvider) {
    instance.tokenProvider = tokenProvider;
  }
}
