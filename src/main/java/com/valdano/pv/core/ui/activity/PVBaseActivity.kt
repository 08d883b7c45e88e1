/*
 * A base activity that builds a PhonePeVerified instance from metadata that the subclass supplies.
 * It also exposes itself to PVBaseActivityListener as context, lifecycle owner and application.
 * onCreate calls setContentView, then provideMetaData, then picks an init path by the exact
 * apiVersion string: "v1" is built synchronously, and "v2" is built on a TaskManager.taskIO
 * coroutine. User interactions are forwarded to the view model's interaction manager.
 */
package com.valdano.pv.core.ui.activity

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.valdano.pv.core.PhonePeVerified
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.sdk.PVDependencies
import com.valdano.pv.core.ui.base.BaseActivity
import com.valdano.pv.core.ui.contract.PVBaseActivityListener
import com.valdano.pv.core.viewmodel.PhonePeVerifiedVM
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

abstract class PVBaseActivity : BaseActivity(), PVBaseActivityListener {

    /**
     * ViewModelProvider(this) returns the same instance across configuration changes, and it is
     * only requested on first access.
     */
    protected val viewModel: PhonePeVerifiedVM by lazy {
        ViewModelProvider(this)[PhonePeVerifiedVM::class.java]
    }
    protected lateinit var phonePeVerified: PhonePeVerified
    protected lateinit var pvMetaData :PVMetaData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView()

        pvMetaData = provideMetaData(savedInstanceState)

        // For any value other than "v1" or "v2", phonePeVerified stays unassigned, and reading
        // pvDependencies then throws UninitializedPropertyAccessException.
        if(pvMetaData.apiMetaData.apiVersion == "v1"){
            phonePeVerified = initPhonePeVerified(
                savedInstanceState, PhonePeVerified.Builder().pvMetadata(pvMetaData)
            )
        }else if(pvMetaData.apiMetaData.apiVersion == "v2"){
            // v2 initialisation is a suspend call, so it runs on the IO task scope
            TaskManager.taskIO.launch {
                // This assignment runs after onCreate has returned, so pvDependencies becomes
                // readable only once the coroutine finishes.
                phonePeVerified =  initPhonePeVerifiedV2(
                    savedInstanceState, PhonePeVerified.Builder().pvMetadata(pvMetaData)
                )
            }
        }


    }


    fun getPhonePeVerifiedVM() = viewModel

    override val context: Context get() = this

    override val lifecycleOwner: LifecycleOwner get() = this

    override val applicationInstance: Application get() = application

    override fun onUserInteraction() {
        super.onUserInteraction()
        // The call is skipped when the view model has no interaction manager.
        viewModel.userInteractionListenerManager?.setInteraction()
    }

    override val pvDependencies: PVDependencies get() {
        // The as cast throws if the value is not a PVDependencies.
        return phonePeVerified.pvDependencies as PVDependencies
    }

}
