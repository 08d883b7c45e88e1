/*
 * Supplies the SMS buffer DAO for injection. get() resolves the database from its provider on each
 * call and hands it to the module's getSMSDao. The static getSMSDao throws NullPointerException if
 * the module returns null, so consumers never receive a null DAO.
 */
package com.valdano.centraldataprovider.hilt;

import com.valdano.centraldataprovider.database.DataProviderDatabase;
import com.valdano.centraldataprovider.database.dao.SMSBufferDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CDPModule_GetSMSDaoFactory implements Factory<SMSBufferDao> {
  private final Provider<DataProviderDatabase> dbProvider;

  public CDPModule_GetSMSDaoFactory(Provider<DataProviderDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SMSBufferDao get() {
    return getSMSDao(dbProvider.get());
  }

  public static CDPModule_GetSMSDaoFactory create(Provider<DataProviderDatabase> dbProvider) {
    return new CDPModule_GetSMSDaoFactory(dbProvider);
  }

  public static SMSBufferDao getSMSDao(DataProviderDatabase db) {
    return Preconditions.checkNotNullFromProvides(CDPModule.INSTANCE.getSMSDao(db));
  }
}
