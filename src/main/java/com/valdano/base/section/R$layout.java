/*
 * Holds seventeen layout ids as public static int fields. Fourteen of them share names with the
 * layouts bound in DataBinderMapperImpl. That mapper never looks up the other three:
 * section_container, section_scrollable_container and section_search_container.
 */
package com.valdano.base.section;

/**
 * Layout definitions.
 */
public final class R$layout {
  public static int generic_dialog_cta = 2131558484;
  public static int layout_generic_dialog_shadow = 2131558499;
  public static int line_seperator = 2131558501;
  public static int nc_bottom_sheet_blocker = 2131558564;
  public static int section_bottom_button = 2131558658;
  public static int section_bottom_button_v2 = 2131558659;
  public static int section_bottom_container = 2131558660;
  /**
   * R$id also has a field named section_container, with a different value, so use the class that
   * matches the kind of lookup.
   */
  public static int section_container = 2131558661;
  public static int section_field_group_container = 2131558662;
  public static int section_field_group_container_card = 2131558663;
  public static int section_info_bottom_button = 2131558664;
  public static int section_info_checkbox_bottom_button = 2131558665;
  public static int section_inline_bottom_button = 2131558666;
  public static int section_scrollable_container = 2131558667;
  public static int section_search_container = 2131558668;
  public static int section_sticky_field_container = 2131558669;
  public static int section_title = 2131558670;
}
