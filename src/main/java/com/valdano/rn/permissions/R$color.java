/*
 * The module's color resource id, held as a static, non-final int.
 */
package com.valdano.rn.permissions;

public final class R$color {
    public static int colorTextSecondaryDark = 2131099759;
}
