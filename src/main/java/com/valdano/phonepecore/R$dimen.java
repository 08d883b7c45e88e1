/*
 * Named integer ids for small spacings and the pin view's sizes and strokes, kept as static fields
 * that are not final.
 */
package com.valdano.phonepecore;

public final class R$dimen {
  public static int default_space_small = 2131165392;

  public static int default_space_tiny = 2131165393;

  public static int pin_border_radius = 2131165811;

  public static int pin_cursor_stroke_width = 2131165813;

  public static int pin_text_size = 2131165814;

  public static int pin_underline_stroke_width = 2131165815;

  public static int pin_view_box_width = 2131165816;
}
