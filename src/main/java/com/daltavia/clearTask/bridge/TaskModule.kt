/*
 * Exposes session tasks to React Native JavaScript as the native module "Task". Construction
 * registers a login-state anchor receiver that forwards native logouts to JS as an EVENT_LOGOUT
 * device event, and getConstants shares that event name with JS. logoutTask clears the session
 * synchronously and restarts MainActivity, while bullhorn and CRM logout notices run in a
 * coroutine on TaskManager.taskHT. userSwapNativeCleanUp wipes stored data but keeps the encrypted
 * current user, then runs its follow-up cleanup on taskIO and resolves the promise afterwards. All
 * methods share one lazily resolved core config per module instance.
 */
package com.daltavia.clearTask.bridge

import android.content.Context
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.daltavia.MainActivity
import com.daltavia.crm.di.CrmEntryPoint
import com.daltavia.di.FosEntryPoint
import com.valdano.appandroid.bullhorn.sessoin.BullhornLoginStateManager
import com.valdano.crm.api.UserStateType
import com.valdano.ncore.anchor.userState.UserStateConstraint
import com.valdano.ncore.api.anchor.AnchorType
import com.valdano.ncore.api.anchor.annotation.userstate.LoginAnchorTaskResult
import com.valdano.ncore.api.anchor.annotation.userstate.UserStateAnchor
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.network.service.security.AuthManager
import com.valdano.rn.chimera.di.RNChimeraEntryPoint
import com.valdano.sharedprefs.Prefs
import com.valdano.taskmanager.api.TaskManager
import com.valdano.ui.state.UserLoginStateReceiver
import dagger.hilt.android.EntryPointAccessors
import java.util.HashMap
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TaskModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    // Forwards native logout to JS as an EVENT_LOGOUT device event
    private val phonePeUserSessionStateReceiver: UserLoginStateReceiver =
        object : UserLoginStateReceiver() {
            // Invoked through the anchor registered in init. The event name doubles as its
            // payload, and returning success reports the task as completed to the anchor.
            override suspend fun onUserLoggedOut(context: Context): LoginAnchorTaskResult {
                (reactContext.getJSModule(
                    DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                ) as DeviceEventManagerModule.RCTDeviceEventEmitter).emit(
                    EVENT_LOGOUT,
                    EVENT_LOGOUT
                )
                return LoginAnchorTaskResult().success(true)
            }
        }

    /**
     * A single instance serves both the logout and the user-swap paths.
     */
    private val bullhornLoginStateManager = BullhornLoginStateManager()

    /**
     * Lazy, so the entry point and core config are resolved on first use by a ReactMethod rather
     * than during construction.
     */
    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(reactContext, FosEntryPoint::class.java)
    }

    private val coreConfig by lazy {
        entryPoint.provideCoreConfig()
    }

    override fun getName(): String {
        return "Task"
    }

    private fun getUserStateConstraint(loginState: UserStateAnchor.UserStateAnchorType): UserStateConstraint {
        val userStateAnchorConstraint = UserStateConstraint()
        userStateAnchorConstraint.anchorType = loginState
        return userStateAnchorConstraint
    }


    /**
     * Property initializers and init blocks run in declaration order, so the receiver above is
     * already assigned here. Moving this block above that declaration would register a null
     * receiver.
     */
    init {
        PhonePeManifest.registerAnchor(
            AnchorType.UserStateAnchor,
            getUserStateConstraint(UserStateAnchor.UserStateAnchorType.LOGIN_STATE),
            phonePeUserSessionStateReceiver
        )
    }

    @ReactMethod
    fun getCurrentUser(promise: Promise) {
        promise.resolve(coreConfig.getEncryptedCurrentUser())
    }

    @ReactMethod
    fun logoutTask(oldUser: String?) {
        // A null oldUser skips recording a forced-logout user id; the rest of the logout still
        // runs.
        oldUser?.let {
            coreConfig.saveForceLogoutUserId(oldUser)
        }
        // The coroutine is not awaited. The clearing steps below run immediately, so bullhorn and
        // CRM may be notified after the current user and auth are already reset.
        TaskManager.taskHT.launch {
            bullhornLoginStateManager.onUserLoggedOut(reactContext)
            val rnCrmComponent = EntryPointAccessors.fromApplication(
                reactContext, CrmEntryPoint::class.java
            ).provideRNCrm()
            val crm = rnCrmComponent.crmCore
            crm.onUserStateChanged(reactContext, UserStateType.LOGOUT)
        }
        coreConfig.setCurrentUser(null)
        AuthManager.resetAuth()
        coreConfig.setTokenValid(false)
        // If no activity is attached, nothing is restarted. Otherwise MainActivity is started
        // before the current activity finishes.
        val activity = currentActivity
        activity?.startActivity(Intent(activity, MainActivity::class.java))
        activity?.finish()
    }

    @ReactMethod
    fun userSwapNativeCleanUp(promise: Promise) {
        // Read before clearAllData so the same encrypted user can be written back after the wipe.
        val encryptedCurrentUser: String? = coreConfig.getEncryptedCurrentUser()
        coreConfig.clearAllData(reactContext)
        coreConfig.setCurrentUser(encryptedCurrentUser)
        TaskManager.taskIO.launch {
            Prefs.clearAll(reactContext, "NOTIFICATION_PREF")
            bullhornLoginStateManager.onUserSwapped(reactContext, encryptedCurrentUser.orEmpty())
            val rnCrmComponent = EntryPointAccessors.fromApplication(
                reactContext, CrmEntryPoint::class.java
            ).provideRNCrm()
            val crm = rnCrmComponent.crmCore
            crm.onUserStateChanged(reactContext, UserStateType.SWAPPED)
            EntryPointAccessors.fromApplication(
                reactContext, RNChimeraEntryPoint::class.java
            ).providerRNChimera().clearChimeraDao()
            // The promise is resolved on the UI context only after every cleanup step finishes. If
            // any step throws, the coroutine ends and the promise is never resolved.
            withContext(TaskManager.uiContext) { promise.resolve(true) }
        }
    }

    /**
     * Publishes the event name so JS can subscribe with the same constant used in emit.
     */
    override fun getConstants(): Map<String, Any>? {
        val constants: MutableMap<String, Any> = HashMap()
        constants["EVENT_LOGOUT"] = EVENT_LOGOUT
        return constants
    }

    companion object {
        private const val EVENT_LOGOUT = "EVENT_LOGOUT"
    }
}
