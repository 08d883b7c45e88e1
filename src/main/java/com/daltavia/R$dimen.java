/*
 * Holds the resource ID of one dimension, which Android resources resolve to a size.
 */
package com.daltavia;

public final class R$dimen {
  public static int default_space_tiny = 2131165393;
}
