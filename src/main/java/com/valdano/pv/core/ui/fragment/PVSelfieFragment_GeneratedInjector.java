/*
 * Declares a single method that accepts a PVSelfieFragment to be injected.
 */
package com.valdano.pv.core.ui.fragment;

public interface PVSelfieFragment_GeneratedInjector {
  void injectPVSelfieFragment(PVSelfieFragment pvSelfieFragment);
}
