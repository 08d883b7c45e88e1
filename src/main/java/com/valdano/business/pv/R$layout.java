/*
 * Holds integer ids for the popup action and send SMS layouts.
 */
package com.valdano.business.pv;

public final class R$layout {
  public static int popup_action_dialog_fragment = 2131558639;

  public static int send_sms_dialog = 2131558674;
}
