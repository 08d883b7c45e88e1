/*
 * Supplies NirvanaViewModel's fully qualified class name as a fixed string key.
 */
package com.valdano.codepush.react.ui.viewmodels;

public final class NirvanaViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "com.valdano.codepush.react.ui.viewmodels.NirvanaViewModel";
  }
}
