/*
 * Gives the integer view identifiers that code passes to view lookups by id.
 */
package com.valdano.app.mmi;

public final class R$id {
  public static int image = 2131362307;
  
  public static int info_window_title = 2131362328;
  
  public static int pointNumber = 2131362588;
}
