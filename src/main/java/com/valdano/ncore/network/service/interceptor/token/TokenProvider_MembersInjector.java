/*
 * Dagger members injector that sets a TokenProvider's config, core database and token repository
 * fields from their providers, in that order. It complements TokenProvider_Factory, which only
 * constructs the object, so these fields stay null until injectMembers or the static setters run.
 */
package com.valdano.ncore.network.service.interceptor.token;

import com.valdano.business.depository.core.CoreDataBase;
import com.valdano.ncore.preference.CoreConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TokenProvider_MembersInjector implements MembersInjector<TokenProvider> {

  private final Provider<CoreConfig> configProvider;
  private final Provider<CoreDataBase> coreDatabaseProvider;
  private final Provider<TokenRepository> tokenRepositoryProvider;

  public TokenProvider_MembersInjector(Provider<CoreConfig> configProvider,
      Provider<CoreDataBase> coreDatabaseProvider, Provider<TokenRepository> tokenRepositoryProvider) {
    this.configProvider = configProvider;
    this.coreDatabaseProvider = coreDatabaseProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
  }

  @Override
  public void injectMembers(TokenProvider instance) {
    // Providers are queried at injection time, not at construction, so separate calls to
    // injectMembers can receive different instances when the bindings are unscoped.
    injectConfig(instance, configProvider.get());
    injectCoreDatabase(instance, coreDatabaseProvider.get());
    injectTokenRepository(instance, tokenRepositoryProvider.get());
  }

  public static void injectConfig(TokenProvider instance, CoreConfig config) {
    instance.config = config;
  }

  public static void injectCoreDatabase(TokenProvider instance, CoreDataBase coreDatabase) {
    instance.coreDatabase = coreDatabase;
  }

  public static void injectTokenRepository(TokenProvider instance, TokenRepository tokenRepository) {
    instance.tokenRepository = tokenRepository;
  }
}
