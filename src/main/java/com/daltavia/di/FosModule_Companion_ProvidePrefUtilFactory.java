/*
 * Dagger factory for PrefUtil. providePrefUtil forwards to FosModule.Companion, and
 * checkNotNullFromProvides throws NullPointerException when the module returns null.
 */
package com.daltavia.di;

import android.content.Context;

import com.valdano.ncore.network.service.security.PrefUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class FosModule_Companion_ProvidePrefUtilFactory
    implements Factory<PrefUtil> {

  public static PrefUtil providePrefUtil(Context context) {
    return Preconditions.checkNotNullFromProvides(FosModule.Companion.providePrefUtil(context));
  }

  @Override
  public PrefUtil get() {
    // get() takes the same path with a null Context.
    return providePrefUtil(null);
  }
}
