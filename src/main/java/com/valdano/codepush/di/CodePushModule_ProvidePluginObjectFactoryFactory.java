package com.valdano.codepush.di;

import com.valdano.plugin.framework.PluginObjectFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CodePushModule_ProvidePluginObjectFactoryFactory implements Factory<PluginObjectFactory> {
  // Takes no inputs; a null factory from the module throws NullPointerException.
  public static PluginObjectFactory providePluginObjectFactory() {
    return Preconditions.checkNotNullFromProvides(CodePushModule.INSTANCE.providePluginObjectFactory());
  }
}
