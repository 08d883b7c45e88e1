/*
 * Holds layout resource IDs, each of which is passed to setContentView or an inflater to build the
 * view tree of a screen or dialog.
 */
package com.daltavia;

public final class R$layout {
  public static int activity_baseqrscanner = 2131558430;

  public static int activity_kyc = 2131558431;

  public static int activity_qr_code_scanner = 2131558434;

  public static int dialog_fake_location = 2131558461;

  public static int layout_camera = 2131558497;

  public static int otp_dialog_pin = 2131558627;
}
