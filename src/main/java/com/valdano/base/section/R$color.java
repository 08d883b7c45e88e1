/*
 * Holds four named color ids as public static int fields and has no methods.
 */
package com.valdano.base.section;

/**
 * Color definitions.
 */
public final class R$color {
  public static int color_dialog_error = 2131099768;
  public static int darkGreen = 2131099786;
  public static int icon_purple = 2131099850;
  public static int white = 2131100190;
}
