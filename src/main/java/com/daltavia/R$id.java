/*
 * Holds view ID constants that layouts assign to views and that code passes to findViewById to
 * reach them.
 */
package com.daltavia;

public final class R$id {
  /**
   * These fields are not final, so they are not compile-time constants and cannot be used as
   * switch case labels; code has to compare them with if/else instead.
   */
  public static int approve = 2131361911;

  public static int btn_refresh = 2131361971;

  public static int btn_resend = 2131361972;

  public static int btn_submit = 2131361973;

  public static int cameraPV = 2131361981;

  public static int camera_preview = 2131361983;

  public static int cancel = 2131361984;

  public static int capture = 2131361989;

  public static int divider_horizontal = 2131362145;

  public static int divider_vertical = 2131362147;

  public static int flash = 2131362234;

  public static int flashBtn = 2131362235;

  public static int fragmentContainer = 2131362249;

  public static int id_camera_view = 2131362289;

  public static int ivClose = 2131362344;

  public static int iv_fake_gps = 2131362356;

  public static int leftGL = 2131362391;

  public static int loadingPB = 2131362453;

  public static int pinView = 2131362587;

  public static int primaryTV = 2131362597;

  public static int secondaryTV = 2131362697;

  public static int time_rem_tv = 2131362852;

  public static int timerLayout = 2131362853;

  public static int timerTV = 2131362854;

  public static int timerText = 2131362855;

  public static int titleTV = 2131362858;

  public static int toolbar = 2131362863;

  public static int tvDescription = 2131362893;

  public static int tvRemaining = 2131362904;

  public static int tv_location_error = 2131362934;

  public static int tv_msg = 2131362936;

  public static int tv_title = 2131362958;
}
