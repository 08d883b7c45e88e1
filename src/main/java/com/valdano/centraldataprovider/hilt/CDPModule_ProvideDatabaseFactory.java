package com.valdano.centraldataprovider.hilt;

import android.content.Context;

import com.valdano.centraldataprovider.database.DataProviderDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CDPModule_ProvideDatabaseFactory implements Factory<DataProviderDatabase> {
  // Throws NullPointerException rather than letting a null database from the module reach
  // injection sites.
  public static DataProviderDatabase provideDatabase(Context appContext) {
    return Preconditions.checkNotNullFromProvides(CDPModule.INSTANCE.provideDatabase(appContext));
  }
}
