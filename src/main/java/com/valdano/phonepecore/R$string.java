/*
 * Named integer ids for the error texts and the otp prompts, each a distinct value.
 */
package com.valdano.phonepecore;

public final class R$string {
  public static int error_precondition_failed = 2131886229;

  public static int error_unknown = 2131886230;

  public static int mobile_no_mismatch = 2131886359;

  public static int reenter_otp = 2131886449;

  public static int verify_otp_subtitle = 2131886565;
}
