/*
 * Dagger members injector that sets BaseFragment's pluginObjectFactory field, which
 * BaseFragment.onAttach triggers through PluginObjectFactoryComponent. Each injectMembers call
 * takes a fresh value from the provider and assigns it through the public static
 * injectPluginObjectFactory.
 */
package com.valdano.plugin.framework.ui;

import com.valdano.plugin.framework.PluginObjectFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<PluginObjectFactory> pluginObjectFactoryProvider;

  public BaseFragment_MembersInjector(Provider<PluginObjectFactory> pluginObjectFactoryProvider) {
    this.pluginObjectFactoryProvider = pluginObjectFactoryProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<PluginObjectFactory> pluginObjectFactoryProvider) {
    return new BaseFragment_MembersInjector(pluginObjectFactoryProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Nothing is cached; the provider decides whether fragments share one factory.
    injectPluginObjectFactory(instance, pluginObjectFactoryProvider.get());
  }

  public static void injectPluginObjectFactory(BaseFragment instance,
      PluginObjectFactory pluginObjectFactory) {
    // Writes the package-private field declared in BaseFragment, which is null until this runs.
    instance.pluginObjectFactory = pluginObjectFactory;
  }
}
