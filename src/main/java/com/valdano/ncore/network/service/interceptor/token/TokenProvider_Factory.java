/*
 * Dagger factory that builds a TokenProvider from a Context, taken from its provider on each get()
 * call. newInstance only calls the constructor and sets no injected fields.
 */
package com.valdano.ncore.network.service.interceptor.token;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenProvider_Factory implements Factory<TokenProvider> {

  private final Provider<Context> contextProvider;

  public TokenProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TokenProvider get() {
    return newInstance(contextProvider.get());
  }

  public static TokenProvider newInstance(Context context) {
    return new TokenProvider(context);
  }
}
