package com.valdano.crm.contract

import android.content.Context
import androidx.annotation.WorkerThread
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.crm.contract.model.SyncData

interface PNDeliveryListener {

    /**
     * API to accept PNs for processing
     *
     * @param triggerSource Source of API trigger
     */
    @WorkerThread
    suspend fun processPNs(context: Context, drawerNotifs: List<CrmMessageModel.DrawerMessageModel>, triggerSource: String): Result

    /**
     * API to delete pn for processing
     *
     * @param triggerSource Source of API trigger
     */
    @WorkerThread
    suspend fun deletePNs(context: Context, drawerNotifs: List<CrmMessageModel.DrawerMessageModel>, triggerSource: String)

    /**
     * API to process data push request
     *
     * @param syncData The Body of sync push request
     */
    @WorkerThread
    suspend fun processSilentSync(context: Context, syncData: SyncData)

    /**
     * Result returned by processPNs. [failedNotifs] holds the PNs which
     * the app couldn't process.
     */
    data class Result(val allSuccess: Boolean, val failedNotifs: List<CrmMessageModel.DrawerMessageModel>? = null)
}
