/*
 * Declares accessors for a ClearDataManager and an RNCrm, on top of whatever FosEntryPoint already
 * declares.
 */
package com.daltavia.crm.di

import com.daltavia.crm.callback.cleardata.ClearDataManager
import com.daltavia.di.FosEntryPoint
import com.valdano.rn.crm.RNCrm

internal interface CrmEntryPoint : FosEntryPoint {

    fun provideClearDataManager(): ClearDataManager

    fun provideRNCrm(): RNCrm
}
