/*
 * Holds the boxPinView attribute table and the position of each named attribute in it. Each
 * boxPinView_ constant is an index into the boxPinView array, not an attribute value.
 */
package com.valdano.phonepecore;

public final class R$styleable {
  /**
   * The array has 22 entries, at indices 0 to 21; indices 3, 9 and 13 have no named constant in
   * this class.
   */
  public static int[] boxPinView = new int[] { 2130968689, 2130968705, 2130968710, 2130968791, 2130968806, 2130968807, 2130968808, 2130968920, 2130968921, 2130968987, 2130968988, 2130969005, 2130969074, 2130969703, 2130969833, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969937 };

  public static int boxPinView_borderRadius = 0;

  public static int boxPinView_boxRadius = 1;

  public static int boxPinView_boxWidth = 2;

  public static int boxPinView_codeHiddenMask = 4;

  public static int boxPinView_codeHiddenMode = 5;

  /**
   * For example, boxPinView_codeLength is 6, so it picks boxPinView[6], the seventh entry.
   */
  public static int boxPinView_codeLength = 6;

  public static int boxPinView_cursorColor = 7;

  public static int boxPinView_cursorSize = 8;

  public static int boxPinView_enabled = 10;

  public static int boxPinView_errorState = 11;

  public static int boxPinView_font_style = 12;

  public static int boxPinView_textColor = 14;

  public static int boxPinView_underlineBaseColor = 15;

  public static int boxPinView_underlineCursorEnabled = 16;

  public static int boxPinView_underlineFilledColor = 17;

  public static int boxPinView_underlineReductionScale = 18;

  public static int boxPinView_underlineSelectedColor = 19;

  public static int boxPinView_underlineStroke = 20;

  public static int boxPinView_useBox = 21;
}
