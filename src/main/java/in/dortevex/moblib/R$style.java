/*
 * Holds the resource ID of the DortevexProgressDialog style as a static int.
 */
package in.dortevex.moblib;

public final class R$style {
  public static int DortevexProgressDialog = 0x7f130140;
}
