/*
 * Drives runtime permission requests for a fragment from a PermissionData description, and shows a
 * blocking dialog when permissions or the location service are missing. handlePermissions fills
 * the required list and the mandatory flag, then runs isAllPermissionsGranted. That check launches
 * the system request for the whole list at the first missing permission, or ends with the
 * location-service check. The launcher's callback feeds handlePermissionResult, which either shows
 * the denial dialog or dismisses it. Results leave through three LiveData streams: a granted flag,
 * event name and attribute pairs, and a secondary action.
 */
package com.valdano.pv.core.helper

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valdano.base.section.model.PermissionData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.pv.R
import com.valdano.pv.core.permission.MPermissionDialog
import com.valdano.pv.core.permission.MPermissionDialogImp
import com.valdano.pv.core.util.isUsefulList
import com.valdano.pv.core.util.location.LocationUtil
import com.valdano.pv.core.util.permission.PermissionUtil
import java.lang.ref.WeakReference

class PermissionsHelper(private val fragmentWeakReference: WeakReference<Fragment>) {

    /**
     * Passed inverted to the dialog's setCancelable, so a mandatory set gives a dialog that cannot
     * be cancelled.
     */
    private var isMandatory: Boolean = false
    /**
     * Read once at construction and used by the dialog and location code, while
     * isAllPermissionsGranted reads the weak reference again on each call.
     */
    private var fragment: Fragment? = fragmentWeakReference.get()
    /**
     * Refilled on each handlePermissions call.
     */
    private var requiredPermissions = ArrayList<String>()
    private var blockingDialog: MPermissionDialog? = null
    private var permissionData: PermissionData? = null

    /**
     * Filled with postValue, so values arrive later on the main thread, and only the newest
     * survives if several are posted before delivery.
     */
    private var _sendEventLiveData = MutableLiveData<Pair<String, HashMap<String, Any>>>()
    val sendEventLiveData: LiveData<Pair<String, HashMap<String, Any>>> = _sendEventLiveData

    private var _permissionsGranted = MutableLiveData<Boolean>()
    val permissionsGranted: LiveData<Boolean> = _permissionsGranted

    private var _shadowActionLiveData = MutableLiveData<BaseSectionAction>()
    val shadowActionLiveData: LiveData<BaseSectionAction> = _shadowActionLiveData

    /**
     * Registered during construction, so the helper must be created while the fragment is still
     * initialising, as the Activity Result API requires. Without a fragment the launcher is null
     * and every launch is skipped.
     */
    private val requestPermissionLauncher =
        fragment?.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            handlePermissionResult(permissions)
        }

    /**
     * Returns false at the first permission not granted, and unless onResume is true that miss
     * launches the request for the whole list. Example: CAMERA granted and ACCESS_FINE_LOCATION
     * denied gives one launch for both and false. Only when every entry is granted does
     * checkGPSAvailability decide.
     */
    fun isAllPermissionsGranted(onResume: Boolean = false): Boolean {
        if (isUsefulList(requiredPermissions)) {
            for (permission in requiredPermissions) {
                // With the fragment gone, the loop still returns false for the first entry but
                // launches nothing.
                if (fragmentWeakReference.get()?.requireContext() != null) {
                    if (ContextCompat.checkSelfPermission(
                            fragmentWeakReference.get()?.requireContext()!!,
                            permission
                        ) == PackageManager.PERMISSION_GRANTED
                    ) continue
                    if (!onResume)
                        requestPermissionLauncher?.launch(requiredPermissions.toTypedArray())
                }
                return false
            }
            return checkGPSAvailability()
        }
        // A list that isUsefulList rejects counts as not granted.
        return false
    }

    /**
     * Replaces the previous request state and publishes the first result with setValue, so it must
     * run on the main thread. The check itself may already launch the system request.
     */
    fun handlePermissions(permissionData: PermissionData) {
        this.permissionData = permissionData
        requiredPermissions.clear()
        PermissionUtil.getRequiredPermissions(permissionData).also {
            requiredPermissions.addAll(it.first)
            isMandatory = it.second
            _permissionsGranted.value = isAllPermissionsGranted()
        }
    }

    // Only a requested location permission needs the location service to be on;
    // when it is off, the location dialog is shown.
    private fun checkGPSAvailability(): Boolean {
        // Returns false only when a LOCATION entry exists, the fragment is present and the service
        // is off. A missing PermissionData, permission list or LOCATION entry all give true.
        permissionData?.let {
            it.permissions?.let { permissions ->
                permissions.find { permission ->
                    permission.permissionType == "LOCATION"
                }?.let {
                    if(fragment?.requireContext() != null) {
                        if (!LocationUtil.isLocationServiceEnabled(fragment?.requireContext()!!)) {
                            showPermissionsDialog("location")
                            return false
                        } else {
                            return true
                        }
                    }
                }
            } ?: run {
                return true
            }
        } ?: run {
            return true
        }
        return true
    }


    /**
     * An empty map, which an interrupted request can return, changes nothing.
     */
    private fun handlePermissionResult(permissions: Map<String, Boolean>) {
        if (permissions.isNotEmpty()) {
            val areAllPermissionsGranted = permissions.values.all { it }
            if (!areAllPermissionsGranted) {
                showPermissionsDialog()
            } else {
                // With everything granted, the dialog is dismissed only if location is on.
                // Otherwise checkGPSAvailability has already replaced it with the location dialog.
                if (checkGPSAvailability()) {
                    blockingDialog?.dismiss()
                }
            }
            // Reflects runtime grants only, so it can be true while the location dialog is
            // showing.
            _permissionsGranted.value = areAllPermissionsGranted
        }
    }

    private fun dismissBlockingDialog() {
        blockingDialog?.dismiss()
    }

    private fun showPermissionsDialog(dialogTag: String? = null) {
        // Dismissing first keeps at most one blocking dialog referenced here.
        dismissBlockingDialog()
        fragment?.let {
            var isPermissionLocationService = false
            var isPermissionPermanentlyDenied = false
            // The location tag comes only from checkGPSAvailability after it found the service
            // off, so this flag is normally false and the dialog is marked permanently denied.
            if (dialogTag == "location") {
                isPermissionLocationService =
                    LocationUtil.isLocationServiceEnabled(fragment!!.requireActivity())
                isPermissionPermanentlyDenied = true
            } else {
                // The rationale flag of the last required permission decides
                for (permission in requiredPermissions) {
                    isPermissionLocationService = ActivityCompat.shouldShowRequestPermissionRationale(
                            fragment!!.requireActivity(), permission
                        )
                }
            }
            // requestPermission reruns the check, which relaunches the system request. The other
            // callbacks post events, and may open settings or emit the secondary action.
            blockingDialog = MPermissionDialogImp(fragment!!.requireActivity(), object : MPermissionDialog.PermissionDialogListener {
                        override fun requestPermission() {
                            isAllPermissionsGranted()
                        }

                        override fun handleAction() {
                            _sendEventLiveData.postValue(
                                "PERMISSION_CTA_CLICKED" to hashMapOf<String, Any>(
                                    "CTA_CLICKED" to "PRIMARY_CTA",
                                    "pvButtonText" to (permissionData?.permissionDenied?.primaryActionText ?: ""),
                                    "PV_BUTTON_TEXT" to (permissionData?.permissionDenied?.primaryActionText ?: "")
                                )
                            )
                            // Opens location-source settings whatever permission type was denied.
                            fragment?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }

                        override fun logEventOnPrimaryButtonClick() {
                            _sendEventLiveData.postValue(
                                "PERMISSION_CTA_CLICKED" to hashMapOf<String, Any>(
                                    "CTA_CLICKED" to "PRIMARY_CTA",
                                    "pvButtonText" to (permissionData?.permissionDenied?.primaryActionText
                                        ?: ""),
                                    "PV_BUTTON_TEXT" to (permissionData?.permissionDenied?.primaryActionText
                                        ?: "")
                                )
                            )
                        }

                        override fun onSecondaryActionClicked() {
                            _sendEventLiveData.postValue(
                                "PERMISSION_CTA_CLICKED" to hashMapOf<String, Any>(
                                    "CTA_CLICKED" to "SECONDARY_CTA",
                                    "pvButtonText" to (permissionData?.permissionDenied?.secondaryActionText
                                        ?: ""),
                                    "PV_BUTTON_TEXT" to (permissionData?.permissionDenied?.secondaryActionText
                                        ?: "")
                                )
                            )
                            // Without a configured secondary action, only the event is posted.
                            permissionData?.permissionDenied?.secondaryAction?.let {
                                _shadowActionLiveData.value = it
                            }
                        }
                    })

            blockingDialog?.setCancelable(isMandatory.not())
            blockingDialog?.show(permissionData?.permissionDenied?.title,
                permissionData?.permissionDenied?.subTitle, takeIf {
                    isPermissionLocationService
                }?.let {
                    fragment!!.getString(R.string.allow_permission)
                } ?: run {
                    permissionData?.permissionDenied?.primaryActionText
                        ?: (fragment!!.context?.getString(R.string.go_to_settings))
                }, isPermissionLocationService,
                isPermissionPermanentlyDenied, permissionData?.permissionDenied?.secondaryActionText ?:
                fragment!!.context?.getString(R.string.cancel))

            // Joins all permission types with a comma and space, for example "LOCATION, CAMERA",
            // or sends EMPTY when no list exists.
            _sendEventLiveData.postValue(
                "PERMISSION_ALERT_LOADED" to hashMapOf<String, Any>(
                    "PERMISSION_TYPE" to
                            (permissionData?.permissions?.map { it.permissionType }
                                ?.joinToString(", ") ?: "EMPTY"),
                )
            )
        }
    }

    fun onResume() {
        // Passing true checks without launching a new request, so the dialog is dismissed only
        // once everything is granted and location is on. With location off, checkGPSAvailability
        // shows the location dialog again.
        if (isAllPermissionsGranted(true)) {
            if (this.blockingDialog != null) {
                dismissBlockingDialog()
            }
        }
    }
}
