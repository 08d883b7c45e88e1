/*
 * Room DAO interface exposed through BullhornDatabase.sherlockDao(). It declares no query methods.
 */
package com.valdano.appandroid.bullhorn.datasource.database.dao

import androidx.room.Dao

@Dao
interface SherlockDao
