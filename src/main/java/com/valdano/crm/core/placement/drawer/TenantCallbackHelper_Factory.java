/*
 * Supplies TenantCallbackHelper instances built from a provided Context, resolving the context
 * only when get is called.
 */
package com.valdano.crm.core.placement.drawer;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TenantCallbackHelper_Factory implements Factory<TenantCallbackHelper> {
  private final Provider<Context> contextProvider;

  public TenantCallbackHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TenantCallbackHelper get() {
    // The context is fetched again on every get, and each call constructs a new
    // TenantCallbackHelper around it.
    return newInstance(contextProvider.get());
  }

  public static TenantCallbackHelper_Factory create(Provider<Context> contextProvider) {
    return new TenantCallbackHelper_Factory(contextProvider);
  }

  public static TenantCallbackHelper newInstance(Context context) {
    return new TenantCallbackHelper(context);
  }
}
