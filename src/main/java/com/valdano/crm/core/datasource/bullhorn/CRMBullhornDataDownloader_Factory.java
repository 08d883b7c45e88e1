/*
 * Creates CRMBullhornDataDownloader objects from a Context and a CRMConfigProvider, resolved from
 * their providers on each get call and passed to the constructor via newInstance. The downloader's
 * six other dependencies come from CRMBullhornDataDownloader_MembersInjector, so calling
 * newInstance directly leaves those fields for that injector to fill.
 */
package com.valdano.crm.core.datasource.bullhorn;

import android.content.Context;

import com.valdano.crm.core.datasource.config.CRMConfigProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CRMBullhornDataDownloader_Factory implements Factory<CRMBullhornDataDownloader> {
  private final Provider<Context> contextProvider;

  private final Provider<CRMConfigProvider> configProvider;

  public CRMBullhornDataDownloader_Factory(Provider<Context> contextProvider,
      Provider<CRMConfigProvider> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public CRMBullhornDataDownloader get() {
    return newInstance(contextProvider.get(), configProvider.get());
  }

  public static CRMBullhornDataDownloader_Factory create(Provider<Context> contextProvider,
      Provider<CRMConfigProvider> configProvider) {
    return new CRMBullhornDataDownloader_Factory(contextProvider, configProvider);
  }

  public static CRMBullhornDataDownloader newInstance(Context context,
      CRMConfigProvider config) {
    return new CRMBullhornDataDownloader(context, config);
  }
}
