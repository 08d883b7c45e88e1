/*
 * Builds the DynamicConfig for injection by taking a Context from its provider on every get() and
 * passing it to the module's provideDynamicConfig. The static provideDynamicConfig can be called
 * without a factory instance, and it throws NullPointerException rather than returning null when
 * the module yields none.
 */
package com.valdano.codepush.di;

import android.content.Context;

import com.valdano.codepush.react.utils.DynamicConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CodePushModule_ProvideDynamicConfigFactory implements Factory<DynamicConfig> {
  private final Provider<Context> contextProvider;

  public CodePushModule_ProvideDynamicConfigFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DynamicConfig get() {
    return provideDynamicConfig(contextProvider.get());
  }

  public static CodePushModule_ProvideDynamicConfigFactory create(Provider<Context> contextProvider) {
    return new CodePushModule_ProvideDynamicConfigFactory(contextProvider);
  }

  public static DynamicConfig provideDynamicConfig(Context context) {
    return Preconditions.checkNotNullFromProvides(CodePushModule.INSTANCE.provideDynamicConfig(context));
  }
}
