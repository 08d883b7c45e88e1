/*
 * Dagger factory for CrmDatabase: get pulls a Context from its provider and hands it to
 * CrmModule.Companion.provideCrmDatabase. The static provideCrmDatabase wraps that call in
 * checkNotNullFromProvides, so a null result fails with an exception instead of being injected.
 */
package com.daltavia.crm.di;

import android.content.Context;

import com.daltavia.crm.db.CrmDatabase;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CrmModule_Companion_ProvideCrmDatabaseFactory implements Factory<CrmDatabase> {
  private final Provider<Context> contextProvider;

  public CrmModule_Companion_ProvideCrmDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CrmDatabase get() {
    return provideCrmDatabase(contextProvider.get());
  }

  public static CrmDatabase provideCrmDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(CrmModule.Companion.provideCrmDatabase(context));
  }
}
