/*
 * Builds the map of named JavaScript bridge objects for one micro app. It reads the bridge list
 * from the app's manifest, converts each entry with InAppResource.from, and asks the
 * MicroAppObjectFactory to create a handler for the six resource kinds it supports. The JsHandler
 * entry is added whatever the manifest lists, so the returned map is never empty.
 */
package com.valdano.codepush.react.utils;

import androidx.annotation.NonNull;

import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.cache.ISingletonObject;
import com.valdano.codepush.react.MicroAppConfig;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.activity.BaseJsHandler;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.utils.Mutable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavascriptBridgesFactory implements ISingletonObject {

    /**
     * Creates every handler; this class decides only which handlers to request and under which
     * key.
     */
    private final MicroAppObjectFactory microAppObjectFactory;

    public JavascriptBridgesFactory(@NonNull MicroAppObjectFactory microAppObjectFactory) {
        this.microAppObjectFactory = microAppObjectFactory;
    }

    /**
     * The map is raw, so handlers of different classes share it and the caller's choice of T is
     * never checked. Reading an entry as the wrong T fails only where it is used as that type.
     */
    @NonNull
    public <T extends BaseJsHandler> Map<String, T> getJavascriptBridges(
            @NonNull MicroAppConfig microAppConfig,
            @NonNull Mutable<IPluginHost> pluginHostMutable,
            @NonNull ApplicationPackageInfo packageInfo,
            @NonNull PhonePeWebViewInstanceManager<? extends BaseJsHandler> phonePeWebViewInstanceManager) {
        final Map jsHandlerMap = new HashMap<>();
        List<String> bridges = packageInfo.getAppManifest().getBridges();
        // A null or empty manifest list becomes an empty list, which leaves only the JsHandler
        // entry.
        if (bridges == null || bridges.isEmpty()) {
            bridges = new ArrayList<>();
        }

        // Added before the loop, whatever the manifest lists.
        jsHandlerMap.put(
                "JsHandler",
                microAppObjectFactory.getJsHandler(phonePeWebViewInstanceManager));

        for (String bridge : bridges) {
           final InAppResource inAppResource = InAppResource.from(bridge);
            // Unknown names are skipped without failing the whole map.
            if (inAppResource == null) {
                continue;
            }
            // Only LOCATION, PERMISSION, PREFERENCE, META, FILE and EVENTS create bridges here;
            // other recognised resources fall to default and add nothing. A name listed twice
            // creates its handler again, and the later put replaces the earlier one.
            switch (inAppResource) {
                case LOCATION:
                    jsHandlerMap.put(
                            "LocationBridge",
                            microAppObjectFactory.getJSLocationBridge(
                                    microAppConfig,
                                    pluginHostMutable,
                                    packageInfo,
                                    phonePeWebViewInstanceManager));
                    break;
                case PERMISSION:
                    jsHandlerMap.put(
                            "PermissionsBridge",
                            microAppObjectFactory.getJSPermissionBridge(
                                    microAppConfig,
                                    pluginHostMutable,
                                    packageInfo,
                                    phonePeWebViewInstanceManager));
                    break;
                case PREFERENCE:
                    jsHandlerMap.put(
                            "PreferencesBridge",
                            microAppObjectFactory.getJSPreferenceBridge(
                                    microAppConfig,
                                    pluginHostMutable,
                                    packageInfo,
                                    phonePeWebViewInstanceManager));
                    break;
                // Reached for the manifest string META_DATA, not META.
                case META:
                    jsHandlerMap.put(
                            "MetadataBridge",
                            microAppObjectFactory.getJSMetaDataBridge(
                                    microAppConfig,
                                    pluginHostMutable,
                                    packageInfo,
                                    phonePeWebViewInstanceManager));
                    break;
                case FILE:
                    jsHandlerMap.put(
                            "FilePickerBridge",
                            microAppObjectFactory.getJSFilePicker(
                                    microAppConfig,
                                    pluginHostMutable,
                                    packageInfo,
                                    phonePeWebViewInstanceManager));
                    break;
                // Reached for the manifest string EVENTS; the handler is registered under
                // AnalyticsBridge.
                case EVENTS:
                    jsHandlerMap.put(
                            "AnalyticsBridge",
                            microAppObjectFactory.getJSAnalyticsBridge(
                                    microAppConfig,
                                    pluginHostMutable,
                                    packageInfo,
                                    phonePeWebViewInstanceManager));
                    break;
                default:
                    break;
            }
        }
        return jsHandlerMap;
    }
}
