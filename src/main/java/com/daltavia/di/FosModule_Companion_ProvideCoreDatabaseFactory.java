/*
 * Dagger factory for CoreDataBase that forwards to FosModule.Companion.provideCoreDatabase and
 * rejects a null result with NullPointerException through checkNotNullFromProvides.
 */
package com.daltavia.di;

import android.content.Context;

import com.valdano.business.depository.core.CoreDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class FosModule_Companion_ProvideCoreDatabaseFactory
    implements Factory<CoreDataBase> {

  public static CoreDataBase provideCoreDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(FosModule.Companion.provideCoreDatabase(context));
  }

  @Override
  public CoreDataBase get() {
    // The Factory entry point passes a null Context, since none is held.
    return provideCoreDatabase(null);
  }
}
