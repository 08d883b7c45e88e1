/*
 * Declares two click hooks: a shadow action and a custom click.
 */
package com.valdano.pv.core.ui.popup.infoListBottomSheet

interface IInfoListBottomSheetCustomClickCallback {
    fun onShadowActionClick()
    fun onCustomClick()
}
