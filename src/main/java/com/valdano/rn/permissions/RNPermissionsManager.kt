/*
 * Runs runtime permission requests one at a time through a hosting PermissionActivity. Callers
 * enqueue PermissionRequests with request or requestMultiple, and the manager starts the activity
 * if none is usable; once onActivityCreated registers a result launcher, it drains a priority
 * queue. Each permission is settled by an SDK evaluator, an existing grant, an optional rationale
 * sheet or the system dialog, and its outcome is stored in resultMap. When the queue is empty,
 * denied permissions may get a settings bottom sheet. After that, processAndSendResult gives every
 * callback the results for its own requests, clears all shared state and finishes the activity.
 */
package com.valdano.rn.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.rn.permissions.evaluator.BackgroundLocationPermissionEvaluator
import com.valdano.rn.permissions.evaluator.NotificationPermissionEvaluator
import com.valdano.rn.permissions.evaluator.PermissionEvaluator
import com.valdano.rn.permissions.model.PermissionDeniedDialogOptions
import com.valdano.rn.permissions.model.PermissionRequest
import com.valdano.rn.permissions.model.PermissionResult
import com.valdano.rn.permissions.pref.PermissionConfig
import com.valdano.rn.permissions.ui.PermissionActivity
import com.valdano.rn.permissions.ui.PermissionDeniedBottomSheet
import com.valdano.rn.permissions.ui.PermissionRationaleSheet
import com.valdano.taskmanager.api.TaskManager
import java.util.PriorityQueue
import kotlinx.coroutines.launch

internal class RNPermissionsManager(
    private val context: Context,
    private val permissionConfig: PermissionConfig
) {

    /**
     * The comparator orders by ascending priority, so the request with the smallest priority value
     * is polled first.
     */
    private val requestQueue = PriorityQueue<PermissionRequest>(1) { first, second ->
        first.priority.compareTo(second.priority)
    }

    /**
     * Deduplicates queued requests using PermissionRequest equality, so a request that two callers
     * both ask for is only prompted once per session.
     */
    private val requestSet: HashSet<PermissionRequest> = hashSetOf()
    /**
     * Holds permissions whose rationale sheet was cancelled, so the settings dialog leaves them
     * out.
     */
    private val rationaleDeniedSet: HashSet<String> = hashSetOf()
    private val resultMap: HashMap<String, PermissionResult> = hashMapOf()

    /**
     * Keyed by the callback instance itself. Passing the same lambda twice merges both request
     * lists into one set and gives a single invocation.
     */
    private val callbackMap:
            HashMap<(Map<String, PermissionResult>) -> Unit, MutableSet<PermissionRequest>> =
        hashMapOf()

    // Using a map to avoid consideration of platform permission changes for other SDK versions
    private val versionPermissionsMap = hashMapOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION to
                BackgroundLocationPermissionEvaluator(),
        Manifest.permission.POST_NOTIFICATIONS to
                NotificationPermissionEvaluator(context),
    )

    /**
     * Set when queue processing starts and cleared only in cleanUp. While it is true, new requests
     * join the running queue instead of starting another activity.
     */
    private var isProcessing: Boolean = false

    private var activity: PermissionActivity? = null
    /**
     * The request currently being resolved. The launcher result handler and the rationale sheet
     * read it, so it must be assigned before either can fire.
     */
    private lateinit var request: PermissionRequest
    private lateinit var currentRequestCallback: (Boolean) -> Unit
    private lateinit var requestLauncher: ActivityResultLauncher<String>

    internal fun onActivityCreated(activity: PermissionActivity) {
        this.activity = activity

        // The launcher has to be registered before processPermissionQueue at the end of this
        // method, because checkAndRequestPermission may launch it immediately.
        requestLauncher =
            activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (this.activity == null) {
                    processAndSendResult()
                }
                // Denied. The result is final when the rationale was already shown first, when
                // there is no rationale sheet, or when the system reports that no rationale is
                // due. Otherwise the rationale sheet gives one more chance to launch the request.
                if (!it) {
                    if (request.showRationaleFirst || (request.rationaleSheetOptions == null ||
                                !shouldShowPermissionRationale(request.permission))
                    ) {
                        currentRequestCallback(false)
                        processPermissionQueue()
                    } else {
                        showPermissionRationaleSheet()
                    }
                } else {
                    currentRequestCallback(true)
                    processPermissionQueue()
                }
            }
        processPermissionQueue()
    }

    internal fun onActivityDestroyed(activity: Activity) {
        // Clears the reference only when it is the tracked instance, so a late destroy of an older
        // activity cannot detach a newer one.
        if (this.activity == activity) {
            this.activity = null
        }

        permissionConfig.openSettingsClicked = false
        // If the activity goes away mid-session, every pending callback still gets a result.
        // Unfinished permissions default to not granted.
        if (isProcessing) {
            processAndSendResult()
        }
    }

    internal fun request(
        permissionRequest: PermissionRequest,
        callback: ((Boolean) -> Unit)?
    ) {
        // Wraps a single request as a one-element batch. A missing result entry is reported as
        // false.
        requestMultiple(listOf(permissionRequest)) {
            val result = it[permissionRequest.permission]
            callback?.invoke(result?.isGranted ?: false)
        }
    }

    internal fun requestMultiple(
        permissionList: List<PermissionRequest>,
        callback: ((Map<String, PermissionResult>) -> Unit)?
    ) {
        // All changes to the shared queue, sets and maps happen inside this coroutine launched on
        // TaskManager.taskUI.
        TaskManager.taskUI.launch {
            callback?.let {
                callbackMap.getOrPut(it) {
                    mutableSetOf()
                }.addAll(permissionList)
            }
            permissionList.forEach {
                // Only requests that are new to requestSet enter the queue, but the callback still
                // lists every request it passed.
                if (requestSet.add(it)) {
                    requestQueue.add(it)
                }
            }
            if (!isProcessing) {
                checkAndStartActivity(context)
            }
        }
    }

    private fun checkAndStartActivity(context: Context) {
        // A new PermissionActivity is started only when none is tracked or the tracked one is
        // finishing. A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start it.
        if (activity == null || activity?.isFinishing == true) {
            Intent(context, PermissionActivity::class.java).also {
                if (context !is Activity) {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }.also { context.startActivity(it) }
        }
    }

    private fun processPermissionQueue() {
        isProcessing = true
        if (requestQueue.isNotEmpty()) {
            // Each request's resolution eventually calls back into this method, either directly,
            // from the launcher result or from the rationale sheet, which keeps permissions
            // strictly sequential.
            request = requestQueue.poll()!!

            checkAndRequestPermission(request) { isGranted: Boolean ->
                resultMap[request.permission] =
                    PermissionResult(permissionRequest = request, isGranted = isGranted)
            }
        } else {
            // If there is any permission denied, show denied dialog and exit
            if (resultMap.isNotEmpty()) {
                // One denied entry is enough. The denied dialog path then delivers the results
                // itself, so this method returns without sending them.
                for (entry in resultMap) {
                    if (!entry.value.isGranted) {
                        showPermissionDeniedDialog(false)
                        return
                    }
                }
            }

            processAndSendResult()
        }
    }

    private fun checkAndRequestPermission(
        request: PermissionRequest, singleRequestCallback: (Boolean) -> Unit
    ) {
        if (activity == null) {
            processAndSendResult()
        }
        this.request = request
        currentRequestCallback = singleRequestCallback

        var evaluator: PermissionEvaluator? = versionPermissionsMap[request.permission]

        // Evaluation of special permissions based on SDK
        if (evaluator != null && evaluator.minSupportedAndroidSdkVersion > Build.VERSION.SDK_INT) {
            // On devices below the evaluator's minimum SDK, the permission is never requested at
            // runtime. The evaluator's own answer is recorded instead.
            singleRequestCallback(evaluator.evaluate())
            processPermissionQueue()
        } else if (checkPermission(context, request.permission)) { // Evaluation of regular permissions
            singleRequestCallback(true)
            processPermissionQueue()
        } else if ((request.showRationaleFirst || shouldShowPermissionRationale(request.permission))
            && request.rationaleSheetOptions != null
        ) {
            // The rationale is shown before the system dialog when the request asks for it first,
            // or when the system says a rationale is due. Either way, rationale options must
            // exist.
            showPermissionRationaleSheet()
        } else {
            runCatching {
                // A launch failure is only recorded to Crashlytics, together with whether the
                // activity was live at that moment.
                requestLauncher.launch(request.permission)
            }.onFailure {
                logLaunchException(it)
            }
        }
    }

    private fun logLaunchException(ex: Throwable) {
        // Counts as live only when the activity is non-null, not destroyed and not finishing.
        val isActivityLive =
            activity != null && activity?.isDestroyed == false && activity?.isFinishing == false
        FirebaseCrashlytics.getInstance()
            .recordException(
                Exception("PermissionManager::isActivityLive: $isActivityLive", ex)
            )
    }

    // Should be called only after all permissions are processed
    private fun processAndSendResult() {
        // Send result for each callback separately
        for (callback in callbackMap) {
            val resultMapForCallback = mutableMapOf<String, PermissionResult>()
            callback.value.forEach {
                // Each callback gets entries only for its own requests. A permission with no
                // stored result, such as one skipped because no dialog could be shown, is reported
                // as not granted.
                resultMapForCallback[it.permission] =
                    resultMap[it.permission] ?: PermissionResult(it, isGranted = false)
            }
            callback.key.invoke(resultMapForCallback)
        }
        cleanUp()
        // Finishing happens after cleanUp, so any later destroy callback finds isProcessing false
        // and does not deliver the results twice.
        activity?.finish()
    }

    private fun cleanUp() {
        callbackMap.clear()
        requestQueue.clear()
        requestSet.clear()
        resultMap.clear()
        rationaleDeniedSet.clear()
        isProcessing = false
    }

    private fun shouldShowPermissionRationale(requestedPermission: String): Boolean {
        // With no activity this returns false, so rationale sheets are never chosen on that basis.
        return activity?.let {
            ActivityCompat.shouldShowRequestPermissionRationale(it, requestedPermission)
        } ?: false
    }

    /**
     * Should be called only after it's confirmed that no permission was granted or any missing
     */
    private fun showPermissionDeniedDialog(showOnlyMandatory: Boolean) {
        var canShowDialog = true
        val dialogOptionsList = mutableListOf<PermissionDeniedDialogOptions>()
        run breaking@{
            // A denied request is listed only if it has dialog options, its
            // shouldShowOpenSettingsDialog check passes and its rationale was not cancelled. When
            // showOnlyMandatory is true, it must also be mandatory.
            resultMap.entries.forEach { entry ->
                if (entry.value.permissionRequest.deniedDialogOptions != null &&
                    !entry.value.isGranted &&
                    entry.value.permissionRequest.shouldShowOpenSettingsDialog.invoke() &&
                    !rationaleDeniedSet.contains(entry.value.permissionRequest.permission) &&
                    (!showOnlyMandatory || entry.value.permissionRequest.isMandatory)
                ) {
                    // Any mandatory entry makes the sheet non-cancelable. For example, one
                    // optional and one mandatory denial give a sheet listing both that cannot be
                    // dismissed.
                    if (entry.value.permissionRequest.isMandatory) {
                        canShowDialog = false
                    }
                    dialogOptionsList.add(entry.value.permissionRequest.deniedDialogOptions!!)
                }
            }
        }

        // When nothing qualifies or the activity cannot safely show a dialog, the results are
        // delivered at once.
        if (dialogOptionsList.isNotEmpty() && isSafeToOpenDialog()) {
            PermissionDeniedBottomSheet(
                activity = activity!!,
                title = permissionConfig.deniedDialogCommonTitle,
                desc = permissionConfig.deniedDialogCommonDesc,
                permissionDesc = dialogOptionsList,
                ctaText = permissionConfig.settingsButtonText,
                imageUrl = null,
                isCancelable = canShowDialog,
                actionClick = { processAndSendResult() }).show()
        } else {
            processAndSendResult()
        }
    }

    /**
     * After a return from settings, eligible entries are re-read in place. The dialog is then
     * rebuilt with only the mandatory permissions that are still denied, and the results are sent
     * if none remain.
     */
    internal fun checkStatusAfterOpenSettings() {
        resultMap.forEach { entry ->
            if (entry.value.permissionRequest.deniedDialogOptions != null &&
                entry.value.permissionRequest.shouldShowOpenSettingsDialog.invoke() &&
                !rationaleDeniedSet.contains(entry.value.permissionRequest.permission)
            ) {
                entry.value.isGranted =
                    checkPermission(
                        context,
                        entry.value.permissionRequest.permission
                    )
            }
        }

        showPermissionDeniedDialog(true)
    }

    private fun showPermissionRationaleSheet() {
        request.rationaleSheetOptions?.let {
            // On cancel, the request is recorded as denied, added to rationaleDeniedSet so the
            // settings dialog skips it, and the queue moves on.
            val rationaleBottomSheet = PermissionRationaleSheet(
                activity = activity!!,
                options = it,
                isMandatory = request.isMandatory,
                onPositiveClicked = {
                    // No need to set a callback again (already done in checkAndRequestPermission)
                    runCatching {
                        requestLauncher.launch(request.permission)
                    }.onFailure {
                        logLaunchException(it)
                    }
                },
                onCancel = {
                    currentRequestCallback(false)
                    rationaleDeniedSet.add(request.permission)
                    processPermissionQueue()
                }
            )
            if (isSafeToOpenDialog()) {
                rationaleBottomSheet.show()
            } else {
                // When the sheet cannot be shown, no result is stored for this request, so it is
                // reported as not granted at delivery.
                processPermissionQueue()
            }
        }
    }

    /**
     * A null activity makes each comparison false, so this returns false. It also refuses after
     * the fragment manager has saved its state.
     */
    private fun isSafeToOpenDialog(): Boolean =
        activity?.supportFragmentManager?.isStateSaved == false &&
                activity?.isFinishing == false &&
                activity?.isDestroyed == false
}
