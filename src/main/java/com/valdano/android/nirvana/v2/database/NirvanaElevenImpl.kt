/*
 * Implements IEleven so the Eleven encryption package can read Nirvana settings and report storage
 * events. The retrieval-fail and database-recreate hooks build an event from nirvanaObjectFactory
 * and tag it with the database name and fallback flags. They send it through the injected
 * analytics manager and then write a debug log. Contract queries such as the relinker switch, the
 * upgrade notice and the instance id are forwarded to the factory's nirvanaContract.
 * closeBeforeDBRecreated closes the factory's NirvanaDatabase helper, so that database must be
 * reachable when Eleven triggers recreation.
 */
package com.valdano.android.nirvana.v2.database

import android.content.Context
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.android.nirvana.v2.contracts.IAnalyticsManager
import com.valdano.android.nirvana.v2.models.AnalyticsEvent
import com.valdano.eleven.encryption.IEleven
import com.valdano.network.base.utils.CrashlyticsLogger
import com.valdano.utility.logger.Logger
import java.io.IOException
import java.util.HashMap

class NirvanaElevenImpl(
    private val context: Context,
    private val analyticsManger: IAnalyticsManager,
    private val nirvanaObjectFactory: NirvanaObjectFactory
) : IEleven {


    /**
     * aliasForEleven returns this value, and both debug log lines include it.
     */
    private val NIRVANA_ELEVEN_ALIAS: String = "nirvana_eleven"

    /**
     * Returning a constant true means encryption is engaged no matter what the configuration says.
     */
    override fun shouldEngageEncryption(): Boolean = true

    override fun sendRetrievalFailEvent(
        fallbackLevel1Used: Boolean,
        fallbackLevel2Used: Boolean,
        fallbackLevel3Used: Boolean,
        logMsg: String
    ) {
        // A new event is created on each call and then filled with the database name, the three
        // fallback flags and the session log.
        val properties: AnalyticsEvent =
            nirvanaObjectFactory.getAnalyticsEvent("KEY_RETRIEVAL_FAIL", "ELEVEN")
        properties.addProperties(
            "db_name",
            NirvanaDatabase.NIRVANA_DATABASE_NAME
        )
        properties.addProperties("fallback_level_1_used", fallbackLevel1Used)
        properties.addProperties("fallback_level_2_used", fallbackLevel2Used)
        properties.addProperties("fallback_level_3_used", fallbackLevel3Used)
        properties.addProperties("session_log", logMsg)
        analyticsManger.reportEvent(properties)
        logger.debug("sent RetrievalFailEvent with db_name " + NIRVANA_ELEVEN_ALIAS + " , fallback_level_1_used, " + fallbackLevel1Used + " fallback_level_2_used " + fallbackLevel2Used + " fallback_level_3_used " + fallbackLevel3Used + " session_log " + logMsg)
    }

    override fun shouldUseRelinker(): Boolean {
        return nirvanaObjectFactory.nirvanaContract.shouldUseRelinker()
    }

    override fun markDependents(context: Context, dbName: String, recreationReason: String) {

    }

    override fun sendDBRecreateEvent(
        fallbackLevel1Used: Boolean,
        fallbackLevel2Used: Boolean,
        recreationCause: String,
        sessionLogs: String
    ) {
        val properties: AnalyticsEvent =
            nirvanaObjectFactory.getAnalyticsEvent("DB_RECREATED", "ELEVEN")
        properties.addProperties(
            "db_name",
            NirvanaDatabase.NIRVANA_DATABASE_NAME
        )
        properties.run {
            addProperties("recreation_reason", recreationCause)
            addProperties("fallback_level_1_used", fallbackLevel1Used)
            addProperties("fallback_level_2_used", fallbackLevel2Used)
            addProperties("session_log", sessionLogs)
        }
        analyticsManger.reportEvent(properties)
        logger.debug("sent DBRecreateEvent with db_name " + NIRVANA_ELEVEN_ALIAS + " recreation_reason " + recreationCause + ", fallback_level_1_used, " + fallbackLevel1Used + " fallback_level_2_used " + fallbackLevel2Used + " session_log " + sessionLogs)

    }

    /**
     * super runs first, so the interface's default handling comes before the forward to
     * nirvanaContract.
     */
    override fun markDBUpgraded(oldVersion: Int) {
        super.markDBUpgraded(oldVersion)
        nirvanaObjectFactory.nirvanaContract.markDBUpgraded(oldVersion)
    }

    override val appInstanceUniqueId: String get() {
        return nirvanaObjectFactory.nirvanaContract.appInstanceUniqueId
    }

    /**
     * The method returns a constant and reads no database state.
     */
    override fun getCurrentDBState(): Int {
        return -1
    }

    override fun sendJNILoaderEvent(analyticsHashMap: HashMap<String, String>) {
        val properties: AnalyticsEvent =
            nirvanaObjectFactory.getAnalyticsEvent("JNI_LOADER", "ELEVEN")
        analyticsHashMap.forEach { (key, value) ->
            properties.addProperties(key, value)
        }
        // Each entry of the map becomes one property, and the event goes through the factory's
        // analyticsManager instead of the constructor's.
        nirvanaObjectFactory.analyticsManager.reportEvent(properties)
    }

    override fun afterDBRecreated(onResetFinish: (status: Boolean, error: Throwable) -> Unit) {
        // The callback reports status true at once, and no work is done after recreation.
        onResetFinish(true, Throwable(""))
    }

    @Throws(IOException::class)
    override fun closeBeforeDBRecreated(context: Context) {
        // Closing the open helper releases the database file before Eleven recreates it. This step
        // reaches the database through nirvanaObjectFactory.
        nirvanaObjectFactory.nirvanaDatabase.openHelper.close()
    }

    override fun getIntendedDBState(): Int {
        return 0;
    }

    /**
     * Both logException overloads forward to the shared CrashlyticsLogger instance.
     */
    override fun logException(e: Exception) {
        CrashlyticsLogger.getInstance().logException(e)
    }

    override fun logException(e: Throwable) {
        CrashlyticsLogger.getInstance().logException(e)
    }


    override val aliasForEleven: String get() {
        return NIRVANA_ELEVEN_ALIAS
    }

    /**
     * The getter returns the application context even if the object was constructed with an
     * Activity context.
     */
    override val applicationContext: Context get() {
        return context.applicationContext
    }

    /**
     * The logger is declared last, so it is initialized after the other properties. No code runs
     * during construction that would log, so every method can use it once the object exists.
     */
    private val logger: Logger = nirvanaObjectFactory.getNirvanaLogger(

        NirvanaElevenImpl::class.java
    )
}
