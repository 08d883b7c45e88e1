/*
 * Supplies the PluginObjectFactory, which needs no dependencies. create returns one shared factory
 * instance, yet each get() still calls the module, so whether the product itself is shared is up
 * to the module.
 */
package com.valdano.codepush.di;

import com.valdano.plugin.framework.PluginObjectFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CodePushModule_ProvidePluginObjectFactoryFactory implements Factory<PluginObjectFactory> {
  @Override
  public PluginObjectFactory get() {
    return providePluginObjectFactory();
  }

  public static CodePushModule_ProvidePluginObjectFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PluginObjectFactory providePluginObjectFactory() {
    return Preconditions.checkNotNullFromProvides(CodePushModule.INSTANCE.providePluginObjectFactory());
  }

  // The JVM initializes this holder, and so builds INSTANCE, once and thread-safely on the first
  // create call.
  private static final class InstanceHolder {
    private static final CodePushModule_ProvidePluginObjectFactoryFactory INSTANCE = new CodePushModule_ProvidePluginObjectFactoryFactory();
  }
}
