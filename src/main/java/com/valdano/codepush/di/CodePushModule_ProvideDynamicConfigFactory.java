package com.valdano.codepush.di;

import android.content.Context;

import com.valdano.codepush.react.utils.DynamicConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CodePushModule_ProvideDynamicConfigFactory implements Factory<DynamicConfig> {
  // Static, so callers need no factory instance; a null result throws NullPointerException.
  public static DynamicConfig provideDynamicConfig(Context context) {
    return Preconditions.checkNotNullFromProvides(CodePushModule.INSTANCE.provideDynamicConfig(context));
  }
}
