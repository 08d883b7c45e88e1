/*
 * Holds the integer id of a single bottom sheet dialog style.
 */
package com.valdano.business.pv;

public final class R$style {
  public static int BottomSheetDialogStyle = 2131951864;
}
