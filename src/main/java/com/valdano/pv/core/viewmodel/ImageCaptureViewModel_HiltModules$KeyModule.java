/*
 * Returns the fully qualified ImageCaptureViewModel class name as a constant string.
 */
package com.valdano.pv.core.viewmodel;

public final class ImageCaptureViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "com.valdano.pv.core.viewmodel.ImageCaptureViewModel";
  }
}
