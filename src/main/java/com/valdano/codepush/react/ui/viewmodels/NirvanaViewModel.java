/*
 * Drives one micro app screen: it keeps the micro app config and the resolved package info, and
 * exposes screen state as LiveData for the UI to observe. prepareNirvanaViewModel must run first,
 * because getApplicationPackage reads the stored config. That lookup shows the loader and stores
 * the package info on success. On failure it posts a retryable error whose action repeats the
 * lookup. Once the package info is stored, the URL checks and the resource-permission functions
 * compare URL hosts against the manifest's entity and blacklist regex patterns. An available
 * update is installed through a second listener, which then posts the update dialog.
 */
package com.valdano.codepush.react.ui.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.util.BiConsumer;
import com.valdano.android.nirvana.v2.NirvanaObjectFactory;
import com.valdano.android.nirvana.v2.accountability.NirvanaStages;
import com.valdano.android.nirvana.v2.database.entities.MicroApp;
import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency;
import com.valdano.android.nirvana.v2.models.AppManifest;
import com.valdano.android.nirvana.v2.models.AppUpdateClientResponse;
import com.valdano.android.nirvana.v2.models.EntityPermission;
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.android.nirvana.v2.pm.PackageManager;
import com.valdano.codepush.contract.CodePushContract;
import com.valdano.codepush.react.Config;
import com.valdano.codepush.react.MicroAppConfig;
import com.valdano.codepush.react.exceptions.UtilityRuntimeException;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.activity.BaseJsHandler;
import com.valdano.codepush.react.ui.fragment.ExternalNavigationWarningFragment;
import com.valdano.codepush.react.ui.models.MicroAppError;
import com.valdano.codepush.react.utils.AppUtils;
import com.valdano.codepush.react.utils.ImageUriGenerator;
import com.valdano.codepush.react.utils.InAppResource;
import com.valdano.codepush.react.utils.JavascriptBridgesFactory;
import com.valdano.codepush.react.utils.PhonePeNavigatorPlugin;
import com.valdano.codepush.react.utils.PhonePeWebViewInstanceManager;
import com.valdano.codepush.react.utils.WebViewUtils;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.plugins.PluginManager;
import com.valdano.plugin.framework.plugins.core.DialogFragmentManagerPlugin;
import com.valdano.plugin.framework.plugins.core.RequestActivityOrientationPlugin;
import com.valdano.plugin.framework.utils.Mutable;

import io.reactivex.functions.BiFunction;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Triple;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public class NirvanaViewModel extends AndroidViewModel {
    MicroAppObjectFactory microAppObjectFactory;
    NirvanaObjectFactory nirvanaObjectFactory;
    /**
     * Any URL that begins with this prefix passes isUrlValid without a domain check.
     */
    public static final String PATTERN_PHONEPE_SCHEME = "phonepe://";
    private static final String JAVASCRIPT_SCHEME = "javascript:";
    /**
     * Sent through sendAppUpdateEvent once an update has installed and the update dialog has been
     * posted.
     */
    private static final String RELOAD = "RELOAD:";

    /**
     * Taken from the object factory in the constructor; its development flags widen the allowed
     * domains in isUrlValid and make canResourceBeUsed allow everything.
     */
    private final Config config;
    /**
     * The show* methods post to all three of loader, error and main container together, so only
     * one of them is active at a time. postValue lets package-manager callbacks on worker threads
     * update the state.
     */
    private final MutableLiveData<Boolean> showLoader;
    private final MutableLiveData<MicroAppError> showError;
    private final MutableLiveData<Boolean> showMainContainer;
    private final MutableLiveData<Boolean> appBarType;
    private final MutableLiveData<String> showUpdateDialog;
    private final MutableLiveData<Boolean> showUpdateMessage;
    /**
     * Built with false flags and no callback; posting it to the error stream means that no error
     * screen is shown.
     */
    private final MicroAppError defaultMicroAppError;

    /**
     * Null until prepareNirvanaViewModel runs; getApplicationPackage and the getImageUrl function
     * read it without a null check.
     */
    private MicroAppConfig microAppConfig;
    /**
     * Set when the package lookup succeeds. isUrlValid and isFallbackUrl read it without a null
     * check, while canResourceBeUsed treats null as denied.
     */
    private ApplicationPackageInfo applicationPackageInfo;
    /**
     * Caches the bridges together with mutable holders, so later getJavascriptBridges calls can
     * swap the host and the instance manager without building the bridges again.
     */
    private Triple<Mutable<IPluginHost>, Mutable<PhonePeWebViewInstanceManager<? extends BaseJsHandler>>, Map<String, BaseJsHandler>> pluginHostWebBridgesTriple;

    private final CodePushContract codePushContract;

    public LiveData<MicroAppError> startObservingErrorScreenRenderingRequests() {
        return showError;
    }

    /**
     * Users of {@link NirvanaViewModel} must call this method after the microAppConfig has been resolved.
     * Stores the {@link MicroAppConfig} and resets the app bar type.
     *
     * @param microAppConfig config of the micro app being shown
     */
    public void prepareNirvanaViewModel(@NonNull MicroAppConfig microAppConfig) {
        // Stored before anything else, since every later lookup reads this config.
        this.microAppConfig = microAppConfig;
        executeRunnable(() -> setAppBarType(false));
    }

    private void setAppBarType(boolean appBarType) {
        // postValue delivers on the main thread later, and if several values are posted before
        // delivery, only the last one reaches observers.
        this.appBarType.postValue(appBarType);
    }

    public LiveData<Boolean> startObservingAppBarType() {
        return appBarType;
    }

    public LiveData<Boolean> startObservingUpdateMessage() {
        return showUpdateMessage;
    }

    /**
     * trigger an error screen rendering with a retry button. The observer of the error screen should
     * call {@link NirvanaViewModel#retryButtonClicked(MicroAppError microAppError, Activity activity)} when retry is clicked
     *
     * @param callback           callback which must be triggered if the microApp provided the callback
     * @param canErrorFixedOnRetry whether retrying can fix the error
     */
    public void showError(Runnable callback, boolean canErrorFixedOnRetry) {
        // The loader and the main container are hidden first, so the error screen is the only
        // visible state.
        showLoader.postValue(false);
        showMainContainer.postValue(false);
        // The callback becomes the error's retry action, and canErrorFixedOnRetry decides whether
        // a retry with no action closes the activity.
        showError.postValue(microAppObjectFactory.getMicroAppError(true, callback, canErrorFixedOnRetry));
    }

    /**
     * This method is responsible to perform an action on retry has been clicked
     *
     * @param microAppError error which was registered using {@link NirvanaViewModel#showError(Runnable, boolean)}
     * @param activity      Activity which is finished if the error has no action and cannot be fixed on retry
     */
    public void retryButtonClicked(MicroAppError microAppError, Activity activity) {
        // A registered action wins, for example repeating the package lookup. With no action, an
        // error that cannot be fixed on retry finishes the activity. A fixable error without an
        // action does nothing.
        if (microAppError != null && microAppError.hasErrorOccurred() && microAppError.hasAction()) {
            microAppError.performAction();
        } else if (microAppError != null && microAppError.canErrorFixedOnRetry() == false && microAppError.hasErrorOccurred() && activity != null) {
            activity.finish();
        }
    }

    public LiveData<Boolean> startObservingLoaderScreenRenderingRequest() {
        return showLoader;
    }

    /**
     * triggers an MicroApp fullscreen loader, this screen / UI is independent from individual micro apps
     */
    public void showLoader() {
        // Posting the default error clears any error screen before the loader appears.
        showError.postValue(defaultMicroAppError);
        showMainContainer.postValue(false);

        showLoader.postValue(true);
    }

    /**
     * Hides the generic loader and error screens and shows the main container
     */
    public void showMainContainer() {
        showLoader.postValue(false);
        showError.postValue(defaultMicroAppError);

        showMainContainer.postValue(true);
    }

    public LiveData<Boolean> startObservingMainContainerRenderingRequest() {
        return showMainContainer;
    }

    public LiveData<String> startObservingUpdateDialog() {
        return showUpdateDialog;
    }

    /**
     * This method is going to fetch the ApplicationPackageInfo for the app unique id provided in the {@link MicroAppConfig}
     *
     * @param consumer receives the package info and the package manager on success
     */
    public final void getApplicationPackage(@NonNull final BiConsumer<ApplicationPackageInfo, PackageManager> consumer) {
        // Throws NullPointerException if prepareNirvanaViewModel has not stored a config yet.
        String appUniqueId = microAppConfig.getAppUniqueId();
        // A missing id shows an error that cannot be fixed on retry and has no action, and the
        // consumer is never called.
        if (appUniqueId == null || appUniqueId.isEmpty()) {
            showError(null, false);
        } else {
            // The null-consumer check comes after the id check, so an empty id with a null
            // consumer still only shows the error.
            throwIfNull(consumer, "there is no point in querying package manager without an active consumer");
            final PackageManager packageManager = nirvanaObjectFactory.getPackageManager();
            packageManager.getApplicationPackageInfo(appUniqueId, 0L, new PackageManager.ApplicationPackageInfoListener() {

                @Override
                public void onSearchStarted() {
                    showLoader();
                    // Both checks are needed because the config returns a Boolean; unboxing a null
                    // value would throw.
                    if (microAppConfig.getUserDrivenUpdate() != null && microAppConfig.getUserDrivenUpdate()) {
                        showUpdateMessage.postValue(true);
                    }
                }

                @Override
                public void onStartStage(@NonNull NirvanaStages stage, @NonNull Map<String, String> header) {
                }

                @Override
                public void onEndStage(@NonNull NirvanaStages stage, @NonNull Map<String, String> header) {
                }

                @Override
                public void onSuccess(@NonNull ApplicationPackageInfo info) {
                    // Stored before the consumer runs, so the consumer can already call isUrlValid
                    // or canResourceBeUsed.
                    applicationPackageInfo = info;
                    consumer.accept(info, packageManager);
                }

                @Override
                public void onFailStage(@NonNull NirvanaStages stage, @NonNull final String errorMessage, @NonNull Map<String, String> header) {
                }

                @Override
                public void onSuccessEnd(@NonNull NirvanaStages stage) {
                }

                @Override
                public void onError(@NonNull final String error) {
                    // The retry action calls this method again with the same consumer; true marks
                    // the error as fixable on retry.
                    showError(() -> getApplicationPackage(consumer), true);
                }

                @Override
                public void onInstallationStarted() {
                }

                @Override
                public void onInstallationCompleted(@NotNull MicroApp app) {
                }

                @Override
                public PackageManager.ApplicationPackageInfoUpdateListener getApplicationPackageInfoUpdateListener() {
                    return new PackageManager.ApplicationPackageInfoUpdateListener() {
                        @Override
                        public void onMicroAppUpdateAvailable(@NotNull MicroApp sourceMicroApp, @Nullable List<MicroAppDependency> sourceMicroAppDependencies, @NotNull AppUpdateClientResponse successResponse, @NotNull PackageManager packageManager) {
                            // Kept in a field so the installation listener can post it to the
                            // update dialog when the install succeeds.
                            updationType = successResponse.getAppVersionSpecificUpdateResponse().getUpdationType();
                            startUpdate(sourceMicroApp, sourceMicroAppDependencies, successResponse, packageManager, getApplicationPackgaeInfoListenerForUpdateInstallation());
                        }

                        @Override
                        public void onError(@NotNull String error) {
                            discard();
                        }
                    };
                }
            });
            // The only assignment, made only after the id check passes. setReloadAppClicked fails
            // with NullPointerException before this point; after it, the call has no effect,
            // because the lambda ignores its argument.
            userDrivenUpdate = aBoolean -> {
            };
        }
    }

    /**
     * Written by the update-available callback and read by the installation listener's onSuccess.
     */
    private String updationType;
    private Consumer<Boolean> userDrivenUpdate;

    /**
     * Listener for installing an update: only onSuccess acts, and returning a null update listener
     * means no further update is looked for during that install.
     */
    private PackageManager.ApplicationPackageInfoListener getApplicationPackgaeInfoListenerForUpdateInstallation() {
        return new PackageManager.ApplicationPackageInfoListener() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onStartStage(@NonNull NirvanaStages stage, @NonNull Map<String, String> header) {
            }

            @Override
            public void onEndStage(@NonNull NirvanaStages stage, @NonNull Map<String, String> header) {
            }

            @Override
            public void onSuccess(@NotNull ApplicationPackageInfo info) {
                // Without an update type from the earlier response, a successful install shows
                // nothing and sends no event.
                if(updationType != null) {
                    showUpdateDialog.postValue(updationType);
                    sendAppUpdateEvent(RELOAD);
                }
            }

            @Override
            public void onFailStage(@NonNull NirvanaStages stage, @NonNull String errorMessage, @NonNull Map<String, String> header) {
            }

            @Override
            public void onSuccessEnd(@NonNull NirvanaStages stage) {
            }

            @Override
            public void onError(@NotNull String error) {
            }

            @Override
            public void onInstallationStarted() {
            }

            @Override
            public void onInstallationCompleted(@NotNull MicroApp app) {
            }

            @Override
            public PackageManager.ApplicationPackageInfoUpdateListener getApplicationPackageInfoUpdateListener() {
                return null;
            }
        };
    }

    public void sendAppUpdateEvent(String onClick) {
    }

    public Function<Context, String> getImageUrl(int height, int width) {
        // The Context argument is unused; the function returns null when the config has no icon
        // id, and otherwise builds the URI with the config's icon section.
        return context -> {
            String imageId = microAppConfig.getIconId();
            if (imageId == null || imageId.isEmpty()) {
                return null;
            } else {
                return ImageUriGenerator.getImageStatic(imageId, width, height, config.getSectionForMicroAppsIcon());
            }
        };
    }

    public Function<Context, Integer> dpToPx(@NonNull final Integer input) {
        // Converts using the application context, so it does not matter which context the caller
        // passes in.
        return context -> AppUtils.dpToPx(input, context.getApplicationContext());
    }

    public MicroAppConfig getMicroAppConfig() {
        return microAppConfig;
    }

    /**
     * Checks if the url to load is valid for view to render
     *
     * @param urlToLoad          url to perform validation on
     * @param currentUrl         current url on view
     * @param webViewUtils       webview helper class
     * @param screenName         screen name at which this url is opened or going to be opened
     * @param pluginHost         pluginHost
     * @param isExternalLinkDialogAllowed tells whether the external redirection dialog may redirect for the given urls
     * @return true if the url may be loaded; otherwise the external redirection is handled and false is returned
     */
    public boolean isUrlValid(final String urlToLoad, @NonNull String currentUrl, @NonNull WebViewUtils webViewUtils, @NonNull String screenName, @NonNull IPluginHost pluginHost, @NonNull final BiFunction<String, String, Boolean> isExternalLinkDialogAllowed,
                              @NonNull final Function<String, Boolean> isExternalRedirectionWithoutAlertAllowed) {
        // Entity and blacklist entries are regular expressions matched against the URL host by
        // isValidUrl.
        List<String> domains = applicationPackageInfo.getAppManifest().getEntities();
        List<String> blackListedDomains = applicationPackageInfo.getAppManifest().getBlacklistedDomains();

        // In web development mode, the config's whitelisted domains are added to the entity list
        // used by this check.
        if (config.isWebDevelopmentEnabled()) {
            List<String> whiteListedDomains = microAppConfig.getWhiteListedDomains(config);
            if (whiteListedDomains != null) {
                domains.addAll(whiteListedDomains);
            }
        }
        if (urlToLoad != null && !urlToLoad.isEmpty() && (urlToLoad.startsWith("javascript:") || urlToLoad.startsWith(PATTERN_PHONEPE_SCHEME) || ((isValidUrl(urlToLoad, domains) && isValidUrl(urlToLoad, blackListedDomains) == Boolean.FALSE)))) {
            return true;
        } else {
            // One-element array holding the silent-redirect decision; it stays false unless the
            // first function returns true.
            final boolean[] result = new boolean[1];

            boolean isExternalLinkDialogAllowed1 = false;
            // Both functions run inside one try block. If the first throws, both flags stay false
            // and the warning dialog is shown without the redirect allowance. If the second
            // throws, the silent-redirect result is kept.
            try {
                final boolean externalRedirectionWithoutAlertAllowed = isExternalRedirectionWithoutAlertAllowed.apply(currentUrl);
                result[0] = externalRedirectionWithoutAlertAllowed;
                isExternalLinkDialogAllowed1 = isExternalLinkDialogAllowed.apply(urlToLoad, currentUrl);

            } catch (final Exception ignored) {
            }
            // If silent redirection is allowed for the current page, the URL is sent to the
            // browser through the navigator plugin when that plugin is present. Otherwise a
            // warning dialog is shown.
            if (result[0]) {
                sendExternalRedirectionEvent(urlToLoad);
                pluginHost.ifPresent(PhonePeNavigatorPlugin.class, phonePeNavigatorPlugin -> {
                    phonePeNavigatorPlugin.broadcastBrowserIntent(urlToLoad, null, null);
                });

            } else {
                showExternalRedirectionDialog(urlToLoad, pluginHost, isExternalLinkDialogAllowed1);
            }
            // Every rejected URL is logged, whichever way it was handled, and the method then
            // returns false.
            webViewUtils.logUrlValidationFailedEvent(urlToLoad, WebViewUtils.UrlType.MICRO_APP, screenName);
        }
        return false;
    }

    private void showExternalRedirectionDialog(String urlToLoad, @NonNull IPluginHost pluginHost, boolean isExternalLinkDialogAllowed) {
        // Runs only when an activity is available; the error callback ignores the case where there
        // is none.
        pluginHost.runInActivityContext(activity -> {
            final Consumer<DialogFragmentManagerPlugin> fragmentManagerPluginConsumer = plugin -> {
                final ExternalNavigationWarningFragment externalNavigationWarningFragment = ExternalNavigationWarningFragment.createInstance(urlToLoad, pluginHost, microAppObjectFactory, applicationPackageInfo, activity, isExternalLinkDialogAllowed);
                // createInstance can return null, and then no dialog is shown.
                if (externalNavigationWarningFragment != null)
                    plugin.showRequest(externalNavigationWarningFragment, true);
            };
            pluginHost.ifPresent(DialogFragmentManagerPlugin.class, fragmentManagerPluginConsumer);
        }, activityError -> {
        });
    }

    public boolean isFallbackUrl(String url) {
        List<String> domains = applicationPackageInfo.getAppManifest().getEntities();
        List<String> blackListedDomains = applicationPackageInfo.getAppManifest().getBlacklistedDomains();

        // Applies the same domain and blacklist rule as isUrlValid, but without the scheme
        // shortcuts, the development whitelist, the redirect handling or the logging.
        return url != null && !url.isEmpty() && isValidUrl(url, domains) && isValidUrl(url, blackListedDomains) == Boolean.FALSE;
    }

    public void applyOrientationChanges(@NonNull final ApplicationPackageInfo applicationPackageInfo, @NonNull final IPluginHost pluginHost, @NonNull final Runnable shortCircuit) {
        pluginHost.runInActivityContext(activity -> {
            // Maps the activity's requested orientation to a default: landscape gives LANDSCAPE,
            // sensor or locked keeps DEVICE, and every other value, including unspecified, gives
            // PORTRAIT.
            String defaultOrientation = "DEVICE";
            int currentOrientation = activity.getRequestedOrientation();
            switch (currentOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    defaultOrientation = "LANDSCAPE";
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                case ActivityInfo.SCREEN_ORIENTATION_LOCKED:
                    break;
                default:
                    defaultOrientation = "PORTRAIT";
            }
            // The app config picks the final orientation from this default, and shortCircuit runs
            // only after it is applied, so it never runs when no activity is available.
            applyOrientationChanges(applicationPackageInfo.getAppConfig().getAppOrientation(defaultOrientation), pluginHost);
            shortCircuit.run();
        }, activityError -> {
        });
    }

    private void applyOrientationChanges(String orientation, @NonNull final IPluginHost pluginHost) {
        // The orientation must not be null, because a switch on a null String throws; unknown
        // values leave the orientation unchanged.
        switch (orientation) {
            case "LANDSCAPE":
                // If the orientation plugin is absent, ifPresent does nothing and the orientation
                // stays as it is.
                pluginHost.ifPresent(RequestActivityOrientationPlugin.class, RequestActivityOrientationPlugin::requestedLandscapeOrientation);
                break;
            case "PORTRAIT":
                pluginHost.ifPresent(RequestActivityOrientationPlugin.class, RequestActivityOrientationPlugin::requestedPortraitOrientation);
                break;
            case "DEVICE":
            default:
                break;
        }
    }

    public ApplicationPackageInfo getApplicationPackageInfo() {
        return applicationPackageInfo;
    }

    public void launchChromeApps(@NonNull String url, @NonNull PluginManager pluginManager) {
        // The activity is finished only if the navigator plugin is present.
        pluginManager.ifPresent(PhonePeNavigatorPlugin.class, plugin -> {
            // the activity is finished whether the browser intent succeeds or fails
            Runnable finishActivity = () -> pluginManager.runInActivityContext(Activity::finish, activityError -> {
            });
            plugin.broadcastBrowserIntent(url, finishActivity, error -> finishActivity.run());
        });
    }

    protected final <T> void executeConsumer(final Consumer<T> consumer, final T item) {
        if (consumer != null) {
            consumer.accept(item);
        }
    }

    protected final void executeRunnable(final Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Throws the library's UtilityRuntimeException instead of letting a NullPointerException
     * surface later.
     */
    protected final void throwIfNull(final Object item, @NonNull final String message) {
        if (item == null) {
            throw new UtilityRuntimeException(message);
        }
    }

    public void setReloadAppClicked() {
        userDrivenUpdate.accept(true);
    }

    public void removeReactInstance(String appUniqueId) {
        PackageManager packageManager = nirvanaObjectFactory.getPackageManager();
        // Drops the React instance cached for this app id from the shared host that the factory
        // returns.
        microAppObjectFactory.getPhonePeReactNativeHost(packageManager, nirvanaObjectFactory, codePushContract).remove(appUniqueId);
    }

    /**
     * Retrieves the bridges accessible to the microapp.
     * The bridges are created once; later calls only update the plugin host and the web view instance manager.
     */
    public void getJavascriptBridges(@NonNull final IPluginHost pluginManager, @NonNull final MicroAppConfig microAppConfig, @NonNull final ApplicationPackageInfo applicationPackageInfo, @NonNull final PhonePeWebViewInstanceManager<? extends BaseJsHandler> phonePeWebViewInstanceManager, @NonNull final Consumer<Map<String, BaseJsHandler>> callback) {
        // On a repeat call, only the host and instance-manager holders in the cache are updated,
        // and the same bridge map is returned. The config and package info passed in are then
        // ignored.
        if (pluginHostWebBridgesTriple != null) {
            pluginHostWebBridgesTriple.component1().set(pluginManager);
            pluginHostWebBridgesTriple.component2().set(phonePeWebViewInstanceManager);
            callback.accept(pluginHostWebBridgesTriple.component3());
            return;
        }
        // The host holder comes from the object factory, while the instance-manager holder is
        // created here.
        final Mutable<IPluginHost> pluginHostMutable = microAppObjectFactory.getMutable(pluginManager);
        final JavascriptBridgesFactory factory = microAppObjectFactory.getJavascriptBridgesFactory();
        final Mutable<PhonePeWebViewInstanceManager<? extends BaseJsHandler>> phonePeWebViewInstanceManagerMutable = new Mutable<>(phonePeWebViewInstanceManager);
        // The factory receives the host holder itself, but only the current instance manager taken
        // from its holder.
        final Map<String, BaseJsHandler> javascriptBridges = factory.getJavascriptBridges(microAppConfig, pluginHostMutable, applicationPackageInfo, phonePeWebViewInstanceManagerMutable.get());

        // Cached only after the bridges are built, so an exception from the factory leaves the
        // cache empty and a later call tries again.
        pluginHostWebBridgesTriple = new Triple<>(pluginHostMutable, phonePeWebViewInstanceManagerMutable, javascriptBridges);
        callback.accept(javascriptBridges);
    }

    public Function<Uri, Boolean> isWebRTCAllowed() {
        return canResourceBeUsed(InAppResource.WEB_RTC);
    }

    public Function<Uri, Boolean> isWebDigitalRightManagementAllowed() {
        return canResourceBeUsed(InAppResource.VIDEO_PLAYER);
    }

    public Function<Uri, Boolean> isLocationFetchingAllowed() {
        return canResourceBeUsed(InAppResource.LOCATION);
    }

    public Function<Uri, Boolean> canOpenFilePicker() {
        return canResourceBeUsed(InAppResource.FILE);
    }

    public Function<Uri, Boolean> canDownloadFile() {
        return canResourceBeUsed(InAppResource.FILE_DOWNLOADER);
    }

    /**
     * In web or React development mode every URI is allowed. Otherwise the answer is false for a
     * null URI, an empty authority, or missing package info or manifest. Then the manifest's
     * permission list for that authority must contain the resource's value, e.g. maps.example.com
     * listing LOCATION's value allows location.
     */
    private Function<Uri, Boolean> canResourceBeUsed(@NonNull final InAppResource inAppResource) {
        return uri -> {
            if (config.isWebDevelopmentEnabled() || config.isReactDevelopmentEnabled()) {
                return Boolean.TRUE;
            } else {
                if (uri == null) {
                    return Boolean.FALSE;
                }
                String authority = uri.getAuthority();
                if (authority == null || authority.isEmpty()) {
                    return Boolean.FALSE;
                } else {
                    if (applicationPackageInfo == null) {
                        return Boolean.FALSE;
                    } else {
                        AppManifest appManifest = applicationPackageInfo.getAppManifest();
                        if (appManifest == null) {
                            return Boolean.FALSE;
                        } else {
                            final EntityPermission requestedPermissionObject = appManifest.getEntityPermission(authority);
                            return requestedPermissionObject != null && requestedPermissionObject.getPermissions() != null && requestedPermissionObject.getPermissions().contains(inAppResource.getValue());
                        }
                    }
                }
            }
        };
    }

    /**
     *
     * param urlDomain Url whose host, with and without its port, is checked.
     * param patterns Possible RegExp patterns of the authority.
     * */
    public boolean isValidUrl(String urlDomain, List<String> patterns) {
        // Any failure ends the check with false: a malformed URL, a null pattern list, or an
        // invalid regex, which stops the loop at that pattern.
        try {
            URL url = new URL(urlDomain);
            String host = url.getHost();
            String domain = url.getPort() == -1 ? host : host + ":" + url.getPort();
            for (String entity : patterns) {
                // Pattern.matches needs the whole string to match, so example\.com does not match
                // a.example.com; a pattern like .*\.example\.com is needed.
                if (Pattern.matches(entity, domain) || Pattern.matches(entity, host)) {
                    return true;
                }
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    public NirvanaViewModel(@NonNull Application application, NirvanaObjectFactory nirvanaObjectFactory, MicroAppObjectFactory builderProvider, CodePushContract codePushContract) {
        super(application);
        this.microAppObjectFactory = builderProvider;
        this.nirvanaObjectFactory = nirvanaObjectFactory;

        // The config and the default error come from the object factory, so the factory must be
        // ready before construction.
        this.config = this.microAppObjectFactory.getConfig();
        defaultMicroAppError = this.microAppObjectFactory.getMicroAppError(false, null, false);

        // The streams start with no value, so observers receive nothing until the first post.
        showLoader = new MutableLiveData<>();
        showError = new MutableLiveData<>();
        showMainContainer = new MutableLiveData<>();
        appBarType = new MutableLiveData<>();
        showUpdateDialog = new MutableLiveData<>();
        showUpdateMessage = new MutableLiveData<>();
        this.codePushContract = codePushContract;
    }

    /**
     * Always returns false; canResourceBeUsed reads the development flags from config instead.
     */
    public boolean isReactDevelopmentEnabled(){
        return false;
    }

    public void sendAppLoadedEvent(long jsBundleSize, long microappMemory, long bundleDownloadTime){
    }

    public void sendAppClickedEvent(){
    }

    public void sendExternalRedirectionEvent(String urlToLoad) {
    }

}
