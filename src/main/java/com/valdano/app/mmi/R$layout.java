/*
 * Gives the integer layout resource identifiers that code passes when inflating these two layouts.
 */
package com.valdano.app.mmi;

public final class R$layout {
  public static int custom_marker = 2131558442;
  
  public static int symbol_layer_info_window_layout_callout = 2131558680;
}
