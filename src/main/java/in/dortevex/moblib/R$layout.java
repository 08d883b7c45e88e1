/*
 * Holds static int layout resource IDs; StartActivity uses activity_start as its content view and
 * exit_dialog for its leave confirmation.
 */
package in.dortevex.moblib;

public final class R$layout {
  public static int activity_start = 0x7f0d0023;

  public static int dialog_progress_word = 0x7f0d003f;

  public static int exit_dialog = 0x7f0d0043;

  public static int intall_dialog_layout = 0x7f0d0057;

  public static int update_dialog_layout = 0x7f0d012f;
}
