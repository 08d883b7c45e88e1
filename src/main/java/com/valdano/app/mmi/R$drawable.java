/*
 * Maps marker and icon drawable names to the integer resource identifiers that code passes to
 * resource lookups.
 */
package com.valdano.app.mmi;

public final class R$drawable {
  public static int ic_custom_marker_dotted = 2131230928;
  
  public static int ic_custom_marker_grouped = 2131230929;
  
  public static int ic_custom_marker_number = 2131230930;
  
  public static int ic_custom_marker_task = 2131230931;
  
  public static int marker_icon_foreground = 2131231049;
}
