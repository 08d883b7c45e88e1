/*
 * Builds the NirvanaDependencyResolver from five collaborators: device info, analytics, language
 * config and two contracts. The constructor stores one provider per collaborator, and get()
 * resolves all five and passes them to the module's provideNirvanaDependencyResolver. The result
 * is null-checked before it is returned. The static method lets a caller that already holds the
 * five objects skip the providers entirely.
 */
package com.valdano.codepush.di;

import com.valdano.android.nirvana.v2.NirvanaDependencyResolver;
import com.valdano.codepush.contract.CodePushContract;
import com.valdano.codepush.nirvana.NirvanaAnalyticsManager;
import com.valdano.codepush.nirvana.NirvanaContract;
import com.valdano.codepush.nirvana.NirvanaDeviceInfoProvider;
import com.valdano.codepush.nirvana.NirvanaLanguageConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CodePushModule_ProvideNirvanaDependencyResolverFactory implements Factory<NirvanaDependencyResolver> {
  // Providers are stored rather than their values, so each get() asks them afresh, and their
  // scoping decides whether the same instances come back.
  private final Provider<NirvanaDeviceInfoProvider> nirvanaDeviceInfoProviderProvider;

  private final Provider<NirvanaAnalyticsManager> nirvanaAnalyticsManagerProvider;

  private final Provider<NirvanaLanguageConfig> nirvanaLanguageConfigProvider;

  private final Provider<NirvanaContract> nirvanaContractProvider;

  private final Provider<CodePushContract> codePushContractProvider;

  public CodePushModule_ProvideNirvanaDependencyResolverFactory(Provider<NirvanaDeviceInfoProvider> nirvanaDeviceInfoProviderProvider, Provider<NirvanaAnalyticsManager> nirvanaAnalyticsManagerProvider, Provider<NirvanaLanguageConfig> nirvanaLanguageConfigProvider, Provider<NirvanaContract> nirvanaContractProvider, Provider<CodePushContract> codePushContractProvider) {
    this.nirvanaDeviceInfoProviderProvider = nirvanaDeviceInfoProviderProvider;
    this.nirvanaAnalyticsManagerProvider = nirvanaAnalyticsManagerProvider;
    this.nirvanaLanguageConfigProvider = nirvanaLanguageConfigProvider;
    this.nirvanaContractProvider = nirvanaContractProvider;
    this.codePushContractProvider = codePushContractProvider;
  }

  @Override
  public NirvanaDependencyResolver get() {
    // Providers are resolved left to right in parameter order, so if one provider throws, the
    // later providers are never asked and no resolver is built.
    return provideNirvanaDependencyResolver(nirvanaDeviceInfoProviderProvider.get(), nirvanaAnalyticsManagerProvider.get(), nirvanaLanguageConfigProvider.get(), nirvanaContractProvider.get(), codePushContractProvider.get());
  }

  public static CodePushModule_ProvideNirvanaDependencyResolverFactory create(Provider<NirvanaDeviceInfoProvider> nirvanaDeviceInfoProviderProvider, Provider<NirvanaAnalyticsManager> nirvanaAnalyticsManagerProvider, Provider<NirvanaLanguageConfig> nirvanaLanguageConfigProvider, Provider<NirvanaContract> nirvanaContractProvider, Provider<CodePushContract> codePushContractProvider) {
    return new CodePushModule_ProvideNirvanaDependencyResolverFactory(nirvanaDeviceInfoProviderProvider, nirvanaAnalyticsManagerProvider, nirvanaLanguageConfigProvider, nirvanaContractProvider, codePushContractProvider);
  }

  // Throws NullPointerException if the module returns null, so injected consumers can rely on a
  // non-null resolver.
  public static NirvanaDependencyResolver provideNirvanaDependencyResolver(
      NirvanaDeviceInfoProvider nirvanaDeviceInfoProvider,
      NirvanaAnalyticsManager nirvanaAnalyticsManager, NirvanaLanguageConfig nirvanaLanguageConfig,
      NirvanaContract nirvanaContract, CodePushContract codePushContract) {
    return Preconditions.checkNotNullFromProvides(CodePushModule.INSTANCE.provideNirvanaDependencyResolver(nirvanaDeviceInfoProvider, nirvanaAnalyticsManager, nirvanaLanguageConfig, nirvanaContract, codePushContract));
  }
}
