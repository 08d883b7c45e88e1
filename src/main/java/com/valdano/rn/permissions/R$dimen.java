/*
 * Resource ids for the module's margin and text dimensions, as static ints.
 */
package com.valdano.rn.permissions;

public final class R$dimen {
    public static int default_margin_16 = 2131165325;
    public static int default_margin_8 = 2131165338;
    public static int dimen_text_16 = 2131165465;
}
