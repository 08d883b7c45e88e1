/*
 * Supplies the DataProviderDatabase by taking the application Context from its provider on each
 * get() and passing it to the module's provideDatabase. This factory keeps no instance, so whether
 * the database is reused depends on the module or on scoping. A null result from the module raises
 * NullPointerException.
 */
package com.valdano.centraldataprovider.hilt;

import android.content.Context;

import com.valdano.centraldataprovider.database.DataProviderDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CDPModule_ProvideDatabaseFactory implements Factory<DataProviderDatabase> {
  private final Provider<Context> appContextProvider;

  public CDPModule_ProvideDatabaseFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DataProviderDatabase get() {
    return provideDatabase(appContextProvider.get());
  }

  public static CDPModule_ProvideDatabaseFactory create(Provider<Context> appContextProvider) {
    return new CDPModule_ProvideDatabaseFactory(appContextProvider);
  }

  public static DataProviderDatabase provideDatabase(Context appContext) {
    return Preconditions.checkNotNullFromProvides(CDPModule.INSTANCE.provideDatabase(appContext));
  }
}
