/*
 * Turns a BaseSubmitLoader into a show/dismiss handle chosen by its type. DIALOG uses an
 * InfiniteProgressDialog shown through the activity's fragment manager. BOTTOM_SHEET wraps a
 * BottomSheetBlockerDialog. PROGRESS_DIALOG only posts true or false with the loader to the given
 * LiveData, leaving an observer to do the drawing. A null loader or an unknown type gives null,
 * and each call creates new dialog objects.
 */
package com.valdano.base.section.viewFactory

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.BaseSubmitLoader
import com.valdano.base.section.utils.SectionUtils
import com.valdano.base.section.view.dialog.BottomSheetBlockerDialog
import com.valdano.base.ui.view.InfiniteProgressDialog

import kotlin.Pair

open class SubmitLoaderFactory(private val context: Context) {

    interface ISubmitLoader {
        fun show()
        fun dismiss()
    }

    open fun getSubmitLoader(submitLoader: BaseSubmitLoader?, submitLoaderLiveData: MutableLiveData<Pair<Boolean, BaseSubmitLoader>>? = null): ISubmitLoader? {
        if (submitLoader == null) return null
        when(submitLoader.type) {
            "DIALOG" -> {
                // The dialog is created when the handle is built but is shown only on show().
                val infiniteProgressDialog =
                    InfiniteProgressDialog.newInstance(submitLoader.title, submitLoader.subTitle)
                return object : ISubmitLoader {
                    override fun show() {
                        // show and dismiss do nothing unless the context is an AppCompatActivity
                        // that isActivityLive reports as live. dismissAllowingStateLoss lets the
                        // dismiss happen even after the activity's state has been saved.
                        if(context is AppCompatActivity && SectionUtils.isActivityLive(context)){
                            infiniteProgressDialog.show(context.supportFragmentManager, "InfiniteProgressDialog")
                        }
                    }

                    override fun dismiss() {
                        if(context is AppCompatActivity && SectionUtils.isActivityLive(context)){
                            infiniteProgressDialog.dismissAllowingStateLoss()
                        }
                    }
                }
            }
            "BOTTOM_SHEET" -> {
                val bottomSheetDialog =  BottomSheetBlockerDialog.create(context, submitLoader)
                return object : ISubmitLoader {
                    override fun show() {
                        bottomSheetDialog.show()
                    }
                    override fun dismiss() {
                        // Any exception thrown by dismiss is swallowed, so a repeated or late
                        // dismiss does not crash.
                        try { bottomSheetDialog.dismiss() }
                        catch (_ : Exception) { }
                    }
                }
            }
            "PROGRESS_DIALOG"-> {
                return object : ISubmitLoader {
                    override fun show() {
                        // Without a LiveData both calls do nothing. postValue delivers on the main
                        // thread later, and a show followed quickly by a dismiss may reach
                        // observers only as the final false.
                        submitLoaderLiveData?.postValue(Pair(true, submitLoader))
                    }
                    override fun dismiss() {
                        submitLoaderLiveData?.postValue(Pair(false, submitLoader))
                    }
                }
            }
            else -> {
                return null
            }
        }
    }
}
