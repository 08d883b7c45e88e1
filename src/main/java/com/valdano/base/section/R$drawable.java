/*
 * Holds seven drawable ids as public static int fields, one per drawable name. The class has no
 * methods and only supplies these values.
 */
package com.valdano.base.section;

/**
 * Drawable definitions.
 */
public final class R$drawable {
  public static int add_circle_outline = 2131230808;
  public static int bg_outline_border_section_view = 2131230836;
  public static int divider_hr = 2131230897;
  public static int divider_vt = 2131230898;
  public static int outline_check_circle = 2131231090;
  public static int outline_error = 2131231091;
  public static int outline_keyboard_arrow_down = 2131231094;
}
