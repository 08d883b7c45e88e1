/*
 * Exposes GradientView to JavaScript under the name "GradientView". Each prop setter passes its
 * value straight to the view, which rebuilds its whole background each time, so props may arrive
 * in any order.
 */
package com.daltavia.gradient;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class GradientManager extends SimpleViewManager<GradientView> {

  @NonNull
  @Override
  public String getName() {
    return "GradientView";
  }

  @NonNull
  @Override
  protected GradientView createViewInstance(@NonNull ThemedReactContext reactContext) {
    return new GradientView(reactContext);
  }

  @ReactProp(name = "progress")
  public void setProgress(GradientView view, float progress) {
    view.setProgress(progress);
  }

  @ReactProp(name = "cornerRadius")
  public void setCornerRadius(GradientView view, float r) {
    view.setCornerRadius(r);
  }

  /**
   * The Color custom type has React Native convert the JavaScript color into an ARGB int before
   * this setter runs.
   */
  @ReactProp(name = "fromColor", customType = "Color")
  public void setFromColor(GradientView view, int color) {
    view.setFromColor(color);
  }

  @ReactProp(name = "toColor", customType = "Color")
  public void setToColor(GradientView view, int color) {
    view.setToColor(color);
  }
}
