package com.valdano.centraldataprovider.hilt;

import com.valdano.centraldataprovider.database.DataProviderDatabase;
import com.valdano.centraldataprovider.database.dao.SMSBufferDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CDPModule_GetSMSDaoFactory implements Factory<SMSBufferDao> {
  // Throws NullPointerException if the module returns null, so consumers of SMSBufferDao never
  // receive null.
  public static SMSBufferDao getSMSDao(DataProviderDatabase db) {
    return Preconditions.checkNotNullFromProvides(CDPModule.INSTANCE.getSMSDao(db));
  }
}
