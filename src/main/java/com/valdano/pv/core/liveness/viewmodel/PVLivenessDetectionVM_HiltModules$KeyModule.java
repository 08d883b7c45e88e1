/*
 * Returns a constant string holding PVLivenessDetectionVM's fully qualified class name.
 */
package com.valdano.pv.core.liveness.viewmodel;

public final class PVLivenessDetectionVM_HiltModules$KeyModule {
  public static String provide() {
    return "com.valdano.pv.core.liveness.viewmodel.PVLivenessDetectionVM";
  }
}
