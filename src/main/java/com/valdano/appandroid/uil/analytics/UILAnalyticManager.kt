/*
 * Builds diagnostic event maps for the UIL flow and hands each one to a single private sink under
 * a fixed event name. Each public method fills a string-keyed map, adding optional keys only when
 * a value exists, then calls logInternalEvent. The prerequisite methods first check an eligibility
 * set and do nothing for other values. The invocation methods are suspend functions that write
 * into the caller's map, reading counters and times from UILSharedPref and flush timing from
 * UILFlushInvocationUtils.
 */
package com.valdano.appandroid.uil.analytics

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build

import com.valdano.appandroid.prereq.util.PreReqConstants.AppEvent
import com.valdano.appandroid.prereq.util.PreReqConstants.HomePressType
import com.valdano.appandroid.prereq.util.PreReqConstants.IPreReqValue
import com.valdano.appandroid.uil.UILInteractor
import com.valdano.appandroid.uil.config.UILSharedPref
import com.valdano.appandroid.uil.core.flushinvocation.UILFlushInvocationUtils
import com.valdano.appandroid.uil.util.UILConstants.GeneratorName
import com.valdano.appandroid.uil.util.UILConstants.UILContractNotFoundExceptionCases
import com.valdano.appandroid.uil.util.UILConstants.UILExceptions
import com.valdano.appandroid.uil.util.UILConstants.UILState
import com.valdano.appandroid.uil.util.UILNetworkUtils

object UILAnalyticManager {

    fun logException(
        exception: UILExceptions,
        reason: String? = null
    ) {
        val excMap = hashMapOf<String, Any>()
        excMap["uilException"] = exception.name
        // The map holds non-null Any values, so a missing reason leaves the key out rather than
        // storing null.
        if (reason != null)
            excMap["uilExceptionReason"] = reason
        logInternalEvent("UIL_EXCEPTION", excMap)
    }

    fun onContractImplNotFound(
        generator: GeneratorName,
        origin: UILContractNotFoundExceptionCases
    ) {
        val notFoundMap = hashMapOf<String, Any>()
        // The generator is stored as the enum value itself, while the origin is stored as its name
        // string.
        notFoundMap["uilGeneratorName"] = generator
        notFoundMap["uilContractNotFoundOrigin"] =
            origin.name

        logInternalEvent("CONTRACT_IMPL_NOT_FOUND", notFoundMap)
    }

    fun onNoDataCollectedForGenerator(generator: GeneratorName) {
        val noDataMap = hashMapOf<String, Any>()
        noDataMap["uilGeneratorName"] = generator

        logInternalEvent("UIL_NO_DATA_FOUND_FOR_GENERATOR", noDataMap)
    }

    fun logInvalidUILStateFoundDuringUILFlow(
        invalidUILStateName: UILState,
        originOfCase: String
    ) {
        val uilInvalidStateMap = hashMapOf<String, Any>()
        uilInvalidStateMap["uilInvalidUILState"] = invalidUILStateName
        uilInvalidStateMap["uilCurrentFunctionName"] = originOfCase
        this.logInternalEvent("UIL_INVALID_STATE", uilInvalidStateMap)
    }

    fun logPreReqMetWhileDataCollectionInProgress(preReqValueCaptured: IPreReqValue) {
        // Only these five values produce an event; FULLY_DRAWN, LAUNCH_WITH_COOL_OFF and every
        // AppState value fall through silently, so passing AppState.FOREGROUND logs nothing.
        val eligiblePreReq = setOf(
            AppEvent.AGGRESSIVE_WAKE_UP,
            AppEvent.ON_APP_LOADED,
            HomePressType.HOME_PRESS,
            HomePressType.HOME_LONG_PRESS,
            AppEvent.BG_LAUNCH
        )
        if ((eligiblePreReq.contains(preReqValueCaptured))) {
            val preReqMetMap = hashMapOf<String, Any>()
            preReqMetMap["uilPreReqMetValue"] = (preReqValueCaptured)
            // The previous invocation type is stored as its toString text.
            preReqMetMap["uilPreviousPreReqMetValue"] =
                UILFlushInvocationAnalyticsRegistry.getLatestUILInvocationType().toString()
            logInternalEvent(
                "UIL_PRE_REQ_MET_WHILE_DC_IN_PROGRESS",
                preReqMetMap
            )
        }
    }

    fun onNoNetworkFound(preReqValueCaptured: IPreReqValue) {
        // Unlike the set in logPreReqMetWhileDataCollectionInProgress, AGGRESSIVE_WAKE_UP is not
        // eligible here, so it logs nothing.
        val eligiblePreReq = setOf(
            AppEvent.ON_APP_LOADED,
            HomePressType.HOME_PRESS,
            HomePressType.HOME_LONG_PRESS,
            AppEvent.BG_LAUNCH,
        )
        if ((eligiblePreReq.contains(preReqValueCaptured))) {
            val noNetworkFoundMap = hashMapOf<String, Any>()
            noNetworkFoundMap["uilPreReqMetValue"] = (preReqValueCaptured)
            noNetworkFoundMap["uilNumberOfUISessionWithoutFlush"] =
                UILSharedPref.getUISessionCountWithoutFlush()
            val timeSinceLastAppLoadedPublishedWithoutFlush =
                UILFlushInvocationUtils.getTimeSinceFirstAppLoadedPublishedWithoutFlush()

            // -1L marks that no time is available, and in that case the key is omitted.
            if (timeSinceLastAppLoadedPublishedWithoutFlush != -1L) {
                noNetworkFoundMap["uilTimeSinceLastAppLoadedWithoutFlush"] =
                    timeSinceLastAppLoadedPublishedWithoutFlush
            }
            // appStandbyBucket needs API 28 (Android P). On older devices, or when no context has
            // been set, the bucket key is left out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                UILInteractor.appContext?.let { context ->
                    val usageStatsManager =
                        context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                    noNetworkFoundMap["appStandByBucket"] =
                        usageStatsManager.appStandbyBucket
                }

            logInternalEvent("UIL_NO_NETWORK_FOUND", noNetworkFoundMap)
        }
    }

    /**
     * Mutates the caller's map in place, so after this returns the caller's map also holds every
     * key added here.
     */
    suspend fun logUILInvocationDetails(uilInvocationInfo: MutableMap<String, Any>){
        // Inside this block, the unqualified getters resolve to UILSharedPref members.
        with(UILSharedPref) {
            uilInvocationInfo["uilNumberOfUISessionWithoutFlush"] =
                    getUISessionCountWithoutFlush()
            val timeSinceLastAppLoadedPublishedWithoutFlush =
                UILFlushInvocationUtils.getTimeSinceFirstAppLoadedPublishedWithoutFlush()

            if (timeSinceLastAppLoadedPublishedWithoutFlush != -1L) {
                uilInvocationInfo["uilTimeSinceLastAppLoadedWithoutFlush"] =
                    timeSinceLastAppLoadedPublishedWithoutFlush
            }
            // With no context, the upload-speed key is absent. With a context but a null speed, -1
            // is stored, so the key is then always present.
            UILInteractor.appContext?.let {
                val networkSpeed =
                    UILNetworkUtils.getNetworkUploadSpeed(it)
                uilInvocationInfo["uilDetectedNetworkUploadSpeed"] =
                    networkSpeed ?: -1
            }

            //set UIL invocation info
            uilInvocationInfo["uilInvocationCountSinceAppLoaded"] =
                getUILInvocationCountSinceAppLoaded()
            uilInvocationInfo["elapsedTimeSinceInvocation"] =
                getElapsedRealTimeSinceInvocation()
            // Unlike onNoNetworkFound, the bucket here comes from UILSharedPref with no SDK-level
            // check.
            uilInvocationInfo["appStandByBucket"] = getAppStandByBucket()

            logInternalEvent("UIL_INVOCATION", uilInvocationInfo)

        }
    }

    /**
     * Adds only the elapsed time and the stand-by bucket to the caller's map before logging the
     * failure event.
     */
    suspend fun logPreviousUILInvocationFailure(uilInvocationInfo: MutableMap<String, Any>){
        with(UILSharedPref) {
            uilInvocationInfo["elapsedTimeSinceInvocation"] =
                getElapsedRealTimeSinceInvocation()
            uilInvocationInfo["appStandByBucket"] = getAppStandByBucket()

            //log event
            logInternalEvent("UIL_INVOCATION_FAILURE", uilInvocationInfo)
        }
    }

    /**
     * This is the shared sink that every public method routes through, passing an event name and
     * the map it built.
     */
    private fun logInternalEvent(eventName: String, info: Map<String,Any>) {
        UILInteractor.uilContractImpl
    }
}
