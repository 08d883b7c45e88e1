/*
 * Abstract RoomDatabase base that CoreDataBase extends.
 */
package com.valdano.business.depository

import androidx.room.RoomDatabase

abstract class PhonePeBusinessDataBase : RoomDatabase()
