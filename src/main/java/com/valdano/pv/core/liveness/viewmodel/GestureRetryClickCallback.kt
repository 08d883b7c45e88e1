/*
 * Handles the retry bottom sheet's buttons: the custom button re-arms the processor provider with
 * the failed gesture's code, while the shadow action terminates execution through the runner.
 */
package com.valdano.pv.core.liveness.viewmodel

import com.valdano.pv.core.model.action.PVGestureInfo
import com.valdano.pv.core.ui.popup.infoListBottomSheet.IInfoListBottomSheetCustomClickCallback

class GestureRetryClickCallback(private val runner: PVEdgeModelsRunner, private val gesture: PVGestureInfo) :
    IInfoListBottomSheetCustomClickCallback {
    override fun onCustomClick() {
        runner.vm.processorProvider.updateGestureType(gesture.code)
    }

    override fun onShadowActionClick() {
        runner.terminateExecution()
    }

}
