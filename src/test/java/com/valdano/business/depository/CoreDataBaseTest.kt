package com.valdano.business.depository

import android.app.Application
import androidx.room.Room
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.valdano.business.depository.core.CoreDataBase
import com.valdano.business.depository.core.Migration1To2
import com.valdano.business.depository.core.Migration2To3
import com.valdano.business.depository.core.Migration3To4
import com.valdano.business.depository.core.Migration4To5
import com.valdano.business.depository.core.pvsdk.entity.PvSdkEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

/**
 * The core database opens through getInstance as the app's bridge modules reach it; a KYC workflow
 * row is stored before the flow starts, read back by its id and deleted, as PvSdkModule does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreDataBaseTest {

    @Test
    fun workflowRowIsWrittenReadAndDeleted() {
        val db = CoreDataBase.getInstance(RuntimeEnvironment.getApplication(), object : ILegacyUpgradeCallback {})
        // Room refuses blocking queries on the main thread, so the DAOs run on a worker as in the app.
        val (row, deleted) = Executors.newSingleThreadExecutor().submit<Pair<PvSdkEntity?, Int>> {
            db.pvSdkDao().insertRecord(PvSdkEntity("wf-9", "KYC", "ONBOARD", "m-1", "ReviewDetails", "{}"))
            Pair(db.pvSdkDao().getPvWorkflowDetail("wf-9"), db.pvSdkDao().deleteRecord("wf-9"))
        }.get()
        assertEquals(PvSdkEntity("wf-9", "KYC", "ONBOARD", "m-1", "ReviewDetails", "{}"), row)
        assertEquals(1, deleted)
    }

    /**
     * A database at version 2 upgraded through the migrations to version 5 holds the workflow,
     * location and scoped storage tables exactly as a fresh install creates them, so Room's schema
     * check passes on it.
     */
    @Test
    fun tablesFromVersion2UpgradeMatchFreshInstall() {
        val app = RuntimeEnvironment.getApplication()
        val fresh = Room.inMemoryDatabaseBuilder(app, CoreDataBase::class.java).build().openHelper.writableDatabase
        val upgraded = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(app).name("core_v2").callback(
                object : SupportSQLiteOpenHelper.Callback(2) {
                    override fun onCreate(db: SupportSQLiteDatabase) = Migration1To2().migrate(db)
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }
            ).build()
        ).writableDatabase
        listOf(Migration2To3(), Migration3To4(), Migration4To5()).forEach { it.migrate(upgraded) }
        for (table in listOf("PvSdkTable", "location", "scopedAsyncStoreEntry")) {
            assertEquals(TableInfo.read(fresh, table), TableInfo.read(upgraded, table))
        }
    }
}
