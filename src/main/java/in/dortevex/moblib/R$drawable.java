/*
 * Holds the resource ID of the loading_logo drawable as a static int.
 */
package in.dortevex.moblib;

public final class R$drawable {
  public static int loading_logo = 0x7f08012a;
}
