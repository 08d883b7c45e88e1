/*
 * Maps text style names, as they appear in data, to Android style resources, each constant
 * carrying its name string and the matching R.style id.
 */
package com.valdano.base.section.model

/**
 * textType matches each constant's own name here; textStyle is a var, so changing a constant's
 * resource id at runtime affects every place that constant is used.
 */
enum class TextStyle(val textType: String, var textStyle: Int) {
    TITLE_LARGE_REGULAR("TITLE_LARGE_REGULAR", R.style.TitleLargeRegular),
    TITLE_LARGE_BOLD("TITLE_LARGE_BOLD", R.style.TitleLargeBold),
    TITLE_MEDIUM_BOLD("TITLE_MEDIUM_BOLD", R.style.TitleMediumBold),
    TITLE_SMALL_BOLD("TITLE_SMALL_BOLD", R.style.TitleSmallBold),
    TITLE_TINY_BOLD("TITLE_TINY_BOLD", R.style.TitleTinyBold),
    TITLE_TINY_REGULAR("TITLE_TINY_REGULAR", R.style.TitleTinyRegular),
    LABEL_LARGE_REGULAR("LABEL_LARGE_REGULAR", R.style.LabelLargeRegular),
    LABEL_LARGE_BOLD("LABEL_LARGE_BOLD", R.style.LabelLargeBold),
    LABEL_MEDIUM_REGULAR("LABEL_MEDIUM_REGULAR", R.style.LabelMediumRegular),
    LABEL_MEDIUM_BOLD("LABEL_MEDIUM_BOLD", R.style.LabelMediumBold),
    LABEL_SMALL_REGULAR("LABEL_SMALL_REGULAR", R.style.LabelSmallRegular),
    LABEL_SMALL_BOLD("LABEL_SMALL_BOLD", R.style.LabelSmallBold),
    LABEL_TINY_REGULAR("LABEL_TINY_REGULAR", R.style.LabelTinyRegular),
    LABEL_TINY_BOLD("LABEL_TINY_BOLD", R.style.LabelTinyBold),
    AMOUNT_LARGE_BOLD("AMOUNT_LARGE_BOLD", R.style.AmountLargeBold),
    AMOUNT_MEDIUM_BOLD("AMOUNT_MEDIUM_BOLD", R.style.AmountMediumBold),
    AMOUNT_SMALL_BOLD("AMOUNT_SMALL_BOLD", R.style.AmountSmallBold),
    AMOUNT_TINY_BOLD("AMOUNT_TINY_BOLD", R.style.AmountTinyBold),
    /**
     * UNKNOWN uses TextAppearanceNormal instead of one of the title, label or amount styles.
     */
    UNKNOWN("UNKNOWN", R.style.TextAppearanceNormal);

    /**
     * Declared with no members, it lets extension functions be called on TextStyle itself.
     */
    companion object
}
