/*
 * Wraps the DortevexApp SDK behind one Kotlin object, so callers get plain callbacks instead of
 * SDK listener interfaces and need not hold the SDK instance. Each SDK call receives the same
 * lazily read key, and the results are turned into a Boolean or a DorteVexData for the caller's
 * lambda. openDorteVex and logout do nothing until one of the assigning methods has run at least
 * once. The install check uses only PackageManager and never touches the SDK.
 */
package com.daltavia.dortevex

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import com.daltavia.dortevex.model.DorteVexData
import com.valdano.app.fos.security.Keys
import `in`.dortevex.moblib.CallbackListener
import `in`.dortevex.moblib.MandatoryCourseCallbackListener
import `in`.dortevex.moblib.DortevexApp

/**
 * Keeps one shared DortevexApp for all calls. It is assigned by initialize, getAllTrainingStatus
 * and openTrainingCourse.
 */
object DorteVexManager {

    /**
     * Reading a lateinit field before it is assigned throws, so methods that may run before any
     * assignment check isInitialized first.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var dorteVexApp: DortevexApp

    /**
     * Read from Keys on first use and then reused for every SDK call in this object.
     */
    private val SDK_KEY by lazy {
        Keys.fosDorteVexProdKey()
    }

    /**
     * The outcome is delivered only through the callback, once the SDK's listener fires, and never
     * as a return value.
     */
    fun initialize(
        token: String,
        currentActivity: Activity,
        callback: (Boolean) -> Unit
    ) {
        dorteVexApp = DortevexApp.getInstance()
        initDorteVex(token, currentActivity, callback)
    }

    /**
     * The token goes to the SDK inside a Bundle rather than as a direct argument.
     */
    private fun initDorteVex(token: String, currentActivity: Activity, callback: (Boolean) -> Unit) {
        val bundle = Bundle()
        // Set USER TOKEN as constant KEY : "Token"
        bundle.putString("Token", token)
        dorteVexApp.initDortevex(
            SDK_KEY,
            currentActivity,
            currentActivity.application,
            bundle,
            object : CallbackListener {
                // Only the fact of success reaches the caller; msg, data and the course counts are
                // not passed on.
                override fun onSuccess(
                    msg: String?,
                    data: String?,
                    mandatoryPendingCourseCount: Int,
                    allPendingCourseCount: Int,
                    isFromCache: Boolean,
                    lastAPISuccessUpdatedEpochTimeStamp: Long,
                ) {
                    callback(true)
                }

                // msg and exception are not passed on, so the caller sees only false.
                override fun onFailure(msg: String?, exception: String?) {
                    callback(false)
                }
            })
    }

    fun openDorteVex(
        currentActivity: Activity
    ) {
        // If no method has assigned the instance yet, this call returns without opening anything.
        if (::dorteVexApp.isInitialized) {
            dorteVexApp.openDortevex(
                SDK_KEY,
                currentActivity
            )
        }
    }

    /**
     * The status comes back only through callback, either as a filled DorteVexData on success or
     * as one holding msg and exception on failure.
     */
    fun getAllTrainingStatus(
        token: String,
        currentActivity: Activity,
        pm: PackageManager,
        callback: (DorteVexData) -> Unit
    ) {
        dorteVexApp = DortevexApp.getInstance()
        // dorteVexApp is declared non-null, so this block always runs.
        dorteVexApp?.let {
            getTrainingStatus(
                currentActivity, token, callback
            )
        }
    }

    private fun getTrainingStatus(
        currentActivity: Activity,
        token: String,
        callback: (DorteVexData) -> Unit
    ) {
        // The same token is passed for both of the string arguments that follow the activity.
        dorteVexApp.getAllTrainingStatus(
            SDK_KEY,
            currentActivity,
            token,
            token,
            object : MandatoryCourseCallbackListener {
                override fun onSuccess(
                    msg: String?,
                    courseCount: Int,
                    mandatoryPendingCourseCount: Int,
                    allPendingCourseCount: Int,
                    isFromCache: Boolean,
                    lastAPISuccessUpdatedEpochTimeStamp: Long,
                    isCached: Boolean,
                    lastDateTimeOfCache: Long,
                    statusCode: Int
                ) {
                    // Arguments are positional and must match DorteVexData's constructor order.
                    // data and exception are set to empty strings, and courseCount is not kept;
                    // for example, a mandatoryPendingCourseCount of 2 arrives in the result as 2.
                    callback(
                        DorteVexData(
                            msg,
                            "",
                            mandatoryPendingCourseCount,
                            allPendingCourseCount,
                            "",
                            isFromCache,
                            lastAPISuccessUpdatedEpochTimeStamp,
                            isCached,
                            lastDateTimeOfCache,
                            statusCode
                        )
                    )
                }

                override fun onFailure(msg: String?, exception: String?) {
                    // On failure only msg and exception are set. The other fields take
                    // DorteVexData's defaults.
                    callback(
                        DorteVexData(
                            exception = exception,
                            msg = msg
                        )
                    )
                }
            }
        )
    }

    /**
     * The token is passed straight to launchTrainingWithInitialization, so this path does not
     * depend on initialize having run.
     */
    fun openTrainingCourse(
        token: String,
        moduleId: String,
        broadcastId: String,
        currentActivity: Activity
    ) {

        // Assigning the shared instance here lets later openDorteVex and logout calls act.
        dorteVexApp = DortevexApp.getInstance()

        dorteVexApp?.let {
            // The module and broadcast ids reach the SDK only through these two Bundle keys.
            val bundle = Bundle()
            bundle.putString("ModuleID", moduleId)
            bundle.putString(
                "BroadcastID",
                broadcastId
            )
            it.launchTrainingWithInitialization(
                SDK_KEY,
                currentActivity,
                token,
                bundle
            )
        }
    }

    /**
     * The result depends only on whether the fixed package name is known to PackageManager.
     */
    fun isDorteVexInstalled(pm: PackageManager): Boolean {
        return isPackageInstalled("in.dortevex.phonepe", pm)
    }

    private fun isPackageInstalled(
        packageName: String,
        pm: PackageManager
    ): Boolean {
        // getPackageInfo throws NameNotFoundException for an absent package, which is mapped to
        // false; any other exception propagates to the caller.
        try {
            pm.getPackageInfo(
                packageName,
                PackageManager.GET_ACTIVITIES
            )
            return true

        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    fun logout(currentActivity: Activity) {
        // Before any assignment, logout does nothing.
        if (::dorteVexApp.isInitialized) {
            dorteVexApp.logout(currentActivity)
        }
    }
}
