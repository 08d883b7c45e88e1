/*
 * A compound LinearLayout inflates widget_steps_view and pairs a StepsViewIndicator with a row of
 * label TextViews built from mLabels. The fluent setters mostly forward settings to the indicator;
 * the completed position and the text colors are also stored here for styling the labels. Callers
 * set everything up through these setters and then call drawView. drawView checks the completed
 * position against the label count and invalidates the indicator. The labels are rebuilt only when
 * the indicator invokes onReady on this view, which registers itself as its draw listener.
 */
package com.valdano.base.ui.view.timelineStepsView

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valdano.base.ui.R
import com.valdano.base.ui.util.Util

class StepsView @JvmOverloads constructor(context: Context?,
                                          attrs: AttributeSet? = null,
                                          defStyle: Int = 0) : LinearLayout(context, attrs, defStyle),
        StepsViewIndicator.OnDrawListener {
    private val stepsView: View
    private var mStepsViewIndicator: StepsViewIndicator
    /**
     * Starts empty, so drawView throws until setLabels supplies at least one label.
     */
    private var mLabels: Array<String?> = arrayOfNulls(0)
    private var mLabelsLayout: LinearLayout
    private var mCompletedPosition = 0
    /**
     * Both colors default to 0, a fully transparent color int, until their setters run.
     */
    private var disabledTextColor = 0
    private var enabledTextColor = 0

    /**
     * Must run only after mStepsViewIndicator is assigned; the init block at the end of the class
     * calls it last for that reason.
     */
    private fun init() {
        mStepsViewIndicator.setDrawListener(this)
    }

    /**
     * The number of labels also becomes the indicator's step count.
     */
    fun setLabels(labels: Array<String?>): StepsView {
        mLabels = labels
        mStepsViewIndicator.setStepSize(labels.size)
        return this
    }

    fun setProgressNumbers(mProgressNumbers: Array<String?>): StepsView{
        mStepsViewIndicator.setProgressText(mProgressNumbers)
        return this
    }

    fun setProgressColorIndicator(progressColorIndicator: Int): StepsView {
        mStepsViewIndicator.setProgressColor(progressColorIndicator)
        return this
    }

    fun setDisabledBarColorIndicator(disabledBarColorIndicator: Int): StepsView {
        mStepsViewIndicator.setDisabledBarColor(disabledBarColorIndicator)
        return this
    }

    /**
     * Stored for the labels after the completed position and also passed to the indicator.
     */
    fun setDisabledTextColorIndicator(disabledTextColorIndicator: Int): StepsView {
        disabledTextColor = disabledTextColorIndicator
        mStepsViewIndicator.setDisabledTextColor(disabledTextColorIndicator)
        return this
    }

    /**
     * Unlike the disabled color, this one only affects the labels and is not passed to the
     * indicator.
     */
    fun setEnabledTextColorIndicator(enabledTextColorIndicator: Int): StepsView {
        enabledTextColor = enabledTextColorIndicator
        return this
    }

    fun setTextSizeInSp(sp: Int): StepsView {
        mStepsViewIndicator.setTextSize(sp)
        return this
    }

    fun setDisabledCircleColorIndicator(disabledCircleColorIndicator: Int): StepsView {
        mStepsViewIndicator.setDisabledCircleColor(disabledCircleColorIndicator)
        return this
    }

    fun setProgressCircleRadiusInDp(dp: Int): StepsView {
        mStepsViewIndicator.setCircleRadius(Util.convertDpToPixels(dp.toFloat(), context))
        return this
    }

    fun setCompletedDrawableId(drawableId: Int): StepsView {
        mStepsViewIndicator.setCompletedDrawableId(drawableId)
        return this
    }

    /**
     * Kept here for label styling and drawView's bounds check, and also given to the indicator.
     */
    fun setCompletedPosition(completedPosition: Int): StepsView {
        mCompletedPosition = completedPosition
        mStepsViewIndicator.setCompletedPosition(completedPosition)
        return this
    }

    /**
     * This method should be called in the end to redraw the view.
     */
    fun drawView() {
        // Example: with three labels, a position of 3 throws with the message "Index : 3, Size :
        // 3"; any position from 0 to 2 passes.
        if (mCompletedPosition < 0 || mCompletedPosition > mLabels.size - 1) {
            val message = String.format("Index : %s, Size : %s", mCompletedPosition,
                    mLabels.size)
            throw IndexOutOfBoundsException(message)
        }
        // Only the indicator is redrawn here; the labels follow through onReady.
        mStepsViewIndicator.invalidate()
    }

    override fun onReady() {
        drawLabels()
    }

    private fun drawLabels() {
        // Clearing the container first stops repeated onReady calls from adding duplicate labels.
        mLabelsLayout.removeAllViews()
        for (i in mLabels.indices) {
            val labelTextView = TextView(context)
            labelTextView.text = mLabels[i]
            labelTextView.setPadding(labelTextView.context.resources.getDimensionPixelSize(R.dimen.default_space_8), 0, labelTextView.context.resources.getDimensionPixelSize(R.dimen.default_space_8), 0)

            labelTextView.setTextColor(enabledTextColor)

            labelTextView.gravity = Gravity.CENTER
            // Each label gets an equal weight of 1.0, so the labels share the container's space
            // equally.
            val linearLayoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f /*weight*/)
            labelTextView.layoutParams = linearLayoutParams
            // The text appearance is applied after setTextColor, so a text color defined in the
            // style would replace enabledTextColor.
            setTextViewTextAppearance(labelTextView, R.style.LabelSmallRegular)
            // The completed step is shown bold, later steps take disabledTextColor, and earlier
            // steps keep the enabled styling.
            if (i == mCompletedPosition) {
                setTextViewTextAppearance(labelTextView, R.style.LabelSmallBold)
            } else if (i > mCompletedPosition) {
                labelTextView.setTextColor(disabledTextColor)
            }
            mLabelsLayout.addView(labelTextView)
        }
    }

    private fun setTextViewTextAppearance(textView: TextView, styleRes: Int) {
        // The single-argument setTextAppearance(int) overload is only available from API 23.
        textView.setTextAppearance(styleRes)
    }

    /**
     * This block is declared after the property initializers, so it runs after them and assigns
     * the three view fields before init() uses the indicator.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        stepsView = layoutInflater.inflate(R.layout.widget_steps_view, this)
        mLabelsLayout = stepsView.findViewById<View>(R.id.labels_container) as LinearLayout
        mStepsViewIndicator = stepsView.findViewById<View>(R.id.steps_indicator_view) as StepsViewIndicator
        init()
    }
}
