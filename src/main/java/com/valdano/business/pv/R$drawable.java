/*
 * Holds integer resource ids for two rounded-rectangle drawables.
 */
package com.valdano.business.pv;

public final class R$drawable {
  public static int rounded_rectangle_selected = 2131231130;

  public static int rounded_rectangle_unselected = 2131231131;
}
