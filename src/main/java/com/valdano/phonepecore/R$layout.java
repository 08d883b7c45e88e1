/*
 * Layout ids named after the two fragments that DataBinderMapperImpl binds.
 */
package com.valdano.phonepecore;

public final class R$layout {
  public static int fragment_ack_hurdle = 2131558470;

  public static int fragment_otp_hurdle = 2131558476;
}
