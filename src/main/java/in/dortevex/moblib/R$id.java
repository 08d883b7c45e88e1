/*
 * Holds static int resource IDs for views; StartActivity looks up actionYes and actionNo in the
 * exit dialog layout to wire its two buttons.
 */
package in.dortevex.moblib;

public final class R$id {
  public static int actionInstall = 0x7f0a0049;

  public static int actionNo = 0x7f0a004a;

  public static int actionYes = 0x7f0a004d;

  public static int dialogProgressWordIv = 0x7f0a013d;

  public static int dialogProgressWordTv = 0x7f0a013e;

  public static int tv_appVersion = 0x7f0a0463;

  public static int tv_message = 0x7f0a0477;

  public static int tv_title = 0x7f0a048e;
}
