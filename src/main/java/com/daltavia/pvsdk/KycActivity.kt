/*
 * Hosts an identity-verification flow inside a secured window. provideMetaData reads the workflow
 * metadata from saved state or the launching intent. initPhonePeVerified builds the verification
 * object from a component factory, analytics and network adapters, then adds its container
 * fragment or reuses the restored one. For the merchant onboarding workflow only, the activity
 * receives timer callbacks that drive a countdown strip. Between onStart and onStop it also
 * listens for a local broadcast that opens a dialog, and that dialog restarts the timer.
 * onSaveInstanceState stores a flag and the metadata so that a recreated activity reuses its
 * fragment instead of adding a second one.
 */
package com.daltavia.pvsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.daltavia.R
import com.daltavia.codepush.NirvanaTempUtil
import com.daltavia.databinding.ActivityKycBinding
import com.daltavia.kycTimer.KycTimerHelper
import com.daltavia.sessionUpdate.KycDialogHelper
import com.google.gson.Gson
import com.valdano.base.section.model.TemplateData
import com.valdano.business.pv.PBSectionActionHandler
import com.valdano.business.pv.action.popupAction.PBOpenPopupActionVisitor
import com.valdano.business.pv.component.PBComponentFactory
import com.valdano.business.pv.fielddata.PBFieldDataFactory
import com.valdano.business.pv.typeadapters.PBTypeAdapters
import com.valdano.pv.core.PhonePeVerified
import com.valdano.pv.core.model.PVHarmonyData
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.ui.fragment.PVContainerFragment
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import java.util.concurrent.TimeUnit
import obsavex.UiConfigData

class KycActivity : Hilt_KycActivity(), KycTimerHelper.OnCustomStateListener {
    lateinit var receiver: BroadcastReceiver

    private lateinit var binding: ActivityKycBinding
    private var pvContainerFragment: PVContainerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Block screenshots and screen recording of KYC screens
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onCreate(savedInstanceState)
        // Only the merchant onboarding workflow registers for timer callbacks, so updateUI and
        // dismissTimerStripe are driven for that workflow alone.
        if (shouldShowTimer()) KycTimerHelper.getInstance().setListener(this)
        NirvanaTempUtil.clearCachedFromPhonePeCache(this)
    }

    override fun setContentView() {
        // Every toolbar and timer method below reads binding, so it must be set here before any of
        // them runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_kyc)
        setSupportActionBar(binding.toolbar)
        // The title stays blank until setToolbarTitle supplies one.
        supportActionBar?.setTitle("")
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun provideMetaData(savedInstanceState: Bundle?): PVMetaData {
        // Saved state is checked first, so a recreated activity uses the value written by
        // onSaveInstanceState. If neither source holds it, the non-null cast throws.
        return (savedInstanceState?.getSerializable("PV_META_DATA")
            ?: intent.getSerializableExtra("PV_META_DATA")) as PVMetaData
    }

    override fun initPhonePeVerified(
        savedInstanceState: Bundle?,
        builder: PhonePeVerified.Builder,
    ): PhonePeVerified {
        val componentFactory =
            PBComponentFactory(
                this,
                this,
                null,
                PBSectionActionHandler(),
                Gson(),
                UiConfigData(
                    "https://docstore.example/images",
                    "EMPTY",
                ),
                PBFieldDataFactory(),
            )
        // The analytics adapter tags events with workflow fields, and the network adapter executes
        // the SDK's JSON requests; harmony data pairs a fixed label with this device's id.
        phonePeVerified =
            builder
                .pvAnalyticsContract(PVAnalytics(this, pvMetaData))
                .pvNetworkContract(PVNetwork(this))
                .externalPopupDataVisitor(PBOpenPopupActionVisitor())
                .componentFactory(componentFactory)
                .typeAdapters(PBTypeAdapters.getMap())
                .provideHarmonyData(
                    PVHarmonyData(
                        "PHONEPE",
                        DeviceIdGenerator.getInstance(this).getDeviceId(),
                    ),
                ).build()
        // KEY_STATE_SAVED is only written by onSaveInstanceState, so its presence means the
        // fragment manager has already restored the container. last throws if no
        // PVContainerFragment is present.
        if (savedInstanceState != null && savedInstanceState.getBoolean("KEY_STATE_SAVED")) {
            // Reuse the container fragment restored by the fragment manager
            pvContainerFragment = supportFragmentManager.fragments.last { it is PVContainerFragment } as? PVContainerFragment
        } else {
            pvContainerFragment = phonePeVerified.getPVContainerFragment()
            // commitAllowingStateLoss lets the add proceed even if state was already saved.
            supportFragmentManager.beginTransaction().add(binding.fragmentContainer.id, pvContainerFragment!!).commitAllowingStateLoss()
        }
        return phonePeVerified
    }

    override fun onStart() {
        super.onStart()
        if (shouldShowTimer()) {
            // A new receiver is created on every start and unregistered in onStop. Both steps use
            // the same shouldShowTimer guard, so the lateinit receiver is always set before it is
            // unregistered.
            receiver =
                object : BroadcastReceiver() {
                    override fun onReceive(
                        context: Context?,
                        intent: Intent?,
                    ) {
                        // The workflow id comes from the broadcast and may be null; dismissing the
                        // dialog through its callback restarts the timer.
                        KycDialogHelper().showDialog(this@KycActivity, intent?.getStringExtra("WORKFLOW_ID")) {
                            KycTimerHelper.getInstance().startTimer(this@KycActivity)
                        }
                    }
                }
            val intentFilter = IntentFilter()
            intentFilter.addAction("FAILED_TOKEN_INTERCEPTION")
            // Registered through LocalBroadcastManager, so it only sees in-process broadcasts with
            // this action.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
        }
    }

    override fun onStop() {
        if (shouldShowTimer()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        }
        super.onStop()
    }

    private fun shouldShowTimer(): Boolean {
        // The match is exact and case-sensitive.
        return pvMetaData.workflowType == "MERCHANT_ONBOARDING_VERIFICATION"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("KEY_STATE_SAVED", true)
        // Written so that provideMetaData can read it back on recreation.
        outState.putSerializable("PV_META_DATA", pvMetaData)
    }

    override fun setToolbarTitle(toolbarInfo: TemplateData.Title) {
        binding.toolbar.setTitle(toolbarInfo.titleData)
    }

    override fun updateToolbarVisibility(visibility: Boolean) {
        binding.toolbar.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private fun getFormattedTimeRemaining(millis: Long): String {
        // Worked example: 125000 ms gives toMinutes 2 % 60 = 2 and toSeconds 125 % 60 = 5,
        // formatted as "02:05".
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(millis) % TIME_FORMAT
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(millis) % TIME_FORMAT
        return String.format(FORMAT_MM_SS, minutes, seconds)
    }

    override fun updateUI(timeInMillis: Long) {
        binding.timerLayout.visibility = View.VISIBLE
        // The strip is made visible on every tick, and a leading space precedes the time.
        binding.timerText.text = " ${getFormattedTimeRemaining(timeInMillis)}"
    }

    override fun dismissTimerStripe() {
        binding.timerLayout.visibility = View.GONE
    }

    companion object {
        /**
         * Used as the modulus for both the minutes and the seconds fields.
         */
        private const val TIME_FORMAT = 60
        private const val FORMAT_MM_SS = "%02d:%02d"
    }
}
