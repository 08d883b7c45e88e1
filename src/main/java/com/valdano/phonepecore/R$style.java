/*
 * Named integer ids for one alert dialog theme and two bottom-sheet dialog themes.
 */
package com.valdano.phonepecore;

public final class R$style {
  public static int AlertDialogTheme = 2131951622;

  public static int BottomSheetDialogTheme = 2131951865;

  public static int BottomSheetDialogThemeWithInput = 2131951866;
}
