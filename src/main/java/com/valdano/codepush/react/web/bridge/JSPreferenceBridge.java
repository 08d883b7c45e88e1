/*
 * Gives a web app a string key-value store split by preference name. setItem saves a value,
 * getItem resolves with the stored value or the request's default, and removeKey deletes a key.
 * Each goes through executePreferenceOperation, which checks and parses the payload as a
 * PreferenceRequest, enters the activity context and runs the operation on a background thread,
 * with the activity as Context. Only getItem resolves the request in the code here.
 */
package com.valdano.codepush.react.web.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.BiConsumer;
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.react.MicroAppConfig;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.models.PreferenceRequest;
import com.valdano.codepush.react.utils.InAppResource;
import com.valdano.codepush.react.utils.PhonePeWebViewInstanceManager;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.utils.Mutable;

public class JSPreferenceBridge extends BaseInAppJSBridge {
    public JSPreferenceBridge(@NonNull MicroAppConfig config,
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
        // The permission pattern comes from InAppResource.PREFERENCE.
        return InAppResource.PREFERENCE.getValue();
    }

    @JavascriptInterface
    public void setItem(@NonNull String payload) {
        // The store is chosen by the request's prefName, and the key and value come from the same
        // request.
        executePreferenceOperation(payload,
                                   (preferenceRequest, context) -> getMicroAppsPreferences(preferenceRequest.getPrefName())
                                           .saveString(context,
                                                       preferenceRequest.getKey(),
                                                       preferenceRequest.getValue()
                                           )
        );
    }

    @JavascriptInterface
    public void getItem(@NonNull String payload) {
        executePreferenceOperation(payload,
                                   (preferenceRequest, context) -> resolve(preferenceRequest,
                                                                           getMicroAppsPreferences(preferenceRequest.getPrefName())
                                                                                   .getString(context,
                                                                                              preferenceRequest.getKey(),
                                                                                              preferenceRequest.getDefaultValue()
                                                                                   )
                                   )
        );
    }

    @JavascriptInterface
    public void removeKey(@NonNull String payload) {
        executePreferenceOperation(payload,
                                   (preferenceRequest, context) -> getMicroAppsPreferences(preferenceRequest.getPrefName())
                                           .removeKey(context, preferenceRequest.getKey())
        );
    }

    /**
     * Wraps every preference operation the same way, so parsing, the security check, the activity
     * Context and the background thread are handled in one place.
     */
    private void executePreferenceOperation(@NonNull String payload,
                                            @NonNull BiConsumer<PreferenceRequest, Context> executor) {
        assertSecurityContext(payload,
                              PreferenceRequest.class,
                              preferenceRequest -> getPluginHost().runInActivityContext(baseActivity -> executeOnBackgroundThread(
                                      () -> executor.accept(preferenceRequest, baseActivity)
                              ))
        );
    }
}
