/*
 * Dagger factory for OrgApiProvider that forwards to FosModule.Companion.provideOrgApiProvider.
 * checkNotNullFromProvides turns a null result into a NullPointerException.
 */
package com.daltavia.di;

import android.content.Context;

import com.valdano.cache.org.discovery.api.OrgApiProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class FosModule_Companion_ProvideOrgApiProviderFactory
    implements Factory<OrgApiProvider> {

  public static OrgApiProvider provideOrgApiProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(FosModule.Companion.provideOrgApiProvider(context));
  }

  @Override
  public OrgApiProvider get() {
    // No Context is stored, so get() supplies null to the provider.
    return provideOrgApiProvider(null);
  }
}
