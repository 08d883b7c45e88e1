package com.valdano.pv.core.ui.contract

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.valdano.base.section.model.TemplateData
import com.valdano.pv.core.model.action.PVBaseActionDetail
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.sdk.PVDependencies

/**
 * Host contract that SDK fragments reach through their activity. PVBaseFragment takes it only when
 * the attaching context implements it. setHelpTag and handleOutSideSDKScreen default to no-ops, so
 * hosts override only what they need.
 */
interface PVBaseActivityListener : BasePVActivityListener {
    val context: Context
    val applicationInstance: Application
    val pvDependencies: PVDependencies
    val lifecycleOwner: LifecycleOwner

    fun setToolbarTitle(toolbarInfo: TemplateData.Title)

    fun updateToolbarVisibility(visibility: Boolean)

    /**
     * Provides the meta data required for the flow.
     */
    fun provideMetaData(savedInstanceState: Bundle?): PVMetaData

    /**
     * Sets the help tag details.
     */
    fun setHelpTag(
        tag: String?,
        category: String?,
        action: String?,
    ) {}

    /**
     * Called when back press should be managed outside the sdk screen, with the action detail data.
     */
    fun handleOutSideSDKScreen(data: PVBaseActionDetail) {}
}
