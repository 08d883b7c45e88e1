/*
 * Holds string resource IDs, which callers pass to getString so the text follows the device
 * locale.
 */
package com.daltavia;

/**
 * As in the other resource tables, these are mutable static fields rather than constants, so each
 * one is read at run time where it is used.
 */
public final class R$string {
  public static int ace_sign_in = 2131886107;

  public static int ace_sign_in_description = 2131886108;

  public static int back = 2131886116;

  public static int default_notification_channel_description = 2131886203;

  public static int default_notification_channel_id = 2131886204;

  public static int default_notification_channel_name = 2131886205;

  public static int enable_push_notifications = 2131886222;

  public static int enter_otp_to = 2131886225;

  public static int get_regular_updates_via_notifications = 2131886267;

  public static int getting_details = 2131886268;

  public static int keep_scanning = 2131886297;

  public static int loading = 2131886310;

  public static int logo = 2131886314;

  public static int notification_denied_content = 2131886405;

  public static int notification_title = 2131886406;

  public static int ok = 2131886408;

  public static int phone_prefix = 2131886430;

  public static int proceed = 2131886439;

  public static int resend_otp = 2131886454;

  public static int resend_otp_in = 2131886455;

  public static int searching_barcode = 2131886468;

  public static int verify = 2131886562;
}
