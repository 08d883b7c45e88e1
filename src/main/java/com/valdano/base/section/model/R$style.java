/*
 * Holds one public static int per named text style and has no methods; other code reads each value
 * by its field name.
 */
package com.valdano.base.section.model;

public final class R$style {
    /**
     * The fields are not final, so code can reassign them at runtime, and every reader then sees
     * the new value.
     */
    public static int AmountLargeBold = 2131951623;
    public static int AmountMediumBold = 2131951624;
    public static int AmountSmallBold = 2131951625;
    public static int AmountTinyBold = 2131951626;
    public static int LabelLargeBold = 2131951905;
    public static int LabelLargeRegular = 2131951906;
    public static int LabelMediumBold = 2131951907;
    public static int LabelMediumRegular = 2131951908;
    public static int LabelSmallBold = 2131951909;
    public static int LabelSmallRegular = 2131951910;
    public static int LabelTinyBold = 2131951911;
    public static int LabelTinyRegular = 2131951912;
    public static int TextAppearanceNormal = 2131952142;
    public static int TitleLargeBold = 2131952289;
    public static int TitleLargeRegular = 2131952290;
    public static int TitleMediumBold = 2131952291;
    public static int TitleSmallBold = 2131952293;
    public static int TitleTinyBold = 2131952304;
    public static int TitleTinyRegular = 2131952305;
}
