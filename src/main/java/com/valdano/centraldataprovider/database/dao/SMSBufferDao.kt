/*
 * Room data access interface that the database hands out through smsBufferDao().
 */
package com.valdano.centraldataprovider.database.dao

import androidx.room.Dao

@Dao
interface SMSBufferDao {
}
