/*
 * Bridges React Native to KycActivity and then to DeeplinkHandlerActivity. startKyc saves a
 * PvSdkEntity row keyed by workflow id and launches KycActivity for a result. When that activity
 * returns RESULT_OK, onActivityResult reads the workflow id from the result, loads the saved row
 * in a coroutine, builds a deeplink from it, opens DeeplinkHandlerActivity and deletes the row.
 * The saved row is the only state shared between the two calls, so startKyc must run before the
 * result arrives.
 */
package com.daltavia.pvsdk.bridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.daltavia.DeeplinkHandlerActivity
import com.daltavia.di.FosEntryPoint
import com.daltavia.pvsdk.KycActivity
import com.google.gson.JsonObject
import com.valdano.business.depository.core.CoreDataBase
import com.valdano.business.depository.core.pvsdk.entity.PvSdkEntity
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.model.metadata.PVResultMetaData
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

class PvSdkModule(val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    companion object {
        /**
         * This request code ties the launch in startKyc to the check in onActivityResult, which
         * ignores results that carry any other code.
         */
        private const val KYC_ACTIVITY_CODE: Int = 5639
        /**
         * getName returns this value, so JavaScript looks the module up under this name.
         */
        private const val TAG = "PhonePeVerified"
    }

    /**
     * The Hilt entry point is resolved from the application graph on first use, which is the first
     * database access.
     */
    private val entryPoint: FosEntryPoint by lazy {
        EntryPointAccessors.fromApplication(
            reactContext, FosEntryPoint::class.java
        )
    }

    private val coreDataBase: CoreDataBase by lazy { entryPoint.provideCoreDataBase() }

    init {
        // Without this registration, onActivityResult is never called for the activity that
        // startKyc launches.
        reactContext.addActivityEventListener(this)
    }

    @ReactMethod
    fun startKyc(
        workflowType: String, workflowId: String, intent: String
        , entityId: String, actionNav: String = "ReviewDetails"
        , metaData: String = ""
    ) {
        val activityIntent = Intent(reactContext, KycActivity::class.java)
        // KycActivity receives only the workflow, entity, intent and type values; actionNav and
        // metaData are kept only in the database row.
        activityIntent.putExtra(
            "PV_META_DATA", PVMetaData(
                workflowId, entityId, intent, workflowType
            )
        )
        // The row is saved before the launch so that onActivityResult can rebuild the navigation
        // data from the workflow id alone.
        coreDataBase.pvSdkDao().insertRecord(
            PvSdkEntity(
                workflowId, workflowType, intent, entityId, actionNav, metaData
            )
        )
        reactContext.startActivityForResult(activityIntent, KYC_ACTIVITY_CODE, null)
    }

    override fun getName(): String {
        return TAG
    }

    override fun onActivityResult(
        activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?
    ) {
        // A cancelled result, or one without a "META" extra, ends here and leaves the saved row in
        // the database.
        if (requestCode == KYC_ACTIVITY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data?.getParcelableExtra<PVResultMetaData>("META")
                    ?.let { metaData ->
                        TaskManager.taskIO.launch {
                            val item =
                                coreDataBase.pvSdkDao().getPvWorkflowDetail(metaData.workflowId) ?: return@launch
                            val metadataForDeeplink = JsonObject()
                            metadataForDeeplink.addProperty("merchantId", item.merchantId)
                            metadataForDeeplink.addProperty("workflowId", metaData.workflowId)
                            metadataForDeeplink.addProperty("workflowType", item.workflowType)
                            metadataForDeeplink.addProperty("meta", item.metaData)
                            // The JSON is Base64 encoded with URL_SAFE, which uses - and _ in
                            // place of + and /. The stored deeplinkNav value goes into action_nav.
                            val deeplink = "intent://phonepe-fos?" +
                                    "data=Intent;scheme=phonepe-fos;action_nav=${item.deeplinkNav};redirection_data=${
                                        Base64.encodeToString(
                                            metadataForDeeplink.toString().toByteArray()
                                            , Base64.URL_SAFE
                                        )
                                    };"

                            val intent = Intent(
                                reactContext, DeeplinkHandlerActivity::class.java
                            )
                            // reactContext is not an Activity, so starting an activity from it
                            // needs NEW_TASK.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.data = Uri.parse(deeplink)
                            reactContext.startActivity(intent)
                            // The row is deleted only after the deeplink activity has been
                            // started.
                            coreDataBase.pvSdkDao().deleteRecord(metaData.workflowId)
                        }
                    }
            }

        }
    }

    /**
     * New intents are ignored; the override is only there because ActivityEventListener requires
     * it.
     */
    override fun onNewIntent(intent: Intent?) {

    }
}
