/*
 * View id constants for this module, ten in all, each held in a static, non-final int named after
 * its view.
 */
package com.valdano.rn.permissions;

public final class R$id {
    public static int containerLayout = 2131362049;
    public static int deniedDialogDescTV = 2131362095;
    public static int deniedDialogIV = 2131362096;
    public static int deniedDialogTitleTV = 2131362097;
    public static int descriptionTV = 2131362102;
    public static int imageIV = 2131362308;
    public static int ll_description = 2131362432;
    public static int negativeBtn = 2131362533;
    public static int positiveBtn = 2131362593;
    public static int titleTV = 2131362858;
}
