/*
 * Central factory for the micro-app layer, handing out models, preferences, web view helpers and
 * JavaScript bridges. It passes itself into the bridges, Transformer, security manager, bridge
 * factory and React Native host so they can get further objects from it. Transformer, Config, the
 * host, ErrorResponseFactory and JavascriptBridgesFactory are fetched through the shared cache's
 * getOrCreate keyed by their class. The other getters construct a fresh object each call or return
 * a stored field. Plugin services come from a Dagger Lazy PluginObjectFactory, which is resolved
 * only when a method first needs it.
 */
package com.valdano.codepush.react.ui;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.valdano.android.nirvana.v2.NirvanaObjectFactory;
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.android.nirvana.v2.pm.PackageManager;
import com.valdano.cache.PhonePeCache;
import com.valdano.codepush.contract.CodePushContract;
import com.valdano.codepush.react.Config;
import com.valdano.codepush.react.MicroAppConfig;
import com.valdano.codepush.react.ui.activity.BaseJsHandler;
import com.valdano.codepush.react.ui.activity.JsHandler;
import com.valdano.codepush.react.ui.contract.WebViewDataStoreJsHandler;
import com.valdano.codepush.react.ui.models.DeviceInfo;
import com.valdano.codepush.react.ui.models.ErrorResponseFactory;
import com.valdano.codepush.react.ui.models.FileInfo;
import com.valdano.codepush.react.ui.models.FilePickerReadResponse;
import com.valdano.codepush.react.ui.models.LocationResponse;
import com.valdano.codepush.react.ui.models.MicroAppError;
import com.valdano.codepush.react.ui.models.PermissionInfoResponse;
import com.valdano.codepush.react.utils.DynamicConfig;
import com.valdano.codepush.react.utils.JavascriptBridgesFactory;
import com.valdano.codepush.react.utils.MerchantPreferences;
import com.valdano.codepush.react.utils.MicroAppsPreferences;
import com.valdano.codepush.react.utils.PhonePeWebViewInstanceManager;
import com.valdano.codepush.react.utils.Transformer;
import com.valdano.codepush.react.utils.WebViewUtils;
import com.valdano.codepush.react.web.bridge.JSAnalyticsBridge;
import com.valdano.codepush.react.web.bridge.JSFilePicker;
import com.valdano.codepush.react.web.bridge.JSLocationBridge;
import com.valdano.codepush.react.web.bridge.JSMetaDataBridge;
import com.valdano.codepush.react.web.bridge.JSPermissionBridge;
import com.valdano.codepush.react.web.bridge.JSPreferenceBridge;
import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.plugins.AnalyticsInfo;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;
import com.valdano.plugin.framework.utils.AssertUtility;
import com.valdano.plugin.framework.utils.Mutable;
import com.valdano.plugin.framework.utils.SafeMapper;

import dagger.Lazy;

import java.util.Map;
import java.util.UUID;

public class MicroAppObjectFactory {
    /**
     * Cache holding the objects whose getters pass their class to getOrCreate.
     */
    private final PhonePeCache phonePeCache = PhonePeCache.INSTANCE;
    private final Context applicationContext;
    Gson gson;
    DynamicConfig dynamicConfig;
    /**
     * Dagger Lazy: get() builds the PluginObjectFactory on first use and returns that same
     * instance afterwards.
     */
    public Lazy<PluginObjectFactory> pluginObjectFactory;


    public MicroAppObjectFactory(Context applicationContext, Lazy<PluginObjectFactory> pluginObjectFactory, DynamicConfig dynamicConfig, Gson gson) {
        this.applicationContext = applicationContext;
        this.pluginObjectFactory = pluginObjectFactory;
        this.dynamicConfig = dynamicConfig;
        this.gson = gson;
    }

    public Transformer getTransformer() {
        // Transformer receives this factory; JavaScriptMessageHandlerBridge uses it to turn a
        // ReadableMap reply into a JSONObject.
        return phonePeCache.getOrCreate(Transformer.class, () -> new Transformer(MicroAppObjectFactory.this));
    }

    public Config getConfig() {
        // Config and ErrorResponseFactory take no arguments, so their cached instances do not
        // depend on this factory's state.
        return phonePeCache.getOrCreate(Config.class, () -> new Config());
    }

    public PhonePeReactNativeHost getPhonePeReactNativeHost(@NonNull final PackageManager packageManager, @NonNull final NirvanaObjectFactory nirvanaObjectFactory, @NonNull CodePushContract codePushContract) {
        // The stored context is cast to Application, so the factory must be built with the
        // application context or this throws ClassCastException.
        return phonePeCache.getOrCreate(PhonePeReactNativeHost.class, () -> new PhonePeReactNativeHost(MicroAppObjectFactory.this, nirvanaObjectFactory, (Application) applicationContext, packageManager, codePushContract));
    }

    public AssertUtility getAssertUtility(){
        // Resolves the lazy plugin factory, so the first call here may trigger its construction.
        return pluginObjectFactory.get().getAssertUtility();
    }
    @NonNull
    public MicroAppError getMicroAppError(boolean hasErrorOccurred, Runnable action, boolean canErrorFixedOnRetry) {
        // The last two MicroAppError constructor arguments are always null from this getter.
        return new MicroAppError(hasErrorOccurred, action, canErrorFixedOnRetry, null, null);
    }

    @NonNull
    public PluginObjectFactory getPluginObjectFactory() {
        return pluginObjectFactory.get();
    }

    @NonNull
    public WebViewUtils getWebViewUtils() {
        // Unlike the cached getters, this and the other plain constructor calls below return a new
        // instance every time.
        return new WebViewUtils();
    }

    @NonNull
    public Gson getGson() {
        return gson;
    }

    @NonNull
    public MerchantPreferences getMerchantPreferences() {
        return new MerchantPreferences();
    }

    @NonNull
    public ProgressDialog getProgressDialog(@NonNull Context context) {
        return new ProgressDialog(context);
    }

    @NonNull
    public WebViewDataStoreJsHandler getWebViewDataStoreJsHandler(@NonNull PhonePeWebViewInstanceManager phonePeWebViewInstanceManager) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one.
        Handler handler = new Handler();
        return new WebViewDataStoreJsHandler(handler, phonePeWebViewInstanceManager, getGson(), getWebViewDataStore());
    }

    @NonNull
    public DynamicConfig getWebViewDataStore() {
        // Returns the same DynamicConfig given to the constructor; the data store handler above
        // receives it as its store.
        return dynamicConfig;
    }

    @NonNull
    public <T extends BaseJsHandler> T getJsHandler(@NonNull final PhonePeWebViewInstanceManager<? extends BaseJsHandler> phonePeWebViewInstanceManager) {
        // The result is cast unchecked to T, so the caller must expect a type that JsHandler fits,
        // or a ClassCastException occurs where the value is used. Its handler is the plugin
        // factory's main-thread handler rather than a new one.
        return (T) new JsHandler(pluginObjectFactory.get().getMainThreadHandler(), phonePeWebViewInstanceManager);
    }

    @NonNull
    public PhonePeWebViewInstanceManager.Builder getPhonePeWebViewInstanceManagerBuilder(@NonNull PluginManagerHandler pluginManagerHandler, @NonNull WebView webView, @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
        // Each call starts a new builder; nothing from an earlier builder is reused.
        return new PhonePeWebViewInstanceManager.Builder(pluginManagerHandler, webView, MicroAppObjectFactory.this, requestIdRangeGeneratorFactory);
    }

    @NonNull
    public MicroAppsPreferences getMicroAppsPreferences(@NonNull String appUniqueId, @NonNull String preferenceName) {
        return new MicroAppsPreferences(appUniqueId, preferenceName);
    }

    public ErrorResponseFactory getErrorResponseFactory() {
        return phonePeCache.getOrCreate(ErrorResponseFactory.class, () -> new ErrorResponseFactory());
    }

    @NonNull
    public com.valdano.codepush.react.utils.SecurityManager getSecurityManager() {
        // Fully qualified so it is not confused with java.lang.SecurityManager, which Java imports
        // implicitly.
        return new com.valdano.codepush.react.utils.SecurityManager(MicroAppObjectFactory.this);
    }

    public LocationResponse getLocationResponse(@NonNull Location location) {
        return new LocationResponse(location);
    }

    @NonNull
    public LocationRequest getDefaultLocationRequest() {
        // Balanced power accuracy, with updates about every 15 s (15000 ms) and never faster than
        // every 10 s (10000 ms). The smallest displacement of 0 means updates are not filtered by
        // distance moved.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(15000L);
        locationRequest.setFastestInterval(10000L);
        locationRequest.setSmallestDisplacement(0.0f);
        return locationRequest;
    }

    @NonNull
    public <T extends BaseJsHandler> T getJSLocationBridge(@NonNull final MicroAppConfig microAppConfig, @NonNull Mutable<IPluginHost> pluginHost, @NonNull final ApplicationPackageInfo applicationPackageInfo, @NonNull final PhonePeWebViewInstanceManager<? extends BaseJsHandler> phonePeWebViewInstanceManager) {
        // The same pattern holds for each JS bridge getter below. The bridge gets the micro-app
        // config, the mutable plugin host, the package info, the instance manager and this
        // factory. The result is cast unchecked to whatever BaseJsHandler subtype the caller
        // expects.
        return (T) new JSLocationBridge(microAppConfig, pluginHost, applicationPackageInfo, phonePeWebViewInstanceManager, MicroAppObjectFactory.this);
    }

    @NonNull
    public <T extends BaseJsHandler> T getJSPreferenceBridge(@NonNull final MicroAppConfig microAppConfig, @NonNull Mutable<IPluginHost> pluginHost, @NonNull final ApplicationPackageInfo applicationPackageInfo, @NonNull final PhonePeWebViewInstanceManager<? extends BaseJsHandler> phonePeWebViewInstanceManager) {
        return (T) new JSPreferenceBridge(microAppConfig, pluginHost, applicationPackageInfo, phonePeWebViewInstanceManager, MicroAppObjectFactory.this);
    }

    @NonNull
    public PermissionInfoResponse getPermissionInfoResponse(@NonNull String permissionId, boolean isGranted, boolean shouldShowRequestPermissionRationale) {

        // Carries the grant result and whether Android suggests showing a rationale for the given
        // permission id.
        return new PermissionInfoResponse(permissionId, isGranted, shouldShowRequestPermissionRationale);
    }

    @NonNull
    public <T extends BaseJsHandler> T getJSPermissionBridge(@NonNull final MicroAppConfig microAppConfig, @NonNull Mutable<IPluginHost> pluginHost, @NonNull final ApplicationPackageInfo applicationPackageInfo, @NonNull final PhonePeWebViewInstanceManager<? extends BaseJsHandler> phonePeWebViewInstanceManager) {
        return (T) new JSPermissionBridge(microAppConfig, pluginHost, applicationPackageInfo, phonePeWebViewInstanceManager, MicroAppObjectFactory.this);
    }

    @NonNull
    public FileInfo getFileInfo(@NonNull String name, long size, @NonNull String uri) {

        // The size is a long, so values past the int range are passed through without narrowing.
        return new FileInfo(name, size, uri);
    }

    @NonNull
    public FilePickerReadResponse getFilePickerReadResponse(@NonNull String uri, @NonNull String data) {
        return new FilePickerReadResponse(uri, data);
    }

    @NonNull
    public <T extends BaseJsHandler> T getJSFilePicker(@NonNull final MicroAppConfig microAppConfig, @NonNull Mutable<IPluginHost> pluginHost, @NonNull final ApplicationPackageInfo applicationPackageInfo, @NonNull final PhonePeWebViewInstanceManager<? extends BaseJsHandler> phonePeWebViewInstanceManager) {

        return (T) new JSFilePicker(microAppConfig, pluginHost, applicationPackageInfo, phonePeWebViewInstanceManager, MicroAppObjectFactory.this);
    }

    @NonNull
    public DeviceInfo getDeviceInfo(@NonNull String userAgent, @NonNull String versionName, @NonNull String appId) {
        return new DeviceInfo(userAgent, versionName, appId);
    }

    @NonNull
    public <T extends BaseJsHandler> T getJSMetaDataBridge(@NonNull final MicroAppConfig microAppConfig, @NonNull Mutable<IPluginHost> pluginHost, @NonNull final ApplicationPackageInfo applicationPackageInfo, @NonNull final PhonePeWebViewInstanceManager<? extends BaseJsHandler> phonePeWebViewInstanceManager) {

        return (T) new JSMetaDataBridge(microAppConfig, pluginHost, applicationPackageInfo, phonePeWebViewInstanceManager, MicroAppObjectFactory.this);
    }

    @NonNull
    public AnalyticsInfo getAnalyticsInfo(@NonNull String eventName, @NonNull Map<String, Object> customDimens) {

        AnalyticsInfo analyticsInfo = new AnalyticsInfo(eventName);
        analyticsInfo.setCustomDimens(customDimens);
        return analyticsInfo;
    }

    @NonNull
    public <T extends BaseJsHandler> T getJSAnalyticsBridge(@NonNull final MicroAppConfig microAppConfig, @NonNull Mutable<IPluginHost> pluginHost, @NonNull final ApplicationPackageInfo applicationPackageInfo, @NonNull final PhonePeWebViewInstanceManager<? extends BaseJsHandler> phonePeWebViewInstanceManager) {

        return (T) new JSAnalyticsBridge(microAppConfig, pluginHost, applicationPackageInfo, phonePeWebViewInstanceManager, MicroAppObjectFactory.this);
    }

    @NonNull
    public <T, U> SafeMapper<T, U> getSafeMapper() {
        // Builds a new SafeMapper with the plugin assert utility on every call. Objects that need
        // shared mappings must keep one instance, as JavaScriptMessageHandlerBridge does.
        return new SafeMapper<>(getAssertUtility());
    }

    @NonNull
    public String getRandomUuid() {
        // Random version-4 UUID in its 36-character hyphenated text form;
        // JavaScriptMessageHandlerBridge uses these as request ids.
        return UUID.randomUUID().toString();
    }

    @NonNull
    public <T> Mutable<T> getMutable(@NonNull T value) {
        // Wraps the value in a new Mutable on every call.
        return new Mutable<>(value);
    }

    public JavascriptBridgesFactory getJavascriptBridgesFactory() {
        // JavascriptBridgesFactory is cached like Transformer and is built with this factory as
        // its argument.
        return phonePeCache.getOrCreate(JavascriptBridgesFactory.class, () -> new JavascriptBridgesFactory(MicroAppObjectFactory.this));
    }

}
