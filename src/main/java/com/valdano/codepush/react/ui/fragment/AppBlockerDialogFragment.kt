/*
 * Shows a full-screen, non-cancelable dialog that blocks the app for a given AppBlockerType.
 * show() passes the type through the arguments Bundle, and onCreateView reads it back. It then
 * logs an APP_BLOCKER_SHOWN event and sets the matching description, or dismisses itself when the
 * type is missing or NONE. Each time the dialog starts, it clears config data and core tables in
 * the background. Its exit button finishes the hosting activity and removes its task.
 */
package com.valdano.codepush.react.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.valdano.codepush.contract.CodePushContract
import com.valdano.rn.codepush.R
import com.valdano.rn.codepush.databinding.FragmentAppBlockerBinding
import com.valdano.rn.deviceinfo.appValidation.AppValidator.AppBlockerType
import com.valdano.taskmanager.api.TaskManager

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AppBlockerDialogFragment : Hilt_AppBlockerDialogFragment() {
    private lateinit var binding: FragmentAppBlockerBinding

    @Inject
    lateinit var codePushContract: CodePushContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for the full-screen theme to
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.RootBlockerFullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentAppBlockerBinding.inflate(layoutInflater)
        // Back presses and outside taps do not dismiss the dialog, which leaves the exit button as
        // the user's way out.
        isCancelable = false
        (arguments?.getSerializable("appBlockerType") as? AppBlockerType)?.let { blockerType ->
            setupViews(blockerType)
        } ?: dismiss()
        return binding.root
    }

    private fun setupViews(blockerType: AppBlockerType) {
        logAppBlockerEvent(blockerType)
        binding.apply {
            descTV.text = when(blockerType) {
                AppBlockerType.ROOT_BLOCKER -> getString(R.string.root_blocker_desc)
                AppBlockerType.AUTOMATIC_TIME_BLOCKER -> getString(R.string.date_time_setting_change_desc)
                AppBlockerType.DEVELOPER_OPTIONS_BLOCKER -> getString(R.string.developer_option_disable_desc)
                // NONE dismisses and returns before the exit button gets a listener.
                AppBlockerType.NONE -> {
                    dismiss()
                    return
                }
            }
            exitButton.setOnClickListener {
                activity?.finishAndRemoveTask()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so data is cleared again whenever the dialog comes back to the
        // foreground.
        clearData()
    }

    private fun logAppBlockerEvent(blockerType: AppBlockerType){
        val eventMap: HashMap<String, Any> = HashMap()
        eventMap["appBlockerType"] = blockerType
        codePushContract.postEvent("APP_BLOCKER_SHOWN", eventMap)
    }

    // Clears all config data and core tables
    private fun clearData(): Job = TaskManager.taskIO.launch {
        codePushContract.clearAllConfigData(requireContext())
        codePushContract.clearAllCoreTables()
    }

    companion object {
        fun show(fragmentManager: FragmentManager, appBlockerType: AppBlockerType) {
            // Showing after state is saved would throw on commit, so the request is dropped
            // instead.
            if (!fragmentManager.isStateSaved) {
                val args = Bundle()
                args.putSerializable("appBlockerType", appBlockerType)
                val dialog = AppBlockerDialogFragment()
                dialog.arguments = args
                dialog.show(fragmentManager, "AppBlockerDialogFragment")
            }
        }
    }
}
