/*
 * Injection entry point that fills dependencies into a given PVLivenessFragment.
 */
package com.valdano.pv.core.liveness.ui;

public interface PVLivenessFragment_GeneratedInjector {
  void injectPVLivenessFragment(PVLivenessFragment pVLivenessFragment);
}
