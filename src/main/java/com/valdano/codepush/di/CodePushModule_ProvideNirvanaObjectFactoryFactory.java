/*
 * Supplies the NirvanaObjectFactory by combining a Context, the NirvanaDependencyResolver and an
 * OrgApiProvider. Each get() pulls all three from their providers and hands them to the module.
 * When the resolver comes from the resolver factory, each get() here may also trigger that
 * factory's five-provider resolution.
 */
package com.valdano.codepush.di;

import android.content.Context;

import com.valdano.android.nirvana.v2.NirvanaDependencyResolver;
import com.valdano.android.nirvana.v2.NirvanaObjectFactory;
import com.valdano.cache.org.discovery.api.OrgApiProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CodePushModule_ProvideNirvanaObjectFactoryFactory implements Factory<NirvanaObjectFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<NirvanaDependencyResolver> nirvanaDependencyResolverProvider;

  private final Provider<OrgApiProvider> orgApiProviderProvider;

  public CodePushModule_ProvideNirvanaObjectFactoryFactory(Provider<Context> contextProvider, Provider<NirvanaDependencyResolver> nirvanaDependencyResolverProvider, Provider<OrgApiProvider> orgApiProviderProvider) {
    this.contextProvider = contextProvider;
    this.nirvanaDependencyResolverProvider = nirvanaDependencyResolverProvider;
    this.orgApiProviderProvider = orgApiProviderProvider;
  }

  @Override
  public NirvanaObjectFactory get() {
    // Arguments are fetched in the order context, resolver, org API provider, which matches the
    // parameter order of the module method.
    return provideNirvanaObjectFactory(contextProvider.get(), nirvanaDependencyResolverProvider.get(), orgApiProviderProvider.get());
  }

  public static CodePushModule_ProvideNirvanaObjectFactoryFactory create(Provider<Context> contextProvider, Provider<NirvanaDependencyResolver> nirvanaDependencyResolverProvider, Provider<OrgApiProvider> orgApiProviderProvider) {
    return new CodePushModule_ProvideNirvanaObjectFactoryFactory(contextProvider, nirvanaDependencyResolverProvider, orgApiProviderProvider);
  }

  // Null-checks the module's result and throws NullPointerException instead of returning null.
  public static NirvanaObjectFactory provideNirvanaObjectFactory(Context context,
      NirvanaDependencyResolver nirvanaDependencyResolver, OrgApiProvider orgApiProvider) {
    return Preconditions.checkNotNullFromProvides(CodePushModule.INSTANCE.provideNirvanaObjectFactory(context, nirvanaDependencyResolver, orgApiProvider));
  }
}
