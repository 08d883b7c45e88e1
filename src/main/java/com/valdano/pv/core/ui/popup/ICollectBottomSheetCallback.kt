/*
 * Callback contract that receives collected data as one string.
 */
package com.valdano.pv.core.ui.popup

interface ICollectBottomSheetCallback {
    fun updateItemWithCollectedData(data : String)
}
