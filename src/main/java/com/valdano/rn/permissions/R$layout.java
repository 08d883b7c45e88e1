/*
 * Layout resource ids for the two bottom sheets and the denied-info row.
 */
package com.valdano.rn.permissions;

public final class R$layout {
    public static int bottomsheet_denied_permission = 2131558437;
    public static int bottomsheet_permission_rationale = 2131558438;
    public static int denied_info_row = 2131558444;
}
