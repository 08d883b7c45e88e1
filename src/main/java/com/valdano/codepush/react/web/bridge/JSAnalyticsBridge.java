/*
 * Passes a web app's analytics event to the logging contract and then replies to the web app. The
 * payload is checked and parsed as an EventInfoRequest by assertSecurityContext. The callback
 * builds an AnalyticsInfo from the app's unique id and the request's meta, and adds two fixed
 * dimensions. It then logs the event under the request's name and resolves the request with no
 * data.
 */
package com.valdano.codepush.react.web.bridge;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.contract.CodePushContract;
import com.valdano.codepush.react.MicroAppConfig;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.models.EventInfoRequest;
import com.valdano.codepush.react.utils.PhonePeWebViewInstanceManager;
import com.valdano.plugin.framework.plugins.AnalyticsInfo;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.utils.Mutable;

public class JSAnalyticsBridge extends BaseInAppJSBridge {
    CodePushContract codePushContract;

    public JSAnalyticsBridge(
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

    @JavascriptInterface
    public void logMerchantEvent(@NonNull String payload) {
        assertSecurityContext(payload, EventInfoRequest.class, request -> {
            // The unique id is read from the manifest twice, once to build the info and once as
            // the appUniqueId dimension, so both carry the same value.
            AnalyticsInfo analyticsInfo = getMicroAppObjectFactory().getAnalyticsInfo(getApplicationPackageInfo().getAppManifest().getAppUniqueId(), request.getMeta());
            analyticsInfo.addDimen("appUniqueId", getApplicationPackageInfo().getAppManifest().getAppUniqueId());
            // TYPE is always INAPP here, whatever the request contains.
            analyticsInfo.addDimen("TYPE", "INAPP");
            // resolve runs only after logEvent returns, so if logging throws, the web app gets no
            // reply from this callback.
            codePushContract.logEvent(request.getName(), analyticsInfo.getCustomDimensCopy());
            resolve(request, null);
        });
    }
}
