/*
 * Holds two style ids, TranslucentBottomSheetDialog and curveDialogTheme, as public static int
 * fields.
 */
package com.valdano.base.section;

/**
 * Style definitions.
 */
public final class R$style {
  public static int TranslucentBottomSheetDialog = 2131952308;
  public static int curveDialogTheme = 2131952517;
}
