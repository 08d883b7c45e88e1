package com.valdano.eleven

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.valdano.centraldataprovider.database.DataProviderDatabase
import com.valdano.eleven.encryption.EncryptUtilsM
import com.valdano.eleven.encryption.IEleven
import com.valdano.eleven.sqliteRoom.DBStateManager
import com.valdano.eleven.sqliteRoom.DelegateHelperFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A Room database opened through the encrypted SupportSQLiteOpenHelper.Factory (the sqlitecrypt stand-in,
 * the key from the native stand-in libsecure-keys).
 */
@RunWith(RobolectricTestRunner::class)
class EncryptedRoomTest {

    private class TestEleven(override val applicationContext: Context, private val intended: Int = 0) : IEleven {
        override val appInstanceUniqueId = "instance-1"
        override val aliasForEleven = "E1"
        override fun shouldUseRelinker() = true
        override fun closeBeforeDBRecreated(context: Context) {}
        override fun sendJNILoaderEvent(analyticsHashMap: HashMap<String, String>) {}
        override fun sendDBRecreateEvent(fallbackLevel1Used: Boolean, fallbackLevel2Used: Boolean, recreationCause: String, sessionLogs: String) {}
        override fun sendRetrievalFailEvent(fallbackLevel1Used: Boolean, fallbackLevel2Used: Boolean, fallbackLevel3Used: Boolean, logMsg: String) {}
        override fun logException(e: Throwable) {}
        override fun logException(e: Exception) {}
        override fun getCurrentDBState() = -1
        override fun getIntendedDBState() = intended
        override fun afterDBRecreated(onResetFinish: (Boolean, Throwable) -> Unit) {}
        override fun markDependents(context: Context, dbName: String, recreationReason: String) {}
    }

    private val context = RuntimeEnvironment.getApplication()
    private val eleven = TestEleven(context)

    private fun open() = Room.databaseBuilder(context, DataProviderDatabase::class.java, "eleven_e1")
        .openHelperFactory(DelegateHelperFactory.getFactory(eleven))
        .allowMainThreadQueries()
        .build()

    @After
    fun clearSecret() {
        System.clearProperty("secure.keys.secret")
    }

    @Test
    fun rowWrittenThroughTheFactoryIsReadBackAfterReopening() {
        System.setProperty("secure.keys.secret", "test-secret")
        val first = open()
        first.openHelper.writableDatabase.insert("sms_buffer", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("time_received", 42L)
            put("address", "BANK")
            put("body", "credited")
            put("complete_meta", "{}")
        })
        first.close()

        val second = open()
        second.openHelper.writableDatabase.query("SELECT address, body FROM sms_buffer WHERE time_received = ?", arrayOf<Any>(42L)).use {
            assertTrue(it.moveToFirst())
            assertEquals("BANK", it.getString(0))
            assertEquals("credited", it.getString(1))
            assertEquals(1, it.count)
        }
        second.close()

        // No keystore here, so the key came from the level-1 fallback: the native library, given the
        // instance id and alias.
        assertEquals("test-secret:instance-1E1", EncryptUtilsM(eleven, context, "eleven_e1").getCurrentKey())
    }

    @Test
    fun encryptionOperationFollowsCurrentAndIntendedState() {
        // 3 encrypt, 4 decrypt, 6 use the intended key, 7 recreate
        val wantsEncrypted = DBStateManager(context, "eleven_ops", TestEleven(context, intended = 0))
        val wantsPlain = DBStateManager(context, "eleven_ops", TestEleven(context, intended = 1))
        assertEquals(7, wantsEncrypted.inferDBEncryptionOperation(-1))
        assertEquals(3, wantsEncrypted.inferDBEncryptionOperation(1))
        assertEquals(4, wantsPlain.inferDBEncryptionOperation(0))
        assertEquals(6, wantsPlain.inferDBEncryptionOperation(1))
        assertEquals(6, wantsPlain.inferDBEncryptionOperation(2))
        assertThrows(IllegalStateException::class.java) {
            DBStateManager(context, "eleven_ops", TestEleven(context, intended = -1)).inferDBEncryptionOperation(0)
        }
    }
}
