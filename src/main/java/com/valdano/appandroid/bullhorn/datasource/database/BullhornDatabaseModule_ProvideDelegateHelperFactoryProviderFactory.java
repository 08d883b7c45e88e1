/*
 * Static helper that calls provideDelegateHelperFactoryProvider on the given
 * BullhornDatabaseModule and throws NullPointerException when it returns null; the class is
 * abstract, so it cannot be instantiated directly.
 */
package com.valdano.appandroid.bullhorn.datasource.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class BullhornDatabaseModule_ProvideDelegateHelperFactoryProviderFactory
    implements Factory<DelegateHelperFactoryProvider> {

  public static DelegateHelperFactoryProvider provideDelegateHelperFactoryProvider(
      BullhornDatabaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDelegateHelperFactoryProvider());
  }
}
