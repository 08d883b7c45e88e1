package com.valdano.codepush.react.web.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.valdano.android.nirvana.v2.models.AppManifest;
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.react.Config;
import com.valdano.codepush.react.MicroAppConfig;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.activity.BaseJsHandler;
import com.valdano.codepush.react.ui.models.BaseWebAppRequest;
import com.valdano.codepush.react.ui.models.ErrorResponseFactory;
import com.valdano.codepush.react.ui.models.errors.BaseErrorResponse;
import com.valdano.codepush.react.ui.models.errors.UnauthorizedAccessError;
import com.valdano.codepush.react.utils.MicroAppsPreferences;
import com.valdano.codepush.react.utils.PhonePeWebViewInstanceManager;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.utils.Mutable;

import java.util.regex.Pattern;

/**
 * What the web micro-app's bridges share: a request from the page is read from its JSON payload
 * and goes on only when the micro-app's manifest grants the bridge's permission; the answer, an
 * error or an event goes back to the page through the web view manager.
 */
public abstract class BaseInAppJSBridge extends BaseJsHandler {
    private static final String STATUS_SUCCESS = "SUCCESS";
    private static final String STATUS_FAILURE = "FAILURE";

    private final MicroAppConfig microAppConfig;
    private final Mutable<IPluginHost> hostMutable;
    private final ApplicationPackageInfo applicationPackageInfo;
    private final PhonePeWebViewInstanceManager phonePeWebViewInstanceManager;
    private final MicroAppObjectFactory microAppObjectFactory;

    public BaseInAppJSBridge(@NonNull MicroAppConfig microAppConfig,
                             @NonNull Mutable<IPluginHost> hostMutable,
                             @NonNull ApplicationPackageInfo applicationPackageInfo,
                             @NonNull PhonePeWebViewInstanceManager phonePeWebViewInstanceManager,
                             @NonNull MicroAppObjectFactory microAppObjectFactory) {
        super(microAppObjectFactory.getPluginObjectFactory().getMainThreadHandler(), phonePeWebViewInstanceManager);
        this.microAppConfig = microAppConfig;
        this.hostMutable = hostMutable;
        this.applicationPackageInfo = applicationPackageInfo;
        this.phonePeWebViewInstanceManager = phonePeWebViewInstanceManager;
        this.microAppObjectFactory = microAppObjectFactory;
    }

    /**
     * The manifest permission (a pattern) that a micro-app needs to use this bridge; null for the
     * bridges that every micro-app may use.
     */
    @Nullable
    public String requiredPermissionRegex() {
        return null;
    }

    /**
     * Reads the request from the payload and hands it on only when the manifest grants this
     * bridge's permission; otherwise the page gets UnauthorizedAccessError. An unreadable payload
     * is dropped.
     */
    protected <T extends BaseWebAppRequest> void assertSecurityContext(@NonNull String payload,
                                                                      @NonNull Class<T> requestType,
                                                                      @NonNull Consumer<T> onAllowed) {
        final T request;
        try {
            request = microAppObjectFactory.getGson().fromJson(payload, requestType);
        } catch (RuntimeException e) {
            return;
        }
        if (request == null) {
            return;
        }
        if (isPermitted()) {
            onAllowed.accept(request);
        } else {
            reject(request, getErrorResponseFactory().getErrorResponse(UnauthorizedAccessError.class));
        }
    }

    private boolean isPermitted() {
        final String required = requiredPermissionRegex();
        if (required == null) {
            return true;
        }
        final AppManifest appManifest = applicationPackageInfo.getAppManifest();
        if (appManifest == null) {
            return false;
        }
        for (String permission : appManifest.getBridges()) {
            if (Pattern.matches(required, permission)) {
                return true;
            }
        }
        return false;
    }

    protected void resolve(@NonNull BaseWebAppRequest request, @Nullable Object response) {
        phonePeWebViewInstanceManager.invokeJSMethod(request.getCallbackId(), STATUS_SUCCESS,
                getClass().getSimpleName(), microAppObjectFactory.getGson().toJson(response));
    }

    protected void reject(@NonNull BaseWebAppRequest request, @NonNull BaseErrorResponse error) {
        phonePeWebViewInstanceManager.invokeJSMethod(request.getCallbackId(), STATUS_FAILURE,
                getClass().getSimpleName(), microAppObjectFactory.getGson().toJson(error));
    }

    protected void sendEvent(@NonNull String eventName, @Nullable Object data) {
        phonePeWebViewInstanceManager.sendJSEvent(eventName, microAppObjectFactory.getGson().toJson(data));
    }

    protected void executeOnBackgroundThread(@NonNull Runnable runnable) {
        microAppObjectFactory.getPluginObjectFactory().getTaskManager().getExecutorIO().execute(runnable);
    }

    protected IPluginHost getPluginHost() {
        return hostMutable.get();
    }

    protected MicroAppsPreferences getMicroAppsPreferences(@NonNull String preferenceName) {
        return microAppObjectFactory.getMicroAppsPreferences(
                applicationPackageInfo.getAppManifest().getAppUniqueId(), preferenceName);
    }

    protected MicroAppConfig getMicroAppConfig() {
        return microAppConfig;
    }

    protected ApplicationPackageInfo getApplicationPackageInfo() {
        return applicationPackageInfo;
    }

    protected MicroAppObjectFactory getMicroAppObjectFactory() {
        return microAppObjectFactory;
    }

    protected Config getConfig() {
        return microAppObjectFactory.getConfig();
    }

    protected ErrorResponseFactory getErrorResponseFactory() {
        return microAppObjectFactory.getErrorResponseFactory();
    }
}
