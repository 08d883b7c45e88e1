/*
 * Logs URL validation failures as analytics events, with an enum for the kind of URL involved. It
 * also tests whether a URL's host is one of two fixed domains or a subdomain of either.
 */
package com.valdano.codepush.react.utils;

import android.text.TextUtils;

import com.valdano.codepush.contract.CodePushContract;
import com.valdano.taskmanager.api.TaskManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class WebViewUtils {

    /**
     * Must be set before a logging task runs, because the task calls logEvent on it.
     */
    CodePushContract codePushContract;

    public void logUrlValidationFailedEvent(String url, UrlType urlType, String screenName) {
        // All the work, including reading urlType, happens inside the task handed to
        // TaskManager.INSTANCE.
        TaskManager.INSTANCE.executeTask(() -> {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("URL_VALIDATION_FAILED_URL", url);
            eventMap.put("URL_VALIDATION_URL_TYPE", urlType.getValue());
            eventMap.put("URL_VALIDATION_SCREEN", screenName);
            codePushContract.logEvent("CATEGORY_URL_VALIDATION", eventMap);
        });
    }

    public enum UrlType {
        PAYMENT("PAYMENT"),
        MICRO_APP("MICRO_APP"),
        GENERAL_HELP("GENERAL_HELP"),
        ANNOUNCEMENT_PROMPT("ANNOUNCEMENT_PROMPT"),
        DEFAULT("DEFAULT");

        private final String urlTypeRef;

        UrlType(String urlTypeLocal) {
            this.urlTypeRef = urlTypeLocal;
        }

        public String getValue() {
            return this.urlTypeRef;
        }

        /**
         * Never returns null: null, empty or unknown strings all give DEFAULT.
         */
        public static UrlType from(String urlTypeRef) {

            if (TextUtils.isEmpty(urlTypeRef)) {
                return DEFAULT;
            }
            for (UrlType urlType : UrlType.values()) {
                if (urlType.getValue().equals(urlTypeRef)) {
                    return urlType;
                }
            }
            return DEFAULT;
        }

    }

    public static boolean isPhonePeInternalWebUrl(String url) {
        try {
            // A string that doesn't parse as a URL returns false. The leading dot in the suffix
            // checks stops a host that only ends in the same letters from matching.
            String host = new URL(url).getHost();
            // match the domain itself or its subdomains only
            return host.equals("payapp.example") || host.endsWith(".payapp.example")
                    || host.equals("payapp-link.example") || host.endsWith(".payapp-link.example");
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
