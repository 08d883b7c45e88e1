/*
 * Exposes ApiModule and UrlModule to React Native as native modules, each built with the given
 * context, and adds no view managers.
 */
package com.daltavia.network;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ApiPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Both modules are created anew on each call, in this order, inside a fixed-size list.
        return Arrays.asList(
                new ApiModule(reactContext),
                new UrlModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
