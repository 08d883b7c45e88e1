/*
 * Configures a liveness action: the use case, toolbar title and style, device restrictions,
 * ordered gestures, API call context, negative-case actions, permissions and best-frame upload.
 * The two helpers let callers walk the gestures without handling the nullable list themselves.
 */
package com.valdano.pv.core.model.action

import com.google.gson.annotations.SerializedName
import com.valdano.base.section.model.PermissionData
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.widgetmetadata.LabelStyle
import com.valdano.pv.core.liveness.constraint.model.PVBaseConstraint
import java.util.ArrayList
import java.util.HashMap

class PVLivenessAction: BaseSectionAction() {
    @SerializedName("useCase")
    val useCase: PVHarmonyUseCase? = null

    @SerializedName("toolbarTitle")
    val toolbarTitle: TemplateData.Title? = null

    @SerializedName("gestureInfoStyle")
    val gestureInfoStyle: LabelStyle? = null

    @SerializedName("deviceRestrictions")
    val deviceRestrictions: ArrayList<PVBaseConstraint>? = null

    @SerializedName("gestures")
    val gestures: ArrayList<PVGestureInfo>? = null

    @SerializedName("apiCallContext")
    var apiCallContext: PVAPICallContext? = null

    /**
     * JSON object keys are read as Int, so a key "3" maps to 3.
     */
    @SerializedName("negativeCases")
    val negativeCases: HashMap<Int, BaseSectionAction>? = null

    @SerializedName("permissionData")
    val permissionData: PermissionData? = null

    @SerializedName("bestFrame")
    val bestFrame: PVBestFrameDetail? = null

    fun getGesturesSize(): Int = gestures?.size ?: 0
    /**
     * Returns null when gestures is null, but throws IndexOutOfBoundsException for an index
     * outside 0 until getGesturesSize().
     */
    fun getGestureByIndex(index : Int): PVGestureInfo? = gestures?.get(index)
}
