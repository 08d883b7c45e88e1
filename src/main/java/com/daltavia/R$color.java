/*
 * Holds integer resource IDs for the app's colors, which are passed to Android resource lookups
 * rather than used as color values.
 */
package com.daltavia;

public final class R$color {
  public static int colorPrimary = 2131099744;

  public static int colorPrimaryDark = 2131099745;

  public static int colorTextPrimary = 2131099757;

  public static int colorWhiteFillPrimary = 2131099765;

  public static int gray = 2131099845;

  public static int qrScanBackground = 2131100114;
}
