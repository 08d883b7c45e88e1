/*
 * Turns one StepDetails into the display values for a summary step row: title text, colors, status
 * text size and alignment, images, button background and the optional button action. All values
 * are worked out once, during construction. The init block first sets defaults from the step and
 * its button. initialize() then overrides them by status string, and after that by button style.
 * The style pass runs last, so its statusColor wins. Setters are private, so nothing changes after
 * construction.
 */
package com.valdano.pv.core.widget.summaryWidget

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.ui.util.Util
import com.valdano.pv.R
import com.valdano.pv.core.model.response.StepDetails
import com.valdano.pv.core.util.PVUtil

class StepDetailsVm(private val context: Context, val stepDetails: StepDetails) {

    var title: CharSequence? = null
        private set

    var titleColor: Int = ContextCompat.getColor(context, R.color.colorTextPrimary)
        private set

    var subTitle: String? = null
        private set

    var subTitleColor: Int = ContextCompat.getColor(context, R.color.colorTextSecondary)
        private set

    var imageUrl: String? = null
        private set

    var statusImageUrl: String? = null
        private set

    var status: String = ""
        private set

    /**
     * Starts at 0 but is always replaced in init. initialize() may then change it again, depending
     * on status and button style.
     */
    var statusColor: Int = 0
        private set

    var statusTextSize: Float = 0F
        private set

    var statusTint: Int = 0
        private set

    var statusTextAlignment: String = ""
        private set

    var actionButtonBg: Drawable? = null
        private set

    var action: BaseSectionAction? = null
        private set

    var isClickable: Boolean = false
        private set

    init {
        // A null subtitle becomes "". So in the FAILED case, when no failure message exists, the
        // subtitle stays "" rather than null.
        this.subTitle = stepDetails.subTitle ?: ""
        this.subTitleColor = ContextCompat.getColor(context, R.color.colorTextSecondary)
        this.imageUrl = stepDetails.imageUrl
        this.statusImageUrl = stepDetails.statusImageUrl
        this.status = stepDetails.button?.buttonText ?: ""
        this.statusColor = ContextCompat.getColor(context, R.color.white)
        this.statusTextSize = context.resources.getDimension(R.dimen.dimen_text_12)
        this.statusTint = PVUtil.getColorFromAttr(context, R.attr.colorAccent)
        this.statusTextAlignment = "CENTER"
        this.action = stepDetails.button?.action
        // The row is clickable only when the button carries an action. A button that has text but
        // no action still yields false.
        this.isClickable = (action != null)
        // Must come after the defaults above, because initialize() overwrites several of them.
        initialize()
    }

    private fun initialize() {
        // With an identifierNumber, the title is used as a format string. For example, "Step %s"
        // with "2" gives "Step 2". The result and the number go to Util.getSpannableString. If
        // that returns null, or there is no identifierNumber, the raw title is used.
        title = stepDetails.identifierNumber?.let {
            Util.getSpannableString(context, stepDetails.title?.format(it), it, false, true, R.color.colorTextPrimary, null)
                ?: stepDetails.title
        } ?: stepDetails.title
        // A status that matches none of these strings, or a null status, keeps the defaults from
        // init.
        when (stepDetails.status) {
            "NOT_STARTED" -> {
                titleColor = ContextCompat.getColor(context, R.color.colorTextPrimary)
                subTitleColor = ContextCompat.getColor(context, R.color.colorTextSecondary)
                statusColor = ContextCompat.getColor(context, R.color.white)
            }
            "IN_PROGRESS" -> {
                titleColor = ContextCompat.getColor(context, R.color.colorTextPrimary)
                subTitleColor = ContextCompat.getColor(context, R.color.colorTextSecondary)
                statusTextSize = context.resources.getDimension(R.dimen.dimen_text_14)
                statusColor = PVUtil.getColorFromAttr(context, R.attr.colorAccent)
            }
            "SUCCEED" -> {
                // SUCCEED uses the success color, unless the button has an action. In that case
                // the accent color replaces it.
                statusTextSize = context.resources.getDimension(R.dimen.dimen_text_14)
                statusColor = ContextCompat.getColor(context, R.color.colorTextSuccess)
                stepDetails.button?.action?.let {
                    statusColor = PVUtil.getColorFromAttr(context, R.attr.colorAccent)
                }
            }
            "FAILED" -> {
                // The failure message replaces the subtitle only when it is non-null. Likewise,
                // the failure image below replaces imageUrl only when present.
                subTitle = stepDetails.failureDetail?.message ?: subTitle
                subTitleColor = ContextCompat.getColor(context, R.color.colorTextError)
                // let runs here even when button or style is null. A null style gives the accent
                // color. For ROUNDED or SQUARE, the style pass below sets white again.
                statusColor = stepDetails.button?.buttonStyle.let {
                    if (it == "ROUNDED" || it == "SQUARE") {
                        ContextCompat.getColor(context, R.color.white)
                    } else {
                        PVUtil.getColorFromAttr(context, R.attr.colorAccent)
                    }
                }
                imageUrl = stepDetails.failureDetail?.imageUrl ?: imageUrl
            }
            "DISABLED" -> {
                titleColor = ContextCompat.getColor(context, R.color.colorTextDisabled)
                subTitleColor = ContextCompat.getColor(context, R.color.colorTextDisabled)
                statusColor = ContextCompat.getColor(context, R.color.white)
                // DISABLED also greys the tint, whereas every other status keeps colorAccent as
                // the tint.
                statusTint = ContextCompat.getColor(context, R.color.colorTextDisabled)
            }
        }
        // Runs for every status, including when there is no button. A null style falls to else:
        // right alignment and no background. ROUNDED or SQUARE force a white statusColor. For
        // example, an IN_PROGRESS step with a ROUNDED button ends with white, not accent.
        stepDetails.button?.buttonStyle.let {
            when (it) {
                "ROUNDED" -> {
                    actionButtonBg =
                        ContextCompat.getDrawable(context, R.drawable.bg_button_brand_rounded_corner)
                    statusColor = ContextCompat.getColor(context, R.color.white)
                }
                "SQUARE" -> {
                    actionButtonBg =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.background_pv_button_brand_sqaure_corner
                        )
                    statusColor = ContextCompat.getColor(context, R.color.white)
                }
                else -> {
                    statusTextAlignment = "RIGHT"
                }
            }
        }
    }
}
