/*
 * Answers web app queries about the supported SDK level and the host app and device.
 * getSupportedWebSDKVersion resolves with a fixed number. getInfo, inside the activity context,
 * reads the host package's version name and version code and joins them as name.code. It also gets
 * the default WebView user agent, then resolves with a device-info object that carries the package
 * name too.
 */
package com.valdano.codepush.react.web.bridge;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.react.MicroAppConfig;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.models.BaseWebAppRequest;
import com.valdano.codepush.react.utils.PhonePeWebViewInstanceManager;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.ui.BaseActivity;
import com.valdano.plugin.framework.utils.Mutable;

public class JSMetaDataBridge extends BaseInAppJSBridge {
    public JSMetaDataBridge(@NonNull MicroAppConfig config,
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
    public void getSupportedWebSDKVersion(@NonNull String payload) {
        assertSecurityContext(payload, BaseWebAppRequest.class, baseWebAppRequest -> {
            // The fixed value 6 is returned for every request.
            resolve(baseWebAppRequest, 6);
        });
    }

    @JavascriptInterface
    public void getInfo(@NonNull String payload) {
        assertSecurityContext(payload, BaseWebAppRequest.class, baseWebAppRequest -> {
            getPluginHost().runInActivityContext(baseActivity -> {
                PackageManager pm = baseActivity.getPackageManager();
                String packageName = baseActivity.getPackageName();

                String appVersion = getAppVersion(pm, packageName);
                String buildNumber = getBuildNumber(pm, packageName);
                // Example: versionName 4.2 and versionCode 123 give 4.2.123. If the package lookup
                // fails, both parts fall back to the config's empty string.
                String mobileAppVersion = String.format("%s.%s", appVersion, buildNumber);
                String userAgent = getUserAgent(baseActivity);

                resolve(baseWebAppRequest,
                        getMicroAppObjectFactory().getDeviceInfo(userAgent, mobileAppVersion,
                                                                 packageName
                        )
                );
            });
        });
    }

    /**
     * Looks up the app's own package with flags 0 and returns versionCode as decimal text.
     */
    private String getBuildNumber(@NonNull PackageManager pm, @NonNull String packageName) {
        try {
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
            return Integer.toString(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return getConfig().getEmptyString();
        }
    }

    private String getAppVersion(@NonNull PackageManager pm, @NonNull String packageName) {
        try {
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
            // versionName can be null, and String.format then writes the text null in its place.
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return getConfig().getEmptyString();
        }
    }

    /**
     * WebSettings.getDefaultUserAgent can throw a RuntimeException when the WebView cannot be
     * loaded. The JVM http.agent property is used instead, and it may be null.
     */
    private String getUserAgent(@NonNull BaseActivity baseActivity) {
        try {
            return WebSettings.getDefaultUserAgent(baseActivity);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent");
        }
    }
}
