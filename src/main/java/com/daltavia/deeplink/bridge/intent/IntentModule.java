/*
 * Exposes a React Native method, under the module name "Intent", that launches an intent: URI from
 * JavaScript. sendIntent parses the URI and strips its explicit component and selector so that
 * only browsable activities match, then starts it. When nothing resolves, it opens
 * browser_fallback_url or, if that extra is absent, the package's store page. The promise resolves
 * true after a launch and rejects when no package is found or an exception is thrown.
 */
package com.daltavia.deeplink.bridge.intent;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.daltavia.deeplink.IntentDeepLinkParser;

public class IntentModule extends ReactContextBaseJavaModule {

    private static final String TAG = "Intent";
    private ReactApplicationContext reactContext;

    public IntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void sendIntent(String uri, final Promise promise) {
        try {
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // setFlags replaces any flags carried in the URI. NEW_TASK is required because the
            // activity is started from the application context rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(reactContext.getPackageManager()) != null) {
                reactContext.startActivity(intent);
            } else {
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if (fallbackUrl == null) {
                    // No fallback given: open the target app's store listing instead
                    IntentDeepLinkParser intentDeepLinkParser = new IntentDeepLinkParser();
                    intentDeepLinkParser.parse(uri);
                    String appPackage = intentDeepLinkParser.getAppPackage();
                    if (appPackage == null) {
                        promise.reject(TAG, "No activity found and no fallback available");
                        return;
                    }
                    fallbackUrl = "market://details?id=" + appPackage;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(fallbackUrl));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                reactContext.startActivity(browserIntent);
            }
            promise.resolve(true);
        } catch (Exception e) {
            // Reached for a malformed URI as well as for a failed start of either activity, such
            // as a store link with no handler.
            e.printStackTrace();
            promise.reject(TAG, e);
        }
    }
}
