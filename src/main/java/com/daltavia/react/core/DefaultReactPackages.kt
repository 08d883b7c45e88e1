/*
 * Gathers the React Native packages the app registers into one list used during React Native
 * setup. The list mixes third-party library packages with the app's own bridge packages.
 */
package com.daltavia.react.core

import com.BV.LinearGradient.LinearGradientPackage
import com.airbnb.android.react.lottie.LottiePackage
import com.android.ppe.rn.map.MapPackage
import com.dylanvann.fastimage.FastImageViewPackage
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage
import com.daltavia.appInfo.bridge.AppInfoPackage
import com.daltavia.biometric.bridge.BiometricPackage
import com.daltavia.call.bridge.CallPackage
import com.daltavia.camera.CameraPackage
import com.daltavia.clearTask.bridge.TaskPackage
import com.daltavia.codepush.internal.bridge.auth.SharedPrefsPackage
import com.daltavia.cropLayout.CropLayoutViewPackage
import com.daltavia.deeplink.bridge.intent.IntentPackage
import com.daltavia.fileviewer.FileViewerPackage
import com.daltavia.gradient.GradientPackage
import com.daltavia.hurdle.bridge.HurdlePackage
import com.daltavia.kycTimer.bridge.KycTimerPackage
import com.daltavia.location.bridge.LocationPackage
import com.daltavia.location.tracking.bridge.LocationTrackingPackage
import com.daltavia.logging.bridge.AppConfigPackage
import com.daltavia.dortevex.bridge.DorteVexPackage
import com.daltavia.network.ApiPackage
import com.daltavia.network.bridge.SetTokePackage
import com.daltavia.pvsdk.bridge.PvSdkPackage
import com.daltavia.qrScanner.bridge.QRScannerPackage
import com.daltavia.scan.ScanPackage
import com.daltavia.scopedasyncstorage.bridge.ScopedAsyncStorePackage
import com.daltavia.security.SecurityPackage
import com.daltavia.serverTime.bridge.ServerTimePackage
import com.daltavia.sessionUpdate.bridge.SessionUpdatePackage
import com.daltavia.taskReminder.bridge.TaskReminderPackage
import com.horcrux.svg.SvgPackage
import com.ocetnik.timer.BackgroundTimerPackage
import com.valdano.codepush.bridge.inapp.OpenInAppPackage
import com.valdano.rn.analytics.bridge.AnalyticsPackage
import com.valdano.rn.chimera.react.ChimeraPackage
import com.valdano.rn.crashlytics.bridge.CrashlyticsPackage
import com.valdano.rn.crm.react.RNCrmPackage
import com.valdano.rn.deviceinfo.bridge.DeviceInfoPackage
import com.valdano.rn.permissions.bridge.RNPermissionsManagerPackage
import com.valdano.rn.utils.bridge.RNUtilsPackage
import com.reactcommunity.rndatetimepicker.RNDateTimePickerPackage
import com.reactnativecommunity.clipboard.ClipboardPackage
import com.reactnativecommunity.netinfo.NetInfoPackage
import com.reactnativecommunity.webview.RNCWebViewPackage
import com.reactnativepagerview.PagerViewPackage
import com.swmansion.gesturehandler.RNGestureHandlerPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.th3rdwave.safeareacontext.SafeAreaContextPackage
import org.reactnative.maskedview.RNCMaskedViewPackage

/**
 * Declared as an object so callers share one entry point; it holds no state.
 */
object DefaultReactPackages {
    /**
     * Builds a fresh list with new package instances on each call, so two calls produce separate
     * package objects and, once their modules are created, separate QRScannerModule instances.
     * MainReactPackage comes first and supplies the core React Native modules, and the rest follow
     * in the order shown. Adding a new bridge means importing its package and appending an
     * instance here, because a package missing from this list is not registered through it.
     */
    fun getPackages(): List<ReactPackage> = listOf(
        MainReactPackage(),
        SvgPackage(),
        RNScreensPackage(),
        RNGestureHandlerPackage(),
        SafeAreaContextPackage(),
        AppInfoPackage(),
        LottiePackage(),
        PagerViewPackage(),
        FastImageViewPackage(),
        BackgroundTimerPackage(),
        RNDateTimePickerPackage(),
        ClipboardPackage(),
        RNCWebViewPackage(),
        NetInfoPackage(),
        ApiPackage(),
        SecurityPackage(),
        ScanPackage(),
        GradientPackage(),
        CameraPackage(),
        CallPackage(),
        FileViewerPackage(),
        CropLayoutViewPackage(),
        MapPackage(),
        IntentPackage(),
        TaskPackage(),
        SharedPrefsPackage(),
        SetTokePackage(),
        KycTimerPackage(),
        SessionUpdatePackage(),
        CrashlyticsPackage(),
        PvSdkPackage(),
        QRScannerPackage(),
        AppConfigPackage(),
        LocationPackage(),
        RNCrmPackage(),
        DeviceInfoPackage(),
        TaskReminderPackage(),
        DorteVexPackage(),
        ChimeraPackage(),
        ScopedAsyncStorePackage(),
        LocationTrackingPackage(),
        AnalyticsPackage(),
        BiometricPackage(),
        ServerTimePackage(),
        RNUtilsPackage(),
        RNPermissionsManagerPackage(),
        OpenInAppPackage(),
        HurdlePackage(),
        LinearGradientPackage(),
        RNCMaskedViewPackage())
}
