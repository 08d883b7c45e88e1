/*
 * Returns the fully qualified PhonePeVerifiedWebSDKVM class name as a single constant string.
 */
package com.valdano.pv.core.webSDK.ui.viewModel;

public final class PhonePeVerifiedWebSDKVM_HiltModules$KeyModule {
  public static String provide() {
    return "com.valdano.pv.core.webSDK.ui.viewModel.PhonePeVerifiedWebSDKVM";
  }
}
