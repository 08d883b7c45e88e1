package com.valdano.business.depository

import android.app.Application
import com.valdano.business.depository.core.CoreDataBase
import com.valdano.business.depository.core.auth.entity.AuthEntity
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
        val (row, deleted, auth) = Executors.newSingleThreadExecutor().submit<Triple<PvSdkEntity, Int, String?>> {
            db.pvSdkDao().insertRecord(PvSdkEntity("wf-9", "KYC", "ONBOARD", "m-1", "ReviewDetails", "{}"))
            db.authDao().insertAuth(AuthEntity("k1", "a"))
            db.authDao().insertAuth(AuthEntity("k1", "b"))
            Triple(db.pvSdkDao().getPvWorkflowDetail("wf-9"), db.pvSdkDao().deleteRecord("wf-9"), db.authDao().getAuth("k1"))
        }.get()
        assertEquals(PvSdkEntity("wf-9", "KYC", "ONBOARD", "m-1", "ReviewDetails", "{}"), row)
        assertEquals(1, deleted)
        // a second auth under the same key replaces the first
        assertEquals("b", auth)
    }
}
