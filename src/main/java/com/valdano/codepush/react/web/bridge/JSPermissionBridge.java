/*
 * Lets a web app request Android runtime permissions and open the permission settings page through
 * the host's AndroidPermissionPlugin. Both entry points go through
 * executeWithPermissionPayloadAndPermissionPlugin, which checks and parses the payload as a
 * PermissionRequest and hands the request and plugin to a callback. seekPermission first enters
 * the activity context, which the rationale check needs. It then turns the plugin's parallel
 * arrays of names and grant results into one info object per permission.
 */
package com.valdano.codepush.react.web.bridge;

import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.util.BiConsumer;
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.react.MicroAppConfig;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.models.PermissionRequest;
import com.valdano.codepush.react.ui.models.errors.InternalError;
import com.valdano.codepush.react.utils.PhonePeWebViewInstanceManager;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.plugins.core.AndroidPermissionPlugin;
import com.valdano.plugin.framework.utils.Mutable;

import java.util.ArrayList;
import java.util.List;

public class JSPermissionBridge extends BaseInAppJSBridge {
    public JSPermissionBridge(
            @NonNull MicroAppConfig config,
            @NonNull Mutable<IPluginHost> hostMutable,
            @NonNull ApplicationPackageInfo packageInfo,
            @NonNull PhonePeWebViewInstanceManager phonePeWebViewInstanceManager,
            @NonNull MicroAppObjectFactory microAppObjectFactory) {
        super(config,
              hostMutable,
              packageInfo,
              phonePeWebViewInstanceManager,
              microAppObjectFactory
        );
    }

    @Override
    public String requiredPermissionRegex() {
        // Three alternatives: LOCATION, SMS or PERMISSION.
        return "LOCATION|SMS|PERMISSION";
    }

    @JavascriptInterface
    public void openSettingsPageForPermission(@NonNull String payload) {
        executeWithPermissionPayloadAndPermissionPlugin(
                payload,
                (request, plugin) -> plugin.openSettingsPageForPermission(
                        () -> resolve(request, null),
                        throwable -> reject(request, getErrorResponseFactory().getErrorResponse(InternalError.class))
                )
        );
    }

    @JavascriptInterface
    public void seekPermission(@NonNull String payload) {
        getPluginHost().runInActivityContext(
                baseActivity -> executeWithPermissionPayloadAndPermissionPlugin(payload,
                        (request, plugin) -> plugin.requestPermissions(request.getPermissions(),
                                requestPermissionsResponse -> {
                                    List<Object> permissionInfoResponses = new ArrayList<>();
                                    String[] permissionsToSeek = request.getPermissions();
                                    String[] permissionsSeeked = requestPermissionsResponse.getPermissions();
                                    int[] grantResults = requestPermissionsResponse.getGrantResults();
                                    // All three arrays must have the same length before they are
                                    // indexed together. For example, two requested names with one
                                    // grant result are rejected instead of reading past the end of
                                    // the array.
                                    if (permissionsToSeek.length != permissionsSeeked.length || permissionsToSeek.length
                                            != grantResults.length) {
                                        reject(request, getErrorResponseFactory().getErrorResponse(InternalError.class));
                                        return;
                                    }
                                    for (int i = 0; i < permissionsToSeek.length; i++) {
                                        // The name comes from the response array, so each entry
                                        // reports what the plugin handled at index i.
                                        String permissionRequested = permissionsSeeked[i];
                                        boolean isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                                        // Rationale is true after an earlier denial without "don't
                                        // ask again". It is false after a permanent denial or if
                                        // the permission was never requested, so together with
                                        // isGranted the web app can decide whether to send the
                                        // user to settings.
                                        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                                                baseActivity, permissionRequested);
                                        permissionInfoResponses.add(getMicroAppObjectFactory().getPermissionInfoResponse(permissionRequested,
                                                isGranted,
                                                shouldShowRationale
                                        ));
                                    }
                                    resolve(request, permissionInfoResponses);

                                }, throwable -> {
                                    reject(request,
                                            getErrorResponseFactory().getErrorResponse(InternalError.class));
                                }
                        )), throwable -> {
                    // Errors from the activity context are reported as InternalError
                    assertSecurityContext(payload, PermissionRequest.class, request -> reject(request,
                            getErrorResponseFactory().getErrorResponse(InternalError.class)));
                }
        );
    }

    private void executeWithPermissionPayloadAndPermissionPlugin(
            @NonNull String payload,
            @NonNull BiConsumer<PermissionRequest, AndroidPermissionPlugin> runnable) {
        // Shared path for both entry points: parse and check the payload, look up the plugin, then
        // give both to the caller's callback.
        assertSecurityContext(payload, PermissionRequest.class, request -> getPluginHost().ifPresent(
                AndroidPermissionPlugin.class,
                plugin -> runnable.accept(request, plugin)
        ));
    }
}
