/*
 * Holds integer view ids. Each field is public, static and not final, so any code can reassign it
 * at run time.
 */
package com.valdano.business.pv;

public final class R$id {
  public static int cancelButton = 2131361985;

  public static int contentTV = 2131362053;

  public static int divider1 = 2131362142;

  public static int divider2 = 2131362143;

  public static int imageIV = 2131362308;

  public static int linearLayout = 2131362401;

  public static int loader = 2131362446;

  public static int retryButton = 2131362626;

  public static int simOneIV = 2131362726;

  public static int simTwoIV = 2131362730;
}
