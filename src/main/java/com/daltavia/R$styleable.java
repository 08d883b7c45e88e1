/*
 * Holds OtpView's array of attribute IDs along with index constants into it. Code obtains a
 * TypedArray with OtpView and reads each attribute at its index, so OtpView_codeLength = 4 reads
 * the fifth entry.
 */
package com.daltavia;

public final class R$styleable {
  public static int OtpView_codeHiddenMask = 2;

  public static int OtpView_codeHiddenMode = 3;

  public static int OtpView_codeLength = 4;

  public static int OtpView_cursorColor = 5;

  public static int OtpView_cursorSizeDp = 6;

  public static int OtpView_otp_font_style = 9;

  public static int OtpView_underlineBaseColor = 11;

  public static int OtpView_underlineCursorEnabled = 12;

  public static int OtpView_underlineFilledColor = 13;

  public static int OtpView_underlineReductionScale = 14;

  public static int OtpView_underlineSelectedColor = 15;

  public static int OtpView_underlineStroke = 16;

  public static int OtpView_useBox = 17;

  public static int[] OtpView;

  public static int OtpView_boxRadius;

  static {
    OtpView_boxRadius = 0;

    // The array has 18 entries, so valid indices run from 0 to 17, and OtpView_useBox at 17 is the
    // last one. The index constants must stay in step with this order.
    OtpView = new int[] { 2130968705, 2130968710, 2130968806, 2130968807, 2130968808, 2130968920, 2130968922, 2130968988, 2130969504, 2130969505, 2130969833, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969937 };
  }
}
