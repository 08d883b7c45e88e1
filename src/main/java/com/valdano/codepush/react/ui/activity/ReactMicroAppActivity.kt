/*
 * Hosts a React Native micro app inside an Android activity. The app id and payload come from the
 * launching intent; BundleDownloader then supplies a ReactInstanceManager, a ReactRootView is
 * mounted into the layout, and lifecycle, back and activity-result events are passed to that
 * manager. A later intent either routes a deeplink to the running app, when the id matches, or
 * tears it down and loads another. A local "logout-action-custom" broadcast, registered during
 * each load, finishes the activity, and load start, success and failure are logged with times
 * measured from bundleLoadStartTime.
 */
package com.valdano.codepush.react.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Pair
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.codepush.constants.BundleConstants
import com.valdano.codepush.contract.CodePushContract
import com.valdano.codepush.react.core.BundleReactInstanceManager
import com.valdano.codepush.react.ui.BundleDownloader
import com.valdano.codepush.react.ui.MicroAppObjectFactory
import com.valdano.codepush.react.ui.fragment.AppBlockerDialogFragment
import com.valdano.codepush.react.ui.models.errors.BundleLoadError
import com.valdano.rn.codepush.databinding.ReactMicroActivityBinding
import com.valdano.rn.deviceinfo.appValidation.AppValidator
import com.valdano.taskmanager.api.TaskManager

import dagger.hilt.android.AndroidEntryPoint

import java.util.HashMap

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Hilt fills the injected fields during super.onCreate, so nothing in onCreate may read them
 * before that call.
 */
@AndroidEntryPoint
class ReactMicroAppActivity : Hilt_ReactMicroAppActivity(), DefaultHardwareBackBtnHandler {

    companion object {
        /**
         * Shared by every instance through the companion; it holds the payload string handed to
         * the React app as its "payload" prop, and each new load overwrites it.
         */
        var initialProps: String? = null
            private set
        /**
         * Defaults to true; only when it is false and the contract reports a split bundle does
         * localOnDestroy invalidate the "RN_bundle" cache.
         */
        private var isInstalledAfterUpdate = true

        fun setInstalledAfterUpdate(installedAfterUpdate: Boolean) {
            isInstalledAfterUpdate = installedAfterUpdate
        }
    }

    /**
     * Stays null until a load succeeds and is cleared in localOnDestroy, so every forward to it
     * checks for null first.
     */
    private var mReactInstanceManager: ReactInstanceManager? = null
    /**
     * Replaced by a new view on every loadBundle call.
     */
    private var mReactRootView: ReactRootView? = null

    @Inject
    lateinit var microAppObjectFactory: MicroAppObjectFactory
    @Inject
    lateinit var codePushContract: CodePushContract
    @Inject
    lateinit var bundleDownloader: BundleDownloader

    private lateinit var binding: ReactMicroActivityBinding

    /**
     * Id of the bundle currently shown; it stays null if the intent had no "appUniqueId", and then
     * no load starts.
     */
    private var bundleConfigName: String? = null

    /**
     * Serialises the success callbacks' hand-off to the UI task.
     */
    private val mutex = Mutex()

    /**
     * Set once when the activity is constructed and never reset, so loads started from onNewIntent
     * are also timed from construction.
     */
    private var bundleLoadStartTime = System.currentTimeMillis()

    //region Lifecycle

    override fun onCreate(bundle: Bundle?) {
        // Passing null means no saved instance state is restored.
        super.onCreate(null)
        binding = ReactMicroActivityBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // finish() does not return early, so the rest of onCreate still runs after a logged-out
        // user is detected.
        if(!codePushContract.getIsLoggedIn()) {
            finish()
            codePushContract.popBundle(this)
        }

        // flowWithLifecycle collects only while the activity is at least started, and
        // collectLatest cancels handling of an older value when a new one arrives.
        handleAppValidation()

        supportActionBar?.hide()
        val bundleExtras = intent?.extras
        bundleConfigName = bundleExtras?.getString("appUniqueId", null)
        if(bundleConfigName != null) {
            logBundleOpenEvent(bundleConfigName, false)
            initialProps = bundleExtras?.getString("payload", null)
            loadBundle(bundleConfigName!!)
        }

        // Retry repeats the whole load with the current id.
        binding.reactRetryButton.setOnClickListener { loadBundle(bundleConfigName!!) }
    }

    private fun handleAppValidation() {
        lifecycleScope.launch {
            AppValidator.appValidationFlow.flowWithLifecycle(lifecycle)
                .collectLatest {
                    if (it != AppValidator.AppBlockerType.NONE) {
                        AppBlockerDialogFragment.show(supportFragmentManager, it)
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Before a load succeeds there is no manager to resume; onBundleLoadSuccess calls
        // onHostResume itself once the view is mounted.
        if (mReactInstanceManager != null) {
            mReactInstanceManager?.onHostResume(this, this)
        }
    }
    //endregion

    //region Bundle download
    private fun loadBundle(bundleConfigName: String) {
        // Spinner shown, content and retry hidden until one of the loadConfig callbacks runs.
        binding.mainActivityProgress.visibility = View.VISIBLE
        binding.mainContainer.visibility = View.GONE
        binding.reactRetryContainer.visibility = View.GONE
        mReactRootView = ReactRootView(this)
        registerLocalBroadcastReceiver()

        // loadConfig reports either a manager with its bundle version, or a BundleLoadError.
        bundleDownloader.loadConfig(bundleConfigName, { rmi, bundleVersion ->
            onBundleLoadSuccess(rmi, bundleVersion)
        }, {
            onBundleLoadError(it)
        })
    }

    private fun onBundleLoadSuccess(reactInstanceManager: ReactInstanceManager, bundleVersion: String) {
        // The mutex is taken on taskHT, and all view changes happen inside the coroutine launched
        // on taskUI.
        TaskManager.taskHT.launch {
            mutex.withLock {
                TaskManager.taskUI.launch {
                    mReactInstanceManager = reactInstanceManager
                    val args = Bundle()

                    // Same key as the intent extra, so the React app reads its props under
                    // "payload".
                    args.putString("payload", initialProps)
                    mReactRootView?.startReactApplication(
                        reactInstanceManager,
                        codePushContract.getBundleComponentName(),
                        args
                    )
                    binding.mainActivityProgress.visibility = View.GONE
                    binding.mainContainer.visibility = View.VISIBLE
                    binding.mainContainer.addView(mReactRootView)
                    // Needed because onResume may already have run while the manager was still
                    // null.
                    mReactInstanceManager?.onHostResume(this@ReactMicroAppActivity, this@ReactMicroAppActivity)
                    logPostBundleOpenEvent(bundleConfigName, bundleVersion, "")
                    // The version is stored on the IO context only after the view is mounted and
                    // the success event logged.
                    withContext(TaskManager.ioContext) {
                        setBundleVersion(bundleConfigName, bundleVersion)
                    }
                }
            }
        }
    }

    private fun onBundleLoadError(bundleError: BundleLoadError) {
        binding.mainActivityProgress.visibility = View.GONE
        binding.mainContainer.visibility = View.VISIBLE
        // The retry button appears only when the error allows it; otherwise only the empty
        // container is shown.
        if (bundleError.showRetry) {
            binding.reactRetryContainer.visibility = View.VISIBLE
        }
        // A missing version is logged as "0".
        logFailureEvent(
            bundleConfigName, bundleError.bundleVersion ?: "0",
            bundleError.loadType, bundleError.errorMessage
        )

    }

    private fun setBundleVersion(configName: String?, bundleVersion: String) {
        codePushContract.setBundleVersion(configName, bundleVersion)
        configName?.let {
            // A null configName updates only the contract, not BUNDLE_VERSION_MAP.
            BundleConstants.BUNDLE_VERSION_MAP[it] = bundleVersion
        }
    }
    //endregion
    //region Log Manager

    private fun registerLocalBroadcastReceiver() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Called from loadBundle, so each load or retry registers mMessageReceiver.
        localBroadcastManager.registerReceiver(
            mMessageReceiver, IntentFilter(
                "logout-action-custom"
            )
        )
    }

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "logout-action-custom") {
                try {
                    // Unregistering comes before finish so no further logout broadcasts reach this
                    // activity; any exception is sent to Crashlytics instead of propagating out of
                    // onReceive.
                    unregisterLogoutBroadcast()
                    finish()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(Throwable("Logout exception in bundle " + e.message))
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes getIntent return the newest intent.
        setIntent(intent)
        if (!codePushContract.getIsLoggedIn()) finish()
        // An intent lacking either payload or key is ignored after the login check.
        val payload = intent.getStringExtra("payload") ?: return
        val key = intent.getStringExtra("key") ?: return
        val appUniqueId = intent.getStringExtra("appUniqueId")
        logBundleOpenEvent(appUniqueId, true)

        // Example: with "A" running, an intent for "A" is handled as a deeplink with isAppKill
        // false, while an intent for "B" tears down "A", stores the new payload and loads "B".
        if (appUniqueId == bundleConfigName) navigate(
            Pair(
                payload, key
            ), false
        )
        else {
            localOnDestroy()
            initialProps = payload
            bundleConfigName = appUniqueId
            loadBundle(appUniqueId!!)
        }
    }

    private fun navigate(payload: Pair<String, String>?, isAppKill: Boolean) {
        // A null pair does nothing.
        payload ?: return
        codePushContract.handleDeeplink(isAppKill, payload, mReactInstanceManager, this)
    }

    override fun invokeDefaultOnBackPressed() {
    }

    /**
     * The React manager sees the result first, then the normal activity handling runs.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        if (mReactInstanceManager != null) {
            mReactInstanceManager!!.onActivityResult(this, requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        mReactInstanceManager?.onHostPause()
    }


    private fun unregisterLogoutBroadcast() {
        try {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.unregisterReceiver(mMessageReceiver)
        } catch (e: Exception) {
            // ignored: the receiver may not be registered
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs the same teardown that onNewIntent uses when switching apps.
        localOnDestroy()
    }

    private fun localOnDestroy() {
        if(!isInstalledAfterUpdate && codePushContract.isSplitBundle()) {
            BundleReactInstanceManager.invalidateNucleusCache("RN_bundle")
        }
        unregisterLogoutBroadcast()
        // The root view is detached from the container before the React app is unmounted, and the
        // manager reference is dropped last.
        binding.mainContainer.removeAllViews()
        mReactRootView?.unmountReactApplication()
        unregisterAllActivityResultListener()
        mReactInstanceManager = null
    }

    override fun onBackPressed() {
        // With a loaded app, React handles back; otherwise the dispatcher does.
        if (mReactInstanceManager != null) {
            mReactInstanceManager!!.onBackPressed()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }
    //endregion

    //region Event Logging

    private fun logBundleOpenEvent(bundleConfigName: String?, fromDeeplink: Boolean) {
        // fromDeeplink is false from onCreate and true from onNewIntent.
        val map: HashMap<String, Any> = HashMap()
        map["bundleConfigName"] = bundleConfigName ?: ""
        map["fromDeeplink"] = fromDeeplink
        map["bundleLoadStartTime"] = bundleLoadStartTime
        codePushContract.logEvent("BUNDLE_LOAD_INIT", map)
    }

    private fun logPostBundleOpenEvent(bundleConfigName: String?, bundleVersion: String, loadType: String) {
        // Elapsed milliseconds since construction; created at 1000 and mounted at 3500 gives 2500.
        val bundleLoadTime = (System.currentTimeMillis() - bundleLoadStartTime)

        val map: HashMap<String, Any> = HashMap()
        map["bundleConfigName"] = bundleConfigName ?: ""
        map["bundleVersion"] = bundleVersion
        map["loadType"] = loadType
        map["bundleLoadTime"] = bundleLoadTime
        codePushContract.logEvent("BUNDLE_LOAD_INIT_POST", map)
    }


    /**
     * A null failure message is logged as an empty string.
     */
    private fun logFailureEvent(bundleConfigName: String?, bundleVersion: String, loadType: String, failureMessage: String?) {
        val bundleLoadTime = (System.currentTimeMillis() - bundleLoadStartTime)

        val map: HashMap<String, Any> = HashMap()
        map["bundleConfigName"] = bundleConfigName ?: ""
        map["bundleVersion"] = bundleVersion
        map["loadType"] = loadType
        map["failureMessage"] = failureMessage ?: ""
        map["bundleLoadTime"] = bundleLoadTime
        codePushContract.logEvent("BUNDLE_LOAD_FAILURE", map)
    }
    //endregion

}
