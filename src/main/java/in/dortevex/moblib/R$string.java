/*
 * Holds string resource IDs; the update dialog takes its title and its fallback message from two
 * of them.
 */
package in.dortevex.moblib;

public final class R$string {
  public static int error_internet_connection = 0x7f120094;

  public static int update_delete_message = 0x7f1201d7;

  public static int update_title_message = 0x7f1201d8;
}
