/*
 * String resource ids for the permission-denied dialog and its open-settings label.
 */
package com.valdano.rn.permissions;

public final class R$string {
    public static int open_settings_dialog = 2131886411;
    public static int permission_denied_common_desc = 2131886423;
    public static int permission_denied_dialog_title = 2131886424;
}
