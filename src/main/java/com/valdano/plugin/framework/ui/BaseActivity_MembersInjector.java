/*
 * Dagger members injector that sets BaseActivity's pluginObjectFactory field from a provider.
 * injectMembers asks the provider for a factory on each call and writes it through the static
 * injectPluginObjectFactory, which can also be called directly.
 */
package com.valdano.plugin.framework.ui;

import com.valdano.plugin.framework.PluginObjectFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<PluginObjectFactory> pluginObjectFactoryProvider;

  public BaseActivity_MembersInjector(Provider<PluginObjectFactory> pluginObjectFactoryProvider) {
    this.pluginObjectFactoryProvider = pluginObjectFactoryProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<PluginObjectFactory> pluginObjectFactoryProvider) {
    return new BaseActivity_MembersInjector(pluginObjectFactoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Nothing is cached here; each injection takes whatever the provider returns at that moment.
    injectPluginObjectFactory(instance, pluginObjectFactoryProvider.get());
  }

  public static void injectPluginObjectFactory(BaseActivity instance,
      PluginObjectFactory pluginObjectFactory) {
    // A direct field write, so the field in BaseActivity cannot be private.
    instance.pluginObjectFactory = pluginObjectFactory;
  }
}
