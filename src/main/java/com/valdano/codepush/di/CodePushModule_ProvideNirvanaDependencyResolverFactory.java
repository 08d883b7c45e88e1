package com.valdano.codepush.di;

import com.valdano.android.nirvana.v2.NirvanaDependencyResolver;
import com.valdano.codepush.contract.CodePushContract;
import com.valdano.codepush.nirvana.NirvanaAnalyticsManager;
import com.valdano.codepush.nirvana.NirvanaContract;
import com.valdano.codepush.nirvana.NirvanaDeviceInfoProvider;
import com.valdano.codepush.nirvana.NirvanaLanguageConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CodePushModule_ProvideNirvanaDependencyResolverFactory implements Factory<NirvanaDependencyResolver> {
  // Static entry point that hands all five collaborators to the module as they are. A null
  // resolver from the module becomes a NullPointerException here instead of surfacing later at an
  // injection site.
  public static NirvanaDependencyResolver provideNirvanaDependencyResolver(
      NirvanaDeviceInfoProvider nirvanaDeviceInfoProvider,
      NirvanaAnalyticsManager nirvanaAnalyticsManager, NirvanaLanguageConfig nirvanaLanguageConfig,
      NirvanaContract nirvanaContract, CodePushContract codePushContract) {
    return Preconditions.checkNotNullFromProvides(CodePushModule.INSTANCE.provideNirvanaDependencyResolver(nirvanaDeviceInfoProvider, nirvanaAnalyticsManager, nirvanaLanguageConfig, nirvanaContract, codePushContract));
  }
}
