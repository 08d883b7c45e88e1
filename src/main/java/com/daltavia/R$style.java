/*
 * Holds theme style IDs, which are passed to dialog constructors or builders to set how the
 * dialogs look.
 */
package com.daltavia;

public final class R$style {
  public static int CustomAlertDialog = 2131951877;

  public static int FullScreenDialogStyle = 2131951902;
}
