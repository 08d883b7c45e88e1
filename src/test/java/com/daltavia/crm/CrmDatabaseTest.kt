package com.daltavia.crm

import android.app.Application
import com.daltavia.crm.db.CrmDatabase
import com.valdano.crm.contract.model.PNState
import com.valdano.crm.db.entity.CRMMessage
import com.valdano.crm.db.entity.InterstitialPlacement
import com.valdano.crm.db.entity.NotificationDrawerPlacement
import com.valdano.crm.db.model.InterstitialState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrmDatabaseTest {

    @Test
    fun pushPlacementStoredForAMessageIsReadBack() {
        val db = CrmDatabase.getInstance(RuntimeEnvironment.getApplication())
        val message = CRMMessage("m1", null, "server", "drawer", "{}", "c1", "{}", null, 1000L, 9000L)
        // Room refuses blocking queries on the main thread, so the DAOs run on a worker as in the app.
        val (state, count, seenCount) = Executors.newSingleThreadExecutor().submit<Triple<String?, Int, Int?>> {
            db.cRMMessageDao.upsert(message)
            db.cRMMessageDao.upsert(message.copy(meta = "{\"v\":2}"))
            db.notificationDrawerPlacementDao.upsert(
                NotificationDrawerPlacement("m1", "t", PNState.RECEIVED, null, null, 1, 0, 9000L, false, null)
            )
            db.interstitialPlacementDao.upsertReplacing(
                InterstitialPlacement("p1", "m1", InterstitialState.RECEIVED, "APP", "t", 0L, 9000L, false, "cat",
                    null, null, null, null, null, 3, 1)
            )
            Triple(
                db.notificationDrawerPlacementDao.getReadStatus("m1"),
                db.notificationDrawerViewDao.getDrawerMessagesCount(),
                db.interstitialPlacementDao.getSeenCount("m1")
            )
        }.get()
        assertEquals("RECEIVED", state)
        assertEquals(1, count)
        assertEquals(1, seenCount)
    }
}
