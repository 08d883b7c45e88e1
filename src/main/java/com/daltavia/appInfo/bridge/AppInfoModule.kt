/*
 * Supplies fixed app constants to React Native under the module name AppInfo, which reads them
 * through getConstants; the three version parts come from splitting the same hard-coded version
 * string.
 */
package com.daltavia.appInfo.bridge

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

// React Native module "AppInfo" exposing app info like version, build type, etc.
class AppInfoModule(
  val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return TAG
  }

  /**
   * All values are strings, so for "3.7.5" the major entry is "3", not the number 3.
   */
  override fun getConstants(): MutableMap<String, Any> =
    hashMapOf(
      APP_VERSION_MAJOR to versionArray[0],
      APP_VERSION_MINOR to versionArray[1],
      APP_VERSION_PATCH to versionArray[2],
      APP_VERSION to "3.7.5",
      BUILD_TYPE to "release",
      ENV to "production",
      BUNDLE_CONFIG_NAME to "AppBundleConfig",
    )

  /**
   * Splitting "3.7.5" on dots yields three parts, and getConstants reads indices 0 to 2.
   */
  private val versionArray = "3.7.5".split(".")

  companion object {
    private const val TAG = "AppInfo"
    private const val APP_VERSION_MAJOR = "APP_VERSION_MAJOR"
    private const val APP_VERSION_MINOR = "APP_VERSION_MINOR"
    private const val APP_VERSION_PATCH = "APP_VERSION_PATCH"
    private const val APP_VERSION = "APP_VERSION"
    private const val BUILD_TYPE = "BUILD_TYPE"
    private const val ENV = "ENV"
    private const val BUNDLE_CONFIG_NAME = "BUNDLE_CONFIG_NAME"
  }
}
