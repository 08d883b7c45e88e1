/*
 * Registers the file picker with React Native: each createNativeModules call builds a new
 * FileViewerModule bound to the given context, and no view managers are exposed.
 */
package com.daltavia.fileviewer;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileViewerPackage implements ReactPackage {
  @NonNull
  @Override
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    // The cast makes Arrays.asList produce a List of NativeModule rather than a List of
    // FileViewerModule.
    return Arrays.asList((NativeModule) new FileViewerModule(reactContext));
  }

  @NonNull
  @Override
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
