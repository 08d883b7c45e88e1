/*
 * Turns a BaseSubmitLoader into an ISubmitLoader. A null loader gives null, and the type
 * "BOTTOM_SHEET_V2" gets a bottom-sheet dialog wrapped in show and dismiss. Every other type is
 * passed on to the parent SubmitLoaderFactory.
 */
package com.valdano.pv.core.workflow

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.BaseSubmitLoader
import com.valdano.base.section.viewFactory.SubmitLoaderFactory
import com.valdano.pv.core.model.loader.SubmitLoaderV2
import com.valdano.pv.core.ui.popup.BottomSheetV2SubmitLoaderDialog

class PVSubmitLoaderFactory(private val context: Context) : SubmitLoaderFactory(context) {

    override fun getSubmitLoader(
        submitLoader: BaseSubmitLoader?,
        submitLoaderLiveData: MutableLiveData<Pair<Boolean, BaseSubmitLoader>>?
    ): ISubmitLoader? {
        submitLoader ?: return null
        return when (submitLoader.type) {
            "BOTTOM_SHEET_V2" -> {
                // A loader of this type must be a SubmitLoaderV2, or the cast throws
                // ClassCastException. One dialog is built per call, and both methods act on that
                // instance.
                val bottomSheetV2SubmitLoaderDialog =
                    BottomSheetV2SubmitLoaderDialog.create(
                        context,
                        submitLoader as SubmitLoaderV2
                    )

                object : ISubmitLoader {
                    override fun show() {
                        bottomSheetV2SubmitLoaderDialog.show()
                    }

                    override fun dismiss() {
                        // Any exception from dismissing is caught and dropped, so dismiss never
                        // throws to its caller.
                        try {
                            bottomSheetV2SubmitLoaderDialog.dismiss()
                        } catch (ignore: Exception) {
                        }
                    }

                }
            }
            else -> super.getSubmitLoader(submitLoader, submitLoaderLiveData)
        }
    }
}
