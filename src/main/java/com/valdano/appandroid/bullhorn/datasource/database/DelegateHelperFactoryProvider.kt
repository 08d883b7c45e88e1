/*
 * Default source of a custom SQLite open-helper factory. Returning null makes BullhornDatabase
 * keep Room's default helper, and subclasses can override provideFactory.
 */
package com.valdano.appandroid.bullhorn.datasource.database

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper

open class DelegateHelperFactoryProvider {
    open fun provideFactory(context : Context): SupportSQLiteOpenHelper.Factory? {
        return null
    }
}
