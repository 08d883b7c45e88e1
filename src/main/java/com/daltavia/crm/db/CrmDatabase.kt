/*
 * Declares the Room database file rn_crm_database, which holds CRM placements, message views,
 * topic sync pointers, messages and killswitches, and exposes one DAO per area. getInstance lazily
 * builds a single process-wide instance, using double-checked locking on the companion object.
 * Upgrades from schema versions 1 and 2 run the CRM library's migration classes in sequence.
 */
package com.daltavia.crm.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valdano.crm.db.dao.CRMDao
import com.valdano.crm.db.dao.CRMKillswitchDao
import com.valdano.crm.db.dao.CRMMessageDao
import com.valdano.crm.db.dao.CRMTopicSyncPointersDao
import com.valdano.crm.db.dao.DropPlacementDao
import com.valdano.crm.db.dao.DropPlacementViewDao
import com.valdano.crm.db.dao.InappPlacementDao
import com.valdano.crm.db.dao.InappPlacementViewDao
import com.valdano.crm.db.dao.InterstitialPlacementDao
import com.valdano.crm.db.dao.InterstitialPlacementViewDao
import com.valdano.crm.db.dao.MessagePlacementDao
import com.valdano.crm.db.dao.NotifInboxViewDao
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao
import com.valdano.crm.db.dao.NotificationDrawerViewDao
import com.valdano.crm.db.entity.CRMKillswitch
import com.valdano.crm.db.entity.CRMMessage
import com.valdano.crm.db.view.DropMessageView
import com.valdano.crm.db.entity.DropPlacement
import com.valdano.crm.db.entity.InAppPlacement
import com.valdano.crm.db.view.InappMessageView
import com.valdano.crm.db.entity.InboxPlacement
import com.valdano.crm.db.view.InterstitialMessageView
import com.valdano.crm.db.entity.InterstitialPlacement
import com.valdano.crm.db.view.NotifInboxMessageView
import com.valdano.crm.db.view.NotificationDrawerMessageView
import com.valdano.crm.db.entity.NotificationDrawerPlacement
import com.valdano.crm.db.entity.TopicSyncPointer
import com.valdano.crm.db.migration.Migration2To3
import com.valdano.crm.db.migration.Migration3To4
import com.valdano.crm.db.migration.Migration4To5
import com.valdano.crm.db.migration.Migration5To6
import com.valdano.crm.db.migration.Migration6To7
import com.valdano.crm.db.migration.Migration7To8

/**
 * The version must equal the end of the last registered migration (3). No destructive fallback is
 * configured, so Room fails to open an older file if no migration path covers its version.
 */
@Database(
    entities = [
        InAppPlacement::class,
        InappMessageView::class,
        InterstitialPlacement::class,
        InterstitialMessageView::class,
        NotificationDrawerPlacement::class,
        NotificationDrawerMessageView::class,
        InboxPlacement::class,
        NotifInboxMessageView::class,
        DropPlacement::class,
        DropMessageView::class,
        TopicSyncPointer::class,
        CRMMessage::class,
        CRMKillswitch::class
    ],
    version = 3
)
/**
 * Room generates the implementation, and each abstract val becomes a DAO accessor on the generated
 * class.
 */
abstract class CrmDatabase : RoomDatabase() {
    abstract val inappPlacementDao: InappPlacementDao
    abstract val inappPlacementViewDao: InappPlacementViewDao
    abstract val interstitialPlacementDao: InterstitialPlacementDao
    abstract val interstitialPlacementViewDao: InterstitialPlacementViewDao
    abstract val notificationDrawerPlacementDao: NotificationDrawerPlacementDao
    abstract val notificationDrawerViewDao: NotificationDrawerViewDao
    abstract val messagePlacementDao: MessagePlacementDao
    abstract val messageInboxViewDao: NotifInboxViewDao
    abstract val dropPlacementDao: DropPlacementDao
    abstract val dropPlacementViewDao: DropPlacementViewDao
    abstract val cRMTopicSyncPointersDao: CRMTopicSyncPointersDao
    abstract val cRMDao: CRMDao
    abstract val cRMKillswitchDao: CRMKillswitchDao
    abstract val cRMMessageDao: CRMMessageDao

    companion object {
        @Volatile
        var instance: CrmDatabase? = null

        fun getInstance(context: Context): CrmDatabase {
            // The fast path reads without locking. Only a null result takes the lock, and the
            // second null check inside stops a thread that waited from building a second database.
            return instance ?: synchronized(this) {
                instance ?: buildDataBase(context).also { instance = it }
            }
        }

        // Database versions 1->2 and 2->3 replay the CRM library's migrations 2->7 and 7->8.
        private fun buildDataBase(context: Context): CrmDatabase {
            // Room chains migrations by version. A device on version 1 runs the 1-to-2 lambda and
            // then the 2-to-3 lambda, which is all six library migrations. A device on version 2
            // runs only Migration7To8, and a fresh install creates schema 3 directly.
            return Room.databaseBuilder(context, CrmDatabase::class.java, "rn_crm_database")
                .addMigrations(
                    Migration(1, 2) { database: SupportSQLiteDatabase ->
                        Migration2To3().migrate(database)
                        // Order matters here because each step expects the schema left by the
                        // previous one, so the library steps must run in ascending order inside
                        // the single 1-to-2 migration.
                        Migration3To4().migrate(database)
                        Migration4To5().migrate(database)
                        Migration5To6().migrate(database)
                        Migration6To7().migrate(database)
                    },
                    Migration(2, 3) { database: SupportSQLiteDatabase ->
                        Migration7To8().migrate(database)
                    }
                )
                .build()
        }
    }
}
