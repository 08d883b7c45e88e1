/*
 * Named integer ids for views and layout guides. tvTitle and tv_title differ only in spelling, but
 * each holds its own value, so one cannot stand in for the other.
 */
package com.valdano.phonepecore;

public final class R$id {
  public static int barrier_otp = 2131361929;

  public static int endGuideline = 2131362178;

  public static int notes_indicator = 2131362549;

  public static int startGuideline = 2131362764;

  public static int text_divider = 2131362838;

  public static int tvTitle = 2131362911;

  public static int tv_back = 2131362916;

  public static int tv_notes = 2131362938;

  public static int tv_skip_otp = 2131362946;

  public static int tv_subtext = 2131362952;

  public static int tv_time_remaining = 2131362957;

  public static int tv_title = 2131362958;
}
