/*
 * Holds one dimension id, default_height_max, as a public static int field.
 */
package com.valdano.base.section;

/**
 * Dimension definitions.
 */
public final class R$dimen {
  public static int default_height_max = 2131165312;
}
