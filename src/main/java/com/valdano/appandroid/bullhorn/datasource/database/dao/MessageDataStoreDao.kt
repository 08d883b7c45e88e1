package com.valdano.appandroid.bullhorn.datasource.database.dao

import androidx.room.Dao

/**
 * Declares no queries. MessageDataStoreEntity rows are written through
 * MessageDao.insertMessageStoreData.
 */
@Dao
abstract class MessageDataStoreDao
