/*
 * Holds the resource ID of the rotate_infinite animation as a static int.
 */
package in.dortevex.moblib;

public final class R$anim {
  public static int rotate_infinite = 0x7f010044;
}
