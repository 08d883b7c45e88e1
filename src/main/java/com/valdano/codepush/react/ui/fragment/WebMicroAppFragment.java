package com.valdano.codepush.react.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.google.android.gms.common.util.BiConsumer;
import com.valdano.android.nirvana.v2.models.EntityPermission;
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.contract.CodePushContract;
import com.valdano.codepush.react.MicroAppConfig;
import com.valdano.codepush.react.model.MicroAppType;
import com.valdano.codepush.react.ui.activity.BaseJsHandler;
import com.valdano.codepush.react.utils.InAppResource;
import com.valdano.codepush.react.utils.JavascriptBridgesFactory;
import com.valdano.codepush.react.utils.PhonePeWebViewInstanceManager;
import com.valdano.codepush.react.utils.WebViewUtils;
import com.valdano.plugin.framework.plugins.PluginManager;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.utils.Mutable;
import com.valdano.plugin.framework.utils.Predicate;
import com.valdano.rn.codepush.databinding.FragmentInappWebviewBinding;

import io.reactivex.functions.BiFunction;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A simple {@link MicroAppFragment} subclass.
 */
@Keep
public class WebMicroAppFragment extends MicroAppFragment {

    /**
     * Read in registerPlugin and sendAppLoadedEvent, so it must be set before the plugin is
     * registered.
     */
    CodePushContract codePushContract;

    public WebMicroAppFragment() {
        // Required empty public constructor
    }

    public static final String TAG = "WebMicroAppFragment";

    /**
     * Kept from onCreate for onApplicationPackageInfoResolved, where it lets the web view restore
     * its state. It is null on a first launch.
     */
    private Bundle savedInstanceState;
    private PhonePeWebViewInstanceManager phonePeWebViewInstanceManager;
    private WebViewUtils webViewUtils;
    private FragmentInappWebviewBinding binding;


    @Override
    public void init(MicroAppConfig microAppConfig) {
        super.init(microAppConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Without arguments init is never called, and getMicroAppConfig holds whatever the
        // superclass has.
        Bundle args = this.getArguments();
        if (args != null) {
            MicroAppConfig microAppConfig = (MicroAppConfig) args.get("microAppConfig");
            init(microAppConfig);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // registerPlugin passes binding.wvWebViewFragment to the builder, so the view must be
        // inflated before plugins are registered.
        binding = FragmentInappWebviewBinding.inflate(inflater);
        webViewUtils = getMicroAppObjectFactory().getWebViewUtils();
        return binding.getRoot();
    }

    @Override
    protected void registerPlugin(@NonNull PluginManager pluginManager, @NonNull PluginManagerHandler pluginManagerHandler) {
        super.registerPlugin(pluginManager, pluginManagerHandler);
        // Server time is read here and again when a load finishes. For example, a start of 1000
        // and a finish of 1750 report 750.
        long startTime = codePushContract.getServerTime();
        // The loaded event is sent whether or not the load failed. Every callback measures from
        // the same start time.
        BiConsumer<String, Boolean> onUrlLoadFinished = (url, hasErrorOccurred) -> {
            onUrlLoadFinished(hasErrorOccurred);
            sendAppLoadedEvent(startTime);
        };

//        Validates a url before it is loaded inside the webview
        BiFunction<String, String, Boolean> validUrlChecker = (urlToLoad, baseUrl) -> {
            // The two permission checks are passed as callbacks, so each url is checked against
            // the current page's manifest entry.
            return getNirvanaViewModel().isUrlValid(urlToLoad, baseUrl, webViewUtils, TAG, pluginManager, this::isExternalRedirectionAllowed, this::isExternalRedirectionWithoutAlertAllowed);
        };

//        Check if the url load failed is of fallback url from PhonePe app manifest file.
        Predicate<String> isFallbackUrl = url -> getNirvanaViewModel().isFallbackUrl(url);

        final BiConsumer<Boolean, String> onWebViewError = this::onWebViewError;


//        Initialize the current instance of PhonePeWebView
        this.phonePeWebViewInstanceManager = getMicroAppObjectFactory().getPhonePeWebViewInstanceManagerBuilder(pluginManagerHandler, binding.wvWebViewFragment, getRequestIdRangeGeneratorFactory())
                .setUrlValidator(validUrlChecker)
                .setFallbackUrlValidator(isFallbackUrl)
                .setErrorListener(onWebViewError)
                .setUrlLoadingCompletedListener(onUrlLoadFinished)
                .setUserAgentSupplier(() -> getConfig().getUserAgentString())
                .setHasDebuggingEnabled(() -> getConfig().isWebDevelopmentEnabled())
                .setXChannelHeaderSupplier(() -> getConfig().getPhonePeSwitchChannel())
                .setAppUniqueIdSupplier(() -> getNirvanaViewModel().getMicroAppConfig().getAppUniqueId())
                .build();

        pluginManager.registerPlugin(this.phonePeWebViewInstanceManager);
    }

    /**
     * Checks if the current url is allowed to redirect to external urls without showing an alert
     *
     * @param currentUrl current url
     * @return true if the current url has permission to redirect without an alert, false otherwise
     */
    private boolean isExternalRedirectionWithoutAlertAllowed(@NonNull String currentUrl) {
        // Starts at false, so a missing manifest, permission entry or permission list denies
        // redirection.
        boolean canRedirect = false;

        ApplicationPackageInfo applicationPackageInfo = getNirvanaViewModel().getApplicationPackageInfo();

        if (applicationPackageInfo != null && applicationPackageInfo.getAppManifest() != null) {
            // Permissions are looked up by authority, which keeps any port, for example
            // "example.com:8080" rather than "example.com".
            String host = Uri.parse(currentUrl).getAuthority();
            EntityPermission entityPermission = applicationPackageInfo.getAppManifest().getEntityPermission(host);

            // The ternary keeps getPermissions from being called on a null entry.
            if ((entityPermission != null ? entityPermission.getPermissions() : null) != null && entityPermission.getPermissions().contains(InAppResource.EXTERNAL_REDIRECTION_WITHOUT_ALERT.toString())) {
                canRedirect = true;
            }
        }

        return canRedirect;
    }


    /**
     * A retryable error gets an action that reloads the same url. Any other error is shown without
     * an action.
     */
    public void onWebViewError(boolean canErrorFixedOnRetry, @NonNull String url) {
        if (canErrorFixedOnRetry) {
            getNirvanaViewModel().showError(() -> phonePeWebViewInstanceManager.loadUrl(url), true);
        } else {
            getNirvanaViewModel().showError(null, false);
        }
    }

    /**
     * Checks if the current url is allowed to redirect to external urls without user confirmation
     *
     * @param urlToLoad not used
     * @param currentUrl current url
     * @return true if the current url has permission to redirect, false otherwise
     */
    private boolean isExternalRedirectionAllowed(String urlToLoad, String currentUrl) {
        boolean canRedirect = false;

        ApplicationPackageInfo applicationPackageInfo = getNirvanaViewModel().getApplicationPackageInfo();

        // A null current url denies redirection instead of being parsed.
        if (applicationPackageInfo != null && applicationPackageInfo.getAppManifest() != null && currentUrl != null) {
            String host = Uri.parse(currentUrl).getAuthority();
            EntityPermission entityPermission = applicationPackageInfo.getAppManifest().getEntityPermission(host);

            if (entityPermission != null && entityPermission.getPermissions() != null && entityPermission.getPermissions().contains(InAppResource.EXTERNAL_REDIRECTION.toString())) {
                canRedirect = true;
            }
        }

        return canRedirect;
    }


    @Override
    protected void onApplicationPackageInfoResolved(@NonNull ApplicationPackageInfo applicationPackageInfo) {
        // If this fragment is opened for a micro app that is neither a web app nor a chrome app,
        // we'll show a general error message.
        if (!MicroAppType.isWebApp(applicationPackageInfo.getAppConfig().getMicroAppType())
                && !MicroAppType.isChromeApp(applicationPackageInfo.getAppConfig().getMicroAppType())) {
            getNirvanaViewModel().showError(null, false);
            return;
        }
        // Chrome apps go to launchChromeApps and skip the superclass handling, the bridge setup
        // and the web view load.
        if (MicroAppType.isChromeApp(applicationPackageInfo.getAppConfig().getMicroAppType())) {
            getPluginManager(pluginManager -> getNirvanaViewModel().launchChromeApps(getUrlToLoad(applicationPackageInfo), pluginManager));

        } else {
            // phonePeWebViewInstanceManager is set in registerPlugin and is used without a null
            // check below.
            super.onApplicationPackageInfoResolved(applicationPackageInfo);

            // The location and file capabilities are switched on only when the manifest lists the
            // matching bridge.
            if (applicationPackageInfo.getAppManifest().getBridges().contains(InAppResource.LOCATION.getValue())) {
                this.phonePeWebViewInstanceManager.setCanFetchLocationInfo(() -> true);
            }

            if (applicationPackageInfo.getAppManifest().getBridges().contains(InAppResource.FILE.getValue())) {
                this.phonePeWebViewInstanceManager.setCanOpenFilePicker(getNirvanaViewModel().canOpenFilePicker());
            }

            // Bridges are added before any url is loaded, because a WebView JavaScript interface
            // only becomes visible to pages loaded after it is added.
            getJavascriptBridges(getMicroAppConfig(), applicationPackageInfo, phonePeWebViewInstanceManager, bridgesMap -> {
                phonePeWebViewInstanceManager.addJavascriptInterfaces(bridgesMap);
                // A false return means nothing was restored from the saved state, so a fresh url
                // is chosen.
                if (!phonePeWebViewInstanceManager.loadUrl(savedInstanceState)) {
                    String urlToLoad = getUrlToLoad(applicationPackageInfo);
                    if (urlToLoad == null || urlToLoad.isEmpty()) {
                        getNirvanaViewModel().showError(null, false);
                    } else {
                        phonePeWebViewInstanceManager.loadUrl(urlToLoad);
                    }
                }
            });
        }

    }

    /**
     * A non-empty deep link wins. A null or empty one falls back to the manifest's default entry
     * point.
     */
    private String getUrlToLoad(@NonNull ApplicationPackageInfo applicationPackageInfo) {
        String urlToLoad = getMicroAppConfig().getDeepLinkUrl();
        if (urlToLoad == null || urlToLoad.isEmpty()) {
            urlToLoad = applicationPackageInfo.getAppManifest().getEntryPoints().getDefault().getUrl();
        }
        return urlToLoad;
    }

    /**
     * Sends an event to notify that the current page has been loaded inside webview.
     *
     * @param startTime to calculate time diff
     */
    protected void sendAppLoadedEvent(long startTime) {
        getNirvanaViewModel().sendAppLoadedEvent(codePushContract.getServerTime() - startTime, 0, 0);
    }

    /**
     * Called when the page load has been finished inside the webview. Shows the main container
     * unless an error occurred.
     *
     * @param hasErrorOccurred true if an error occurred while loading the url, otherwise false
     */
    protected void onUrlLoadFinished(@NonNull Boolean hasErrorOccurred) {
        // Boolean.TRUE.equals treats null as no error, so the main container is still shown.
        if (!Boolean.TRUE.equals(hasErrorOccurred)) {
            getNirvanaViewModel().showMainContainer();
        }
    }

    /**
     * Lets the instance manager save its state into the given bundle.
     *
     * @param outState Saved instance state bundle, in which all state would be kept.
     */
    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state written here comes back as savedInstanceState in onCreate and is then passed
        // to loadUrl.
        phonePeWebViewInstanceManager.onSavedInstanceState(outState);
    }


    /**
     * Initializes all JSBridges for the current page according to applicationPackageInfo
     *
     * @param microAppConfig          config for current microapp
     * @param applicationPackageInfo  contains information like version, destination url etc
     * @param phonePeWebViewInstanceManager current instance of phonepe webview
     * @param onBridgesReadyListener  an action that can be done once bridges are ready
     */
    private <T extends BaseJsHandler> void getJavascriptBridges(@NonNull MicroAppConfig microAppConfig, @NonNull ApplicationPackageInfo applicationPackageInfo,
                                                                @NonNull PhonePeWebViewInstanceManager<T> phonePeWebViewInstanceManager, @NonNull Consumer<Map<String, T>> onBridgesReadyListener) {
        // Bridges are built only once the plugin manager is delivered to this callback. The
        // listener runs inside it.
        getPluginManager(pluginManager -> {
            Mutable mutable = getMicroAppObjectFactory().getMutable(pluginManager);
            onBridgesReadyListener.accept(new JavascriptBridgesFactory(getMicroAppObjectFactory())
                    .getJavascriptBridges(microAppConfig, mutable, applicationPackageInfo, phonePeWebViewInstanceManager));
        });
    }
}
