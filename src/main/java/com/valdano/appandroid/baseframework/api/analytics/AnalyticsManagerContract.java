package com.valdano.appandroid.baseframework.api.analytics;

import java.util.HashMap;

/**
 * Implemented by the host app to send the SDKs' analytics events. isKNSampled marks the events
 * that the host samples; the three-argument form sends an event that is not.
 */
public interface AnalyticsManagerContract {

    void sendEvent(String category, String event, HashMap<String, Object> data, boolean isKNSampled);

    default void sendEvent(String category, String event, HashMap<String, Object> data) {
        sendEvent(category, event, data, false);
    }
}
