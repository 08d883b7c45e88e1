/*
 * Holds three string ids as public static int fields, one per string name, and has no methods.
 */
package com.valdano.base.section;

/**
 * String definitions.
 */
public final class R$string {
  public static int insurance_section_term_and_condition = 2131886292;
  public static int section_i_agree_to_the = 2131886476;
  public static int terms_and_conditions = 2131886519;
}
