/*
 * Holds twenty-three view ids as public static int fields, one per id name, and has no methods.
 */
package com.valdano.base.section;

/**
 * View IDs.
 */
public final class R$id {
  public static int action_button = 2131361877;
  public static int blockerPB = 2131361934;
  public static int bottom_container = 2131361945;
  public static int cb_terms_and_condition = 2131361999;
  public static int clParent = 2131362021;
  public static int collapsible_card_header = 2131362034;
  public static int collapsible_card_icon = 2131362035;
  public static int collaspeTextButton = 2131362036;
  /**
   * This is a separate field from R$drawable.divider_hr and holds a different value, so the two
   * cannot be swapped for one another.
   */
  public static int divider_hr = 2131362146;
  public static int fl_line_container = 2131362227;
  public static int fl_section_field_group_container_horizontal = 2131362233;
  public static int horizontal_scroll_view = 2131362280;
  public static int ll_left_container = 2131362434;
  public static int ll_middle_container = 2131362436;
  public static int ll_right_container = 2131362439;
  public static int ll_section_field_group_container = 2131362440;
  public static int ll_section_field_group_container_horizontal = 2131362441;
  public static int ll_section_field_group_container_horizontal_scroll = 2131362442;
  public static int ll_section_field_group_container_parent = 2131362443;
  public static int ll_sticky_container = 2131362444;
  public static int section_container = 2131362699;
  public static int stickyContainerDivider = 2131362779;
  public static int tvTitle = 2131362911;
}
