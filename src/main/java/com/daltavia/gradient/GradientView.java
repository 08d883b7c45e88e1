/*
 * Draws a rounded horizontal bar that fades from one color to another and fills only part of its
 * width, based on progress. Every setter stores its field and calls update, which builds a new
 * background from all four current values.
 */
package com.daltavia.gradient;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;
import android.view.View;

public class GradientView extends View {

  int fromColor;
  int toColor;
  float cornerRadius;
  float progress;

  public GradientView(Context context) {
    super(context);
  }

  void update() {
    GradientDrawable grad =
      new GradientDrawable();
    grad.setColors(new int[]{fromColor, toColor});

    grad.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

    grad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    grad.setShape(GradientDrawable.RECTANGLE);
    // The radius given is multiplied by four, so 2 becomes 8 pixels.
    grad.setCornerRadius(cornerRadius * 4);

    // Scale horizontally from the left edge; the level sets the filled width from progress
    Drawable drawable = new ScaleDrawable(grad, Gravity.LEFT, 1, -1);
    // The drawable level runs from 0 to 10000, so progress is expected to lie between 0 and 1; for
    // example 0.25 gives level 2500, a quarter of the width.
    drawable.setLevel((int) (progress * 10000));
    setBackground(drawable);
  }

  public void setProgress(float progress) {
    this.progress = progress;
    update();
  }

  public void setCornerRadius(float cornerRadius) {
    this.cornerRadius = cornerRadius;
    update();
  }

  public void setFromColor(int color) {
    fromColor = color;
    update();
  }

  public void setToColor(int color) {
    toColor = color;
    update();
  }
}
