/*
 * Named integer ids for colors; the fields are static but not final, so any code can overwrite
 * them.
 */
package com.valdano.phonepecore;

public final class R$color {
  public static int aadhar_grey = 2131099648;

  public static int colorBrandPrimary = 2131099722;

  public static int colorTextPrimary = 2131099757;

  public static int colorUILiteBackground = 2131099762;

  public static int error_message = 2131099842;

  public static int selected_box_outline = 2131100125;
}
