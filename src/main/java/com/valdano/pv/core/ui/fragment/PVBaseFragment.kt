package com.valdano.pv.core.ui.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.valdano.pv.core.contract.RegisterBackPressListener
import com.valdano.pv.core.legacy.contract.BackPressListener
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.ui.activity.PVBaseActivity
import com.valdano.pv.core.ui.contract.PVBaseActivityListener
import com.valdano.pv.core.viewmodel.PhonePeVerifiedVM

abstract class PVBaseFragment : Fragment(), BackPressListener {
    protected lateinit var activityListener: PVBaseActivityListener
    protected lateinit var registerBackListener: RegisterBackPressListener

    protected var pvMetaData: PVMetaData? = null
    protected var imagePath: String? = null
    protected var cameraImageUri: Uri? = null

    /**
     * Shared by all fragments of the same activity. First access needs the fragment attached to a
     * PVBaseActivity, or the cast throws.
     */
    protected val viewModel: PhonePeVerifiedVM by lazy {
        // Get the ViewModel scoped to the activity
        ViewModelProvider(getPhonePeBaseActivity()).get(PhonePeVerifiedVM::class.java)
    }

    protected fun getPhonePeBaseActivity(): PVBaseActivity {
        return requireActivity() as PVBaseActivity
    }
    override fun onAttach(context: Context) {
        if (context is PVBaseActivityListener) {
            activityListener = context
        }
        if (context is RegisterBackPressListener) {
            registerBackListener = context
        }
        super.onAttach(context)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The host must implement RegisterBackPressListener; otherwise the property is never set
        // and this throws. Registered with each view, as the registration is undone in
        // onDestroyView, so a fragment back from the back stack gets back presses again.
        registerBackListener.registerBackPressListener(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        registerBackListener.unRegisterBackPressListener(this)
        super.onDestroyView()
        // Clears every listener on the shared view model, not only this fragment's; does nothing
        // when the manager is null.
        getPhonePeBaseActivity().getPhonePeVerifiedVM().userInteractionListenerManager?.unregisterAllListeners()
    }
}
