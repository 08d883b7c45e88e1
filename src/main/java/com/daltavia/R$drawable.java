/*
 * Holds drawable resource IDs for a logo, the flash on and off icons, and two notification icons.
 */
package com.daltavia;

public final class R$drawable {
  public static int ace_logo = 2131230807;

  public static int ic_flash_off = 2131230938;

  public static int ic_flash_on = 2131230939;

  public static int ic_notification = 2131230949;

  public static int ic_outline_notification = 2131230955;
}
