/*
 * Sets up an Android WebView for a hosted web page and mediates between that page and native code.
 * The constructor stores the callbacks supplied through the nested Builder, then queues setup on
 * the main thread. Setup adds default headers, NativeStore JavaScript bridges and web settings,
 * plus a WebViewClient that filters navigations and reports load progress and errors. It also adds
 * a WebChromeClient that turns page requests for camera, microphone, protected media, location and
 * files into Android permission or plugin calls. Page loads go through loadUrl, which checks the
 * URL, sends a version cookie and the stored cookies as headers, and remembers a fallback URL that
 * onSavedInstanceState can persist. Native replies reach the page as javascript: URLs, and every
 * call that touches the WebView is posted to the main-thread handler through getWebView, which
 * reads the view from a weak reference each time.
 */
package com.valdano.codepush.react.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import com.google.android.gms.common.util.BiConsumer;
import com.google.gson.Gson;
import com.valdano.codepush.contract.CodePushContract;
import com.valdano.codepush.di.CodePushEntryPoint;
import com.valdano.codepush.react.Config;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.activity.BaseJsHandler;
import com.valdano.codepush.react.ui.contract.BodyModel;
import com.valdano.codepush.react.ui.contract.BridgeCallbackModel;
import com.valdano.codepush.react.ui.contract.ErrorModel;
import com.valdano.codepush.react.ui.contract.WebViewCallBack;
import com.valdano.codepush.react.ui.contract.WebViewDataStoreJsCallbacks;
import com.valdano.codepush.react.ui.contract.WebViewDataStoreJsHandler;
import com.valdano.codepush.react.ui.models.AppInfoModel;
import com.valdano.codepush.react.ui.models.OpenIntentModel;
import com.valdano.codepush.react.ui.models.OpenURLModel;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.plugins.PluginInterests;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;
import com.valdano.plugin.framework.plugins.core.AndroidPermissionPlugin;
import com.valdano.plugin.framework.plugins.core.BasePlugin;
import com.valdano.plugin.framework.plugins.core.FileSelectorPlugin;
import com.valdano.plugin.framework.plugins.core.Navigator;
import com.valdano.plugin.framework.ui.BaseActivity;
import com.valdano.plugin.framework.utils.AssertUtility;
import com.valdano.plugin.framework.utils.Predicate;
import com.valdano.rn.codepush.R;
import com.valdano.taskmanager.api.TaskManager;

import dagger.hilt.android.EntryPointAccessors;
import io.reactivex.functions.BiFunction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * T is the kind of bridge object accepted by addJavascriptInterface and addJavascriptInterfaces.
 * As a BasePlugin the manager is registered with interest in lifecycle and back-press events. It
 * also serves as the WebViewCallBack and WebViewDataStoreJsCallbacks target for the NativeStore
 * handlers it creates, because it passes itself to them.
 */
public class PhonePeWebViewInstanceManager<T extends BaseJsHandler> extends BasePlugin implements WebViewCallBack, WebViewDataStoreJsCallbacks {
    /**
     * Accepts only a dotted chain of JavaScript identifiers. For example "a.b_c.$d" matches, while
     * "a[0]" or "a.b()" do not, so bridgeHandler can paste the callback name straight into a
     * javascript: URL.
     */
    private static final Pattern JS_FUNCTION_REFERENCE =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    /**
     * Held weakly so this manager does not keep the view alive. Every use re-reads it through
     * getWebView instead of caching a strong reference.
     */
    private final WeakReference<WebView> webViewWeakReference;
    private final MicroAppObjectFactory microAppObjectFactory;
    private final AssertUtility assertUtility;
    private final ProgressDialog progressDialog;
    private final Function<Uri, Boolean> isWebRTCAllowed;
    private final Function<Uri, Boolean> isWebDigitalRightManagementAllowed;
    private final CookieManager cookieManager;
    private final CookieSyncManager cookieSyncManager;
    private final Set<Class<?>> javascriptHandlers;
    private final BiFunction<String, String, Boolean> urlValidator;
    private final Predicate<String> fallbackUrlValidator;
    private final Map<String, T> javascriptInterfaces;
    private final BiConsumer<String, Boolean> onUrlLoadingStarted;
    private final BiConsumer<String, Boolean> onUrlLoadingCompleted;
    private Supplier<Boolean> canFetchLocationInfo;
    private Function<Uri, Boolean> canOpenFilePicker;
    private final BiConsumer<Boolean, String> onErrorWhileUrlLoad;
    /**
     * Base request headers copied into every loadUrl call. initialize fills them before any load
     * can run.
     */
    private final Map<String, String> webViewHeaders;
    private final Config config;
    private final Gson gson;
    private final Supplier<String> userAgentSupplier;
    private final DynamicConfig webViewDataStore;
    /**
     * Last URL loaded that fallbackUrlValidator accepted. It starts as the config's empty-string
     * value and is written to the saved-state bundle by onSavedInstanceState.
     */
    private String fallbackUrl;
    private final Supplier<String> appUniqueIdSupplier;
    private final Supplier<Boolean> hasDebuggingEnabled;
    /**
     * Read once at construction by getPhonepeVersionCode; -1 when that lookup fails. loadUrl sends
     * it as a cookie with every page load.
     */
    private final long phonePeVersionCode;
    private final Supplier<String> xChannelHeaderSupplier;

    /**
     * Taken from the Hilt graph on first use (see getCodePushContract), as OpenInAppModule does.
     */
    CodePushContract codePushContract;
    private final Context applicationContext;


    /**
     * Requires the WebView to still be reachable, since its context is read right away.
     * initialize() runs last so every field it and its queued tasks use is already assigned.
     */
    private PhonePeWebViewInstanceManager(@NonNull PluginManagerHandler pluginManagerHandler,
                                          @NonNull WeakReference<WebView> webViewWeakReference,
                                          @NonNull MicroAppObjectFactory microAppObjectFactory,
                                          BiFunction<String, String, Boolean> urlValidator,
                                          Predicate<String> fallbackUrlValidator,
                                          BiConsumer<String, Boolean> onUrlLoadingStarted,
                                          BiConsumer<String, Boolean> onUrlLoadingCompleted,
                                          Supplier<Boolean> canFetchLocationInfo,
                                          Function<Uri, Boolean> canOpenFilePicker,
                                          BiConsumer<Boolean, String> onErrorWhileUrlLoad,
                                          @NonNull Supplier<String> userAgentSupplier,
                                          @NonNull Supplier<Boolean> hasDebuggingEnabled,
                                          @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory,
                                          Function<Uri, Boolean> isWebRTCAllowed,
                                          Function<Uri, Boolean> isWebDigitalRightManagementAllowed,
                                          Supplier<String> xChannelHeaderSupplier,
                                          Supplier<String> appUniqueIdSupplier) {
        super(new PluginInterests.Builder()
                        .setInterestedInLifecycle(true)
                        .setInterestedBackPressEvent(true)
                        .build(),
                pluginManagerHandler,
                microAppObjectFactory.getPluginObjectFactory(),
                requestIdRangeGeneratorFactory);
        final Context context = webViewWeakReference.get().getContext();
        this.webViewWeakReference = webViewWeakReference;
        this.microAppObjectFactory = microAppObjectFactory;
        this.assertUtility = microAppObjectFactory.getPluginObjectFactory().getAssertUtility();
        this.progressDialog = microAppObjectFactory.getProgressDialog(context);
        this.isWebRTCAllowed = isWebRTCAllowed;
        this.isWebDigitalRightManagementAllowed = isWebDigitalRightManagementAllowed;
        this.cookieManager = CookieManager.getInstance();
        this.cookieSyncManager = CookieSyncManager.createInstance(context);
        this.javascriptHandlers = new HashSet<>();
        this.urlValidator = urlValidator;
        this.fallbackUrlValidator = fallbackUrlValidator;
        this.javascriptInterfaces = new HashMap<>();
        this.onUrlLoadingStarted = onUrlLoadingStarted;
        this.onUrlLoadingCompleted = onUrlLoadingCompleted;
        this.canFetchLocationInfo = canFetchLocationInfo;
        this.canOpenFilePicker = canOpenFilePicker;
        this.onErrorWhileUrlLoad = onErrorWhileUrlLoad;
        this.webViewHeaders = new HashMap<>();
        this.config = microAppObjectFactory.getConfig();
        this.gson = microAppObjectFactory.getGson();
        this.userAgentSupplier = userAgentSupplier;
        this.webViewDataStore = microAppObjectFactory.getWebViewDataStore();
        // Starts from the config value rather than null, so onSavedInstanceState always writes a
        // string even before any fallback URL was accepted.
        this.fallbackUrl = config.getEmptyString();
        this.appUniqueIdSupplier = appUniqueIdSupplier;
        this.hasDebuggingEnabled = hasDebuggingEnabled;
        this.xChannelHeaderSupplier = xChannelHeaderSupplier;
        // The lookup happens once here, so a later install or update of that package is not seen
        // by this instance.
        this.phonePeVersionCode = getPhonepeVersionCode(context);
        this.applicationContext = context.getApplicationContext();
        initialize();
    }

    /**
     * Runs from the queued setup task and adds a second NativeStore binding, this one built by the
     * factory. The class is put into javascriptHandlers both before and inside the posted block;
     * the set keeps one entry.
     */
    private void addNativeStoreJavascriptInterface() {
        javascriptHandlers.add(WebViewDataStoreJsHandler.class);
        getWebView(webView -> {
            WebViewDataStoreJsHandler javascriptInterface = microAppObjectFactory.getWebViewDataStoreJsHandler(this);
            javascriptHandlers.add(WebViewDataStoreJsHandler.class);
            webView.addJavascriptInterface(javascriptInterface, "NativeStore");
        });

    }

    /**
     * The consumer is never run inline. It is posted to the main-thread handler, so it runs on
     * that thread after the current call returns, and nothing is posted when
     * assertUtility.ifPresent skips the weakly held view.
     */
    protected final void getWebView(@NonNull Consumer<WebView> consumer) {
        Consumer<WebView> newConsumer = (webView) -> microAppObjectFactory
                .getPluginObjectFactory()
                .getMainThreadHandler()
                .post(() -> consumer.accept(webView));
        assertUtility.ifPresent(webViewWeakReference.get(), newConsumer);
    }

    /**
     * Takes two steps: the WebView is obtained through one posted task, then its context is passed
     * on through assertUtility.ifPresent, so the consumer runs after the view itself is reached.
     */
    protected final void getWebViewContext(@NonNull Consumer<Context> consumer) {
        getWebView(webView -> assertUtility.ifPresent(webView.getContext(), consumer));
    }

    /**
     * The dialog can be dismissed with Back but not by touching outside it, and shows an
     * indeterminate spinner with the localized please-wait text.
     */
    protected final void initializeProgressBar(@NonNull Context context) {
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
    }

    /**
     * Enables JavaScript and DOM storage, which the bridges and the hosted page rely on. Remote
     * debugging follows the supplier at setup time only.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected final void initializeWebViewSettings(@NonNull WebView webView) {
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowContentAccess(true);
        WebView.setWebContentsDebuggingEnabled(hasDebuggingEnabled.get());
        // Appends the supplied token to the default user agent with one space between them. For
        // example, a default of "X" and a supplier value of "Y" give "X Y".
        String phonepeUA = String.format("%s %s", webView.getSettings().getUserAgentString(), userAgentSupplier.get());
        webView.getSettings().setUserAgentString(phonepeUA);
        // Safe Browsing settings exist only from API 26, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 26)
            webView.getSettings().setSafeBrowsingEnabled(true);
    }

    protected final void initializeWebViewClient(@NonNull WebView webView) {
        webView.setWebViewClient(getWebViewClient());
    }

    /**
     * Returns false without touching anything when the WebView passes no callback. Otherwise the
     * canOpenFilePicker predicate is checked against the current page URL, and only a true answer
     * opens the picker; any other answer completes the request with an empty selection.
     */
    private boolean handleFilePickerRequest(@NonNull WebView webView, ValueCallback<Uri[]> filePathCallbackList) {
        if (filePathCallbackList == null)
            return false;
        // An empty array ends the chooser request with no files, which is also how plugin errors
        // are reported back to the page.
        Runnable cancel = () -> filePathCallbackList.onReceiveValue(new Uri[0]);
        if (canOpenFilePicker != null && Boolean.TRUE.equals(canOpenFilePicker.apply(Uri.parse(webView.getUrl())))) {
            selectFiles(filePathCallbackList, (exception) -> cancel.run());
            return true;
        }
        cancel.run();
        return false;
    }

    /**
     * Asks the host's FileSelectorPlugin for files and hands every returned URI to the page in one
     * array. A missing host or a plugin error goes to the error consumer, which
     * handleFilePickerRequest maps to an empty selection.
     */
    private void selectFiles(@NonNull ValueCallback<Uri[]> filePathCallbackList, @NonNull Consumer<Exception> error) {
        BiConsumer<IPluginHost, BaseActivity> biConsumer =
                (pluginHost, activity) -> pluginHost.ifPresent(FileSelectorPlugin.class,
                        (fileSelectorPlugin) -> fileSelectorPlugin.openFiles(null, true, (response) -> {
                            filePathCallbackList.onReceiveValue(response.getUris().toArray(new Uri[0]));
                        }, error));
        executeOnPluginHost(biConsumer, error);
    }

    /**
     * Consults canFetchLocationInfo each time a page asks, so a value set later through
     * setCanFetchLocationInfo applies to the next prompt.
     */
    private void handleLocationFetchRequest(@NonNull String origin, @NonNull GeolocationPermissions.Callback callback) {
        Runnable reject = () -> callback.invoke(origin, false, false);
        Runnable locationFetcher = () -> fetchLocation(origin, callback, reject);
        // Left unset when the micro-app's manifest lists no location bridge: the page is refused.
        getAssertUtility().ifTrueOrFalse(canFetchLocationInfo != null && Boolean.TRUE.equals(canFetchLocationInfo.get()), locationFetcher, reject);
    }

    private void fetchLocation(@NonNull String origin, @NonNull GeolocationPermissions.Callback callback, @NonNull Runnable reject) {
        // The third argument of GeolocationPermissions.Callback.invoke is retain. Passing false
        // means the WebView does not remember the answer, so each later request from the same
        // origin goes through this check again.
        Runnable accept = () -> callback.invoke(origin, true, false);
        String[] locationFetchPermissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        BiConsumer<IPluginHost, BaseActivity> requestPermission =
                (pluginHost, activity) -> pluginHost.ifPresent(AndroidPermissionPlugin.class,
                        (androidPermissionPlugin) -> androidPermissionPlugin.requestPermissions(
                                locationFetchPermissions,
                                response -> {
                                    // All-or-nothing: both fine and coarse location must be
                                    // granted, otherwise the page is refused. Both outcomes go
                                    // through executeRunnable.
                                    if (androidPermissionPlugin.isAllPermissionGranted(response))
                                        executeRunnable(accept);
                                    else
                                        executeRunnable(reject);
                                },
                                exception -> executeRunnable(reject)));
        // If no plugin host can run the request, the page is refused as well, so the callback is
        // answered on every path.
        executeOnPluginHost(requestPermission, exception -> executeRunnable(reject));
    }

    protected final void initializeWebViewChromeClient(@NonNull WebView webView) {
        // Page requests for media, files and location are routed into this manager's checks
        // instead of the WebView defaults.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                executeOnPluginHost((pluginHost, activity) -> {
                    String[] resources = request.getResources();
                    // The resources are copied into an ArrayList because the recursive
                    // onPermissionRequest removes items, which the fixed-size list from
                    // Arrays.asList would reject. A null or empty list is denied.
                    if (resources != null && resources.length > 0)
                        PhonePeWebViewInstanceManager.this.onPermissionRequest(new ArrayList<>(Arrays.asList(resources)), request, activity, pluginHost);
                    else
                        activity.runOnUiThread(() -> request.deny());
                }, exception -> request.deny());
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbackList, FileChooserParams fileChooserParams) {
                return handleFilePickerRequest(webView, filePathCallbackList);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(@NonNull String origin, @NonNull GeolocationPermissions.Callback callback) {
                handleLocationFetchRequest(origin, callback);
            }
        });
    }

    /**
     * Walks the requested resources one at a time and grants the whole request only after every
     * resource has passed. For example, [VIDEO_CAPTURE, AUDIO_CAPTURE] from an origin that
     * isWebRTCAllowed accepts asks for CAMERA, then RECORD_AUDIO, then grants both. A refusal at
     * any step denies the entire request.
     */
    @TargetApi(21)
    private void onPermissionRequest(List<String> permissions, PermissionRequest request, BaseActivity baseActivity, IPluginHost pluginHost) {
        if (permissions.isEmpty()) {
            baseActivity.runOnUiThread(() -> request.grant(request.getResources()));
            return;
        }
        // The list shrinks on each call, which is what makes the recursion end in the empty-list
        // branch that grants.
        String permission = permissions.remove(0);
        switch (permission) {
            case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
            case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                if (isWebRTCAllowed != null && isWebRTCAllowed.apply(request.getOrigin())) {
                    // Each capture resource maps to exactly one Android permission: video to
                    // CAMERA, audio to RECORD_AUDIO. The next resource is processed only after the
                    // app permission is granted.
                    Consumer<AndroidPermissionPlugin> requestPermission =
                            (androidPermissionPlugin) -> androidPermissionPlugin.requestPermissions(
                                    new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(permission) ? Manifest.permission.CAMERA : Manifest.permission.RECORD_AUDIO},
                                    response -> {
                                        if (response.hasAppPermissionsGranted())
                                            onPermissionRequest(permissions, request, baseActivity, pluginHost);
                                        else
                                            baseActivity.runOnUiThread(request::deny);
                                    },
                                    exception -> request.deny());
                    // If the host has no AndroidPermissionPlugin, nothing further is called here,
                    // so the request gets neither a grant nor a deny from this path.
                    pluginHost.ifPresent(AndroidPermissionPlugin.class, requestPermission);
                } else
                    baseActivity.runOnUiThread(request::deny);
                break;
            // Protected media needs no Android permission, only approval of the page origin by
            // isWebDigitalRightManagementAllowed; a null predicate denies.
            case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:
                if (isWebDigitalRightManagementAllowed != null && isWebDigitalRightManagementAllowed.apply(request.getOrigin()))
                    onPermissionRequest(permissions, request, baseActivity, pluginHost);
                else
                    baseActivity.runOnUiThread(request::deny);
                break;
            // Any other resource, such as MIDI access, denies the whole request.
            default:
                baseActivity.runOnUiThread(request::deny);
        }
    }

    /**
     * Calls onSuccess only when the plugin host has a PhonePeNavigatorPlugin. A missing host or
     * plugin, and any host error, end silently.
     */
    private void getPhonePeNavigatorPlugin(@NonNull Consumer<PhonePeNavigatorPlugin> onSuccess) {
        BiConsumer<IPluginHost, BaseActivity> biConsumer =
                (pluginHost, activity) -> pluginHost.ifPresent(PhonePeNavigatorPlugin.class,
                        phonePeNavigatorPlugin -> executeConsumer(onSuccess, phonePeNavigatorPlugin));
        executeOnPluginHost(biConsumer, exception -> {
        });

    }

    /**
     * Lazy and unsynchronized: the first caller, which may be the TaskManager thread in
     * logUrlRedirectionEvent, fetches the contract from the Hilt entry point and later calls reuse
     * it.
     */
    private CodePushContract getCodePushContract() {
        if (codePushContract == null) {
            codePushContract = EntryPointAccessors.fromApplication(applicationContext, CodePushEntryPoint.class).provideCodePushContract();
        }
        return codePushContract;
    }

    /**
     * Logging runs as a TaskManager task instead of on the calling thread. appUniqueId is logged
     * as null when no supplier was given.
     */
    public void logUrlRedirectionEvent(String url, final String type) {
        TaskManager.INSTANCE.executeTask(() -> {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("appUniqueId", appUniqueIdSupplier!= null ? appUniqueIdSupplier.get(): null);
            hashMap.put("redirectionType", type);
            hashMap.put("redirectionUrl", url);
            getCodePushContract().logEvent("EVENT_REDIRECTION_URL", hashMap);
        });
    }

    /**
     * Returns true when the WebView must not load the URL itself, as shouldOverrideUrlLoading
     * expects. A null URL returns false and leaves the navigation to the WebView.
     */
    private boolean redirectUrlFlow(String url) {
        if (url == null)
            return false;

        // The four Navigator checks run in this order and the first match wins. The method returns
        // true at once, while the navigator call and the logging happen later, once the plugin
        // host is reached.
        if (Navigator.isEmailIntent(Uri.parse(url))) {
            getPhonePeNavigatorPlugin((phonePeNavigatorPlugin) -> {
                phonePeNavigatorPlugin.handleEmailIntent(url, null, null);
                logUrlRedirectionEvent(url, "REDIRECTION_EMAIL");
            });
            return true;
        }

        if (Navigator.isTelephoneIntent(Uri.parse(url))) {
            getPhonePeNavigatorPlugin((phonePeNavigatorPlugin) -> {
                phonePeNavigatorPlugin.handleTelephoneIntent(url, null, null);
                logUrlRedirectionEvent(url, "REDIRECTION_TELEPHONE");
            });
            return true;
        }

        if (Navigator.isWhatsAppIntent(Uri.parse(url))) {
            getPhonePeNavigatorPlugin((phonePeNavigatorPlugin) -> {
                phonePeNavigatorPlugin.handleWhatsAppIntent(Uri.parse(url), null, null);
                logUrlRedirectionEvent(url, "REDIRECTION_WHATSAPP");
            });
            return true;
        }

        if (Navigator.isUpiIntent(Uri.parse(url))) {
            getPhonePeNavigatorPlugin((phonePeNavigatorPlugin) -> {
                phonePeNavigatorPlugin.handlePhonepeIntent(Uri.parse(url), null, null);
                logUrlRedirectionEvent(url, "REDIRECTION_UPI");
            });
            return true;
        }

        // A URL that matches none of the checks is blocked unless isUrlValid accepts it. For
        // example, a plain web URL that urlValidator approves returns false and loads in the
        // WebView.
        return !isUrlValid(url);
    }

    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {
            // Tracks whether the current page load saw an error; onPageStarted resets it and the
            // completion callbacks report it.
            private boolean _hasErrorOccurred = false;

            // Every navigation the page starts goes through redirectUrlFlow.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return redirectUrlFlow(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The flag is set only inside the block given to ifPresent together with the error
                // listener. The listener gets the retriable verdict and the page's current URL,
                // not the URL of the failed request, and this callback can fire for subresources
                // as well as the main page.
                assertUtility.ifPresent(
                        onErrorWhileUrlLoad,
                        (biConsumer) -> {
                            _hasErrorOccurred = true;
                            biConsumer.accept(isRetribleError(error), view.getUrl());
                        });
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Reports the URL and the error flag as soon as the new page first becomes
                // visible.
                Consumer<BiConsumer<String, Boolean>> pageCommitVisibleTask =
                        (onUrlLoadingCompleted) -> onUrlLoadingCompleted.accept(url, _hasErrorOccurred);
                assertUtility.ifPresent(PhonePeWebViewInstanceManager.this.onUrlLoadingCompleted, pageCommitVisibleTask);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset here so an error from an earlier load is not reported for this one.
                _hasErrorOccurred = false;
                Consumer<BiConsumer<String, Boolean>> pageCommitStartTask =
                        (startListener) -> startListener.accept(url, Boolean.FALSE);
                assertUtility.ifPresent(onUrlLoadingStarted, pageCommitStartTask);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Writes WebView cookies to persistent storage after each finished page by calling
                // CookieManager.flush().
                BiConsumer<CookieSyncManager, CookieManager> cookiePersistenceTask =
                        PhonePeWebViewInstanceManager.this::persistCookies;
                assertUtility.ifPresent(
                        cookieSyncManager,
                        (syncManager) -> cookiePersistenceTask.accept(syncManager, cookieManager));

                Consumer<BiConsumer<String, Boolean>> pageFinishTask =
                        (onUrlLoadingCompleted1) -> {
                            pageFinishTask(url, _hasErrorOccurred);
                        };
                assertUtility.ifPresent(
                        onUrlLoadingCompleted,
                        pageFinishTask);
            }

        };
    }

    private void pageFinishTask(final String url, final boolean _hasErrorOccurred) {
        assertUtility.ifPresent(onUrlLoadingCompleted, listener -> {

        });

    }

    /**
     * A validity check that returns true in three cases: the WebView is gone, urlValidator
     * approves the URL given the current page URL, or WebViewUtils recognises an internal web URL,
     * which is also logged. Any exception thrown by either check is swallowed and counts as
     * invalid.
     */
    @SuppressLint("NewApi")
    private boolean isUrlValid(@NonNull String url) {
        WebView webView = webViewWeakReference.get();
        if (webView == null)
            return true;
        try {
            if (Boolean.TRUE.equals(urlValidator.apply(url, webView.getUrl())))
                return true;
            if (WebViewUtils.isPhonePeInternalWebUrl(url)) {
                logUrlRedirectionEvent(url, "REDIRECTION_PHONEPE");
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Only the three listed WebResourceError codes are reported as worth retrying. Any other code,
     * or a null error, gives false.
     */
    private boolean isRetribleError(WebResourceError webResourceError) {
        if (webResourceError == null)
            return false;
        int errorCode = webResourceError.getErrorCode();
        return errorCode == -15 || errorCode == -8 || errorCode == -2;
    }

    /**
     * Must run after every field is assigned, which is why the constructor calls it last.
     * X-SOURCE-PLATFORM is always sent, and X-CHANNEL only when the supplier exists and returns a
     * non-empty value.
     */
    private void initialize() {
        webViewHeaders.put("X-SOURCE-PLATFORM", "Android");
        if (xChannelHeaderSupplier != null) {
            String xChannelHeader = xChannelHeaderSupplier.get();
            if (xChannelHeader != null && !xChannelHeader.isEmpty()) {
                webViewHeaders.put("X-CHANNEL", xChannelHeader);
            }
        }
        // The order inside the task matters: the progress dialog needs the context, and the
        // clients are set only after the settings.
        BiConsumer<WebView, Context> initializeWebViewInstanceTask =
                (webView, context) -> {
                        addNativeStoreJavascriptInterface();
                        initializeProgressBar(context);
                        initializeWebViewSettings(webView);
                        initializeWebViewClient(webView);
                        initializeWebViewChromeClient(webView);
                };
        // The NativeStore handler is queued before the setup task. The setup task runs only after
        // two posts, one from getWebView and one from getWebViewContext.
        addWebViewDataStoreJsHandler();
        getWebView(
                webview -> getWebViewContext(
                        context -> initializeWebViewInstanceTask.accept(webview, context)));
    }

    /**
     * URLs that isUrlValid rejects are dropped with no callback. Accepted ones are loaded on the
     * main thread with the base headers plus one header per cookie stored for that URL.
     */
    public void loadUrl(@NonNull String url) {
        if (isUrlValid(url)) {
            getWebView(webview -> {
                // The version cookie is set before getCookies reads the jar, so it is also sent as
                // a header. For example, version code 123 sets "phonePeVersionCode=123; path=/".
                String phonePeCookie = "phonePeVersionCode=" + phonePeVersionCode + "; path=/";
                cookieManager.setCookie(url, phonePeCookie);
                Map<String, String> headers = new HashMap<>(webViewHeaders);
                headers.putAll(getCookies(url));
                // Only URLs accepted by fallbackUrlValidator replace the remembered fallback URL,
                // and they do so just before the load.
                if (fallbackUrlValidator.test(url))
                    fallbackUrl = url;
                webview.loadUrl(url, headers);
            });
        }
    }
    public long getPhonepeVersionCode(Context context) {
        long phonepeVersionCode = -1L;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(Navigator.getPhonepePackageName(), PackageManager.GET_ACTIVITIES);
            Intent phonepeLabIntent = new Intent(Intent.ACTION_VIEW);
            phonepeLabIntent.setPackage(Navigator.getPhonepePackageName());
            phonepeLabIntent.setData(Uri.parse("upi://pay?"));
            // PackageInfo.versionCode is an int, widened here to long.
            if(phonepeLabIntent.resolveActivity(context.getPackageManager()) != null) {
                phonepeVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PFBWEBINSTANCE", String.format("failed to get package info for package name = {%s}, exception message = {%s}", Navigator.getPhonepePackageName(), e.getMessage()));
        }
        return phonepeVersionCode;
    }

    /**
     * Restores a load from saved state. It returns true whenever the bundle holds a non-empty URL
     * under the fallback key, even if loadUrl then rejects that URL. A null bundle or a missing or
     * empty value returns false.
     */
    public boolean loadUrl(Bundle bundle) {
        if (bundle == null)
            return false;
        String fallbackUrl = bundle.getString(config.getFallbackUrBundleKey());
        if (fallbackUrl != null && !fallbackUrl.isEmpty()) {
            loadUrl(fallbackUrl);
            return true;
        }
        return false;
    }


    /**
     * Steps back in the WebView history when there is one and reports true. Otherwise it reports
     * false so the caller can handle Back itself. The answer arrives asynchronously after the
     * posted WebView access.
     */
    private void onBackPress(@NonNull Consumer<Boolean> isBackPressEventConsumed) {
        BiConsumer<WebView, Consumer<Boolean>> onBackPressTask =
                (webView, isBackPressEventConsumed1) -> {
                    Runnable doOnTrue = () -> {
                        webView.goBack();
                        isBackPressEventConsumed1.accept(true);
                    };
                    assertUtility.ifTrueOrFalse(
                            webView.canGoBack(),
                            doOnTrue,
                            () -> isBackPressEventConsumed1.accept(false)
                    );
                };
        getWebView(pfbWebView -> onBackPressTask.accept(pfbWebView, isBackPressEventConsumed));
    }

    /**
     * Replaces the Builder-provided value; the check reads this field on every geolocation prompt.
     */
    public void setCanFetchLocationInfo(@NonNull Supplier<Boolean> canFetchLocationInfo) {
        this.canFetchLocationInfo = canFetchLocationInfo;
    }

    /**
     * Replaces the Builder-provided value; handleFilePickerRequest reads this field on each file
     * chooser request.
     */
    public void setCanOpenFilePicker(@NonNull Function<Uri, Boolean> canOpenFilePicker) {
        this.canOpenFilePicker = canOpenFilePicker;
    }

    /**
     * The handler and its new Handler() are created inside the posted block, so they are built on
     * the thread that runs the main-thread handler. The handler receives this manager as its
     * callback target.
     */
    private void addWebViewDataStoreJsHandler() {
        BiConsumer<WebView, WebViewDataStoreJsHandler> addWebViewDataStoreTask =
                (webView, javascriptInterface) -> {
                    webView.addJavascriptInterface(javascriptInterface, "NativeStore");
                    javascriptHandlers.add(WebViewDataStoreJsHandler.class);
                };
        getWebView(webView -> addWebViewDataStoreTask.accept(webView, new WebViewDataStoreJsHandler(new Handler(),
                this, gson, webViewDataStore)));
    }

    @SuppressLint("AddJavascriptInterface")
    protected final void addJavascriptInterface(@NonNull T javascriptInterface, @NonNull String handlerName) {
        BiConsumer<WebView, T> addInterfaceTask =
                (webView, _javaScriptInterface) -> {
                    webView.addJavascriptInterface(_javaScriptInterface, handlerName);
                    javascriptHandlers.add(_javaScriptInterface.getClass());
                };

        getWebView(
                webView -> addInterfaceTask.accept(webView, javascriptInterface));
    }

    /**
     * Each map key becomes the JavaScript name of its value. Each entry is posted as a separate
     * main-thread task.
     */
    public void addJavascriptInterfaces(@NonNull Map<String, T> javascriptInterfaces) {
        Consumer<Map<String, T>> addInterfacesTask =
                (_javaScriptInterfaces) -> {
                    for (Map.Entry<String, T> entry :
                            _javaScriptInterfaces.entrySet()) {
                        addJavascriptInterface(entry.getValue(), entry.getKey());
                    }
                };
        assertUtility.ifPresent(javascriptInterfaces, addInterfacesTask);

    }

    /**
     * Turns the cookie jar entry for the URL into a name-to-value map using the separators from
     * Config. An empty or null URL, or no stored cookies, gives an empty map.
     */
    private Map<String, String> getCookies(String url) {
        final Map<String, String> cookies = new HashMap<>();
        assertUtility.ifPresentAndNonEmpty(url, validUrl -> {
            String cookieString = cookieManager.getCookie(validUrl);
            assertUtility.ifPresentAndNonEmpty(cookieString, cookiesString -> {
                String[] cookieTokens = cookiesString.split(config.getCookieSeparator());
                assertUtility.ifPresent(cookieTokens, cookieTokensList -> {

                    String keyValueSeparator = config.getCookieKeyValueSeparator();
                    for (String cookieToken : cookieTokensList) {

                        String[] cookieKeyValuePair = cookieToken.split(keyValueSeparator);

                        // Only plain key-value pairs are kept; values containing the separator are skipped.
                        if (cookieKeyValuePair.length == 2) {
                            cookies.put(cookieKeyValuePair[0], cookieKeyValuePair[1]);
                        }

                    }
                });
            });
        });
        return cookies;
    }

    @Override
    public void onCallBackReceivedFromJs(String event, String name, String data, int code, boolean isResponseExpected, boolean closePrevious) {
       onCallBackReceivedFromJs(event,name,data,code,isResponseExpected);
        if(closePrevious) {
            BiConsumer<IPluginHost, BaseActivity> biConsumer = (pluginHost, activity) -> activity.finish();
            executeOnPluginHost(biConsumer, exception -> {
            });
        }
    }

    @Override
    public void getAllValidContexts(String context, String callback) {
        Set<String> validCalls = new HashSet<>();

        for (Class<?> aClass : javascriptHandlers) {
            Set<String> declaredMethods = AppUtils.getDeclaredMethods(aClass, JavascriptInterface.class);
            validCalls.addAll(declaredMethods);
        }

        onBridgeCallBack(new BridgeCallbackModel(context, callback), null, null, new BodyModel<>(validCalls));
    }

    /**
     * Converts native results into the four string arguments the JavaScript callback receives. The
     * error is JSON or null, and the body is JSON encoded as Base64.
     */
    @Override
    public void onBridgeCallBack(BridgeCallbackModel data, ErrorModel error, String httpResponse, BodyModel body) {
        String errorString = error != null ? gson.toJson(error, ErrorModel.class) : null;
        // NO_WRAP keeps the Base64 on one line and limits it to letters, digits, plus, slash and
        // equals, so it passes through escapeJsString unchanged.
        String bodyString = Base64.encodeToString(gson.toJson(body, BodyModel.class).getBytes(), Base64.NO_WRAP);
        bridgeHandler(data.getCallback(), errorString, httpResponse, data.getContext(), bodyString);
    }

    /**
     * The callback name must match JS_FUNCTION_REFERENCE, otherwise the reply is dropped without
     * notice. For example, "bridge.onResult" is called but "onResult()" is not.
     */
    private void bridgeHandler(String callback, String errorString, String httpResponse, String context, String bodyString) {
        if (callback == null || !JS_FUNCTION_REFERENCE.matcher(callback).matches())
            return;
        // Null arguments go through String.valueOf, so the page receives the four-letter string
        // 'null', not a JavaScript null.
        String url = "javascript:" + callback + "('" + escapeJsString(errorString) + "','" + escapeJsString(httpResponse) + "','" + escapeJsString(context) + "','" + escapeJsString(bodyString) + "');";

        // getWebView already posts to the main-thread handler; this posts once more, so the script
        // runs one queue turn later.
        getWebView(webview -> microAppObjectFactory.getPluginObjectFactory()
                .getMainThreadHandler()
                .post(() -> webview.loadUrl(url)));
    }

    /**
     * Acts only when the model asks for an external browser; other requests are left to the page.
     */
    @Override
    public void openURL(final OpenURLModel model) {
        getWebViewContext(context -> {
            if (model.isInExternalBrowser()) {
                AppUtils.openIntent(context, Uri.parse(model.getUrl()), true);
            }
        });
    }

    /**
     * Calls PhonePe.MessagingHandler.callback in the page with four escaped string arguments. The
     * last one reaches JavaScript with a trailing space added by the literal.
     */
    public void invokeJSMethod(String nativeEventId, String status, String webModuleName, String yodaResponse) {
        String javascript = "javascript:PhonePe.MessagingHandler.callback('" + escapeJsString(nativeEventId) + "'  , '" + escapeJsString(status) + "' , '" + escapeJsString(webModuleName) + "' , '" + escapeJsString(yodaResponse) + " ') ";
        sendToJs(javascript);
    }

    /**
     * Calls PhonePe.EventHandler.sendEvent with the escaped event name and data. As in
     * invokeJSMethod, the data reaches JavaScript with a trailing space.
     */
    public void sendJSEvent(String eventName, String data) {
        String javascript = "javascript:PhonePe.EventHandler.sendEvent('" + escapeJsString(eventName) + "'  , '" + escapeJsString(data) + " ') ";
        sendToJs(javascript);
    }

    /**
     * Escapes a value so it stays inside a single-quoted JavaScript literal within a javascript:
     * URL. For example, it's becomes it\'s, and a newline becomes the two characters \n.
     */
    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': builder.append("\\\\"); break;
                case '\'': builder.append("\\'"); break;
                case '"': builder.append("\\\""); break;
                case '\n': builder.append("\\n"); break;
                case '\r': builder.append("\\r"); break;
                // The WebView percent-decodes javascript: URLs before running them, so a raw
                // percent sign could change the text. Writing it as \x25 keeps it literal.
                case '%': builder.append("\\x25"); break;
                // Writing < as \x3c means text such as </script> never appears literally in the
                // script.
                case '<': builder.append("\\x3c"); break;
                // U+2028 and U+2029 count as line terminators in older JavaScript string literals,
                // so they are written as escapes.
                case '\u2028': builder.append("\\u2028"); break;
                case '\u2029': builder.append("\\u2029"); break;
                default: builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Sends a javascript: URL to the page. The level-19 split exists because
     * View.isAttachedToWindow is only available from API 19; where it applies, nothing is sent
     * while the view is detached. The send itself posts to the main thread and re-reads the
     * WebView through getWebView.
     */
    private void sendToJs(@NonNull String url) {
        Runnable sendToJs = () -> microAppObjectFactory
                .getPluginObjectFactory()
                .getMainThreadHandler()
                .post(() -> getWebView(webView -> webView.loadUrl(url)));

        BiConsumer<WebView, Runnable> sendToJsTask =
                (webView, sendRunnable) -> {
                    Runnable isAttachedToWindow = () -> assertUtility.ifTrue(webView.isAttachedToWindow(), sendRunnable);
                    assertUtility.executeAndroidApiLevelSpecificCode(
                            19,
                            isAttachedToWindow,
                            sendRunnable);
                };
        getWebView(webview -> sendToJsTask.accept(webview, sendToJs));
    }

    /**
     * Saves the fallback URL under the config key that loadUrl(Bundle) reads back when the screen
     * is recreated.
     */
    public void onSavedInstanceState(@NonNull Bundle outState) {
        outState.putString(config.getFallbackUrBundleKey(), fallbackUrl);
    }
    /**
     * Lets a page trigger WebView history navigation; whether Back was consumed is ignored here.
     */
    public void onWebViewJsBackPress() {
        onBackPress(aBoolean -> {
        });
    }

    /**
     * Opens the share chooser on the hosting activity; if the host cannot be reached, nothing
     * happens.
     */
    @Override
    public void handleShareIntent(String imgUrl, String text) {
        executeOnPluginHost((pluginHost, activity) -> {
            AppUtils.openShareChooser(activity, imgUrl, text);
        }, exception -> {
        });
    }

    /**
     * Replies with the app version from the CodePushContract and fixed values for language ("en")
     * and platform ("Android"), through the same bridge callback path as other replies, with no
     * error.
     */
    @Override
    public void getAppInfo(String context, String data, @NonNull String callback) {
        AppInfoModel model = new AppInfoModel();
        model.setAppVersion(getCodePushContract().getVersionCode());
        model.setLanguage("en");
        model.setPlatform("Android");
        BodyModel<AppInfoModel> body = new BodyModel<>(model);
        onBridgeCallBack(new BridgeCallbackModel(context, callback), null, null, body);
    }

    private void persistCookies(@NonNull CookieSyncManager cookieSyncManager, @NonNull CookieManager cookieManager) {
        cookieManager.flush();
    }

    /**
     * Opens the model's URI through AppUtils using the WebView's context, with no check on the
     * URI.
     */
    @Override
    public void openExternalIntent(OpenIntentModel model) {
        getWebViewContext(context -> {
            AppUtils.openIntent(context, Uri.parse(model.getUri()), true);
        });
    }

    @Override
    public void sendFelixData(String event, String name, String data) {
        getWebViewContext(context -> {
        });
    }

    @Override
    public void onCallBackReceivedFromJs(String event, String name, String data, int code, boolean isResponseExpected) {
    }


    /**
     * Collects the collaborators and optional callbacks for a manager. onUrlLoadingStarted,
     * canFetchLocationInfo, canOpenFilePicker, isWebRTCAllowed and
     * isWebDigitalRightManagementAllowed have no setter here and reach the manager as null.
     * Location and file picking can be set later on the manager, and null WebRTC and
     * protected-media predicates make the manager deny those resources.
     */
    public static class Builder {
        private final WeakReference<WebView> webViewWeakReference;
        private final PluginManagerHandler pluginManagerHandler;
        private final MicroAppObjectFactory microAppObjectFactory;
        private final RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory;
        private BiFunction<String, String, Boolean> urlValidator;
        private Predicate<String> fallbackUrlValidator;
        private BiConsumer<String, Boolean> onUrlLoadingStarted;
        private BiConsumer<String, Boolean> onUrlLoadingCompleted;
        private Supplier<Boolean> canFetchLocationInfo;
        private Function<Uri, Boolean> canOpenFilePicker;
        private BiConsumer<Boolean, String> onErrorWhileUrlLoad;
        private Supplier<String> userAgentSupplier;
        private Supplier<String> appUniqueIdSupplier;
        private Supplier<Boolean> hasDebuggingEnabled;
        private Function<Uri, Boolean> isWebRTCAllowed;
        private Function<Uri, Boolean> isWebDigitalRightManagementAllowed;

        private Supplier<String> xChannelHeaderSupplier;


        /**
         * Wraps the WebView in a WeakReference at once, so the Builder does not keep the view
         * alive either.
         */
        public Builder(@NonNull PluginManagerHandler pluginManagerHandler,
                       @NonNull WebView webView,
                       @NonNull MicroAppObjectFactory microAppObjectFactory,
                       @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
            this.pluginManagerHandler = pluginManagerHandler;
            this.webViewWeakReference = new WeakReference<>(webView);
            this.microAppObjectFactory = microAppObjectFactory;
            this.requestIdRangeGeneratorFactory = requestIdRangeGeneratorFactory;
        }

        public Builder setUrlValidator(@NonNull BiFunction<String, String, Boolean> urlValidator) {
            this.urlValidator = urlValidator;
            return this;
        }

        public Builder setFallbackUrlValidator(@NonNull Predicate<String> fallbackUrlValidator) {
            this.fallbackUrlValidator = fallbackUrlValidator;
            return this;
        }

        public Builder setHasDebuggingEnabled(@NonNull Supplier<Boolean> hasDebuggingEnabled) {
            this.hasDebuggingEnabled = hasDebuggingEnabled;
            return this;
        }

        public Builder setXChannelHeaderSupplier(@NonNull Supplier<String> xChannelHeaderSupplier) {
            this.xChannelHeaderSupplier = xChannelHeaderSupplier;
            return this;
        }

        public Builder setUrlLoadingCompletedListener(@NonNull BiConsumer<String, Boolean> onUrlLoadingCompleted) {
            this.onUrlLoadingCompleted = onUrlLoadingCompleted;
            return this;
        }

        public Builder setErrorListener(@NonNull BiConsumer<Boolean, String> onErrorWhileUrlLoad) {
            this.onErrorWhileUrlLoad = onErrorWhileUrlLoad;
            return this;
        }

        public Builder setUserAgentSupplier(@NonNull Supplier<String> userAgentSupplier) {
            this.userAgentSupplier = userAgentSupplier;
            return this;
        }


        public Builder setAppUniqueIdSupplier(@NonNull Supplier<String> appUniqueIdSupplier) {
            this.appUniqueIdSupplier = appUniqueIdSupplier;
            return this;
        }

        /**
         * Creates the manager, whose constructor queues the full WebView setup on the main thread.
         * The WebView must still be reachable when this is called.
         */
        public PhonePeWebViewInstanceManager build() {
            return new PhonePeWebViewInstanceManager<>(
                    pluginManagerHandler,
                    webViewWeakReference,
                    microAppObjectFactory,
                    urlValidator,
                    fallbackUrlValidator,
                    onUrlLoadingStarted,
                    onUrlLoadingCompleted,
                    canFetchLocationInfo,
                    canOpenFilePicker,
                    onErrorWhileUrlLoad,
                    userAgentSupplier,
                    hasDebuggingEnabled,
                    requestIdRangeGeneratorFactory,
                    isWebRTCAllowed,
                    isWebDigitalRightManagementAllowed,
                    xChannelHeaderSupplier,
                    appUniqueIdSupplier);
        }
    }
}
