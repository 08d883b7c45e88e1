/*
 * Swaps a button's label for a spinning progress bar and back, using circular clip animations.
 * Setting inProgress to true runs showProgress, which shrinks the label TextView to nothing over
 * 250 ms and then shows the ProgressBar. Setting it to false runs hideProgress, which waits 500
 * ms, hides the bar and grows the label back. Two public flags mark this cycle, setEnabled is
 * ignored while either is set, and the end of the reveal clears both and re-enables the button.
 * Enabled state, background colour and the title with its sub-text line are rebuilt together in
 * refreshEnableState.
 */
package com.valdano.base.ui.progressButton

import android.animation.Animator
import android.content.Context
import android.graphics.PorterDuff
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.valdano.base.ui.R
import com.valdano.base.ui.helper.MinimumAnimationListener
import com.valdano.base.ui.util.Util
import com.valdano.base.ui.view.DebouncedClickListener

class ProgressButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Milliseconds used as the hide and reveal duration, and doubled as the delay before
     * hideProgress reveals the label.
     */
    private val DEFAULT_VERIFY_USER_DETAILS_REVEAL = 250L
    /**
     * Scales the hide duration through getAnimationDuration; at 1.0 the 250 ms base is kept
     * unchanged.
     */
    private val DEFAULT_ANIMATION_MULTIPLICATION_FACTOR = 1.0f

    /**
     * This must be called before the first click reaches the listener set in init, because
     * callback is lateinit and reading it earlier throws.
     */
    fun registerCallback(callback: Callback) {
        this.callback = callback
    }
    /**
     * Monitor shared by showProgress and the end callback of its hide animation.
     */
    private val lock = Any()
    private lateinit var progressBar: ProgressBar
    private lateinit var textView: TextView
    /**
     * Both animators are kept so onDetachedFromWindow can cancel whichever is still running.
     */
    private var circularReveal: AnimatorCompat? = null
    private var circularHide: AnimatorCompat? = null
    /**
     * -1 means no backgroundColor attribute was given, and refreshEnableState then leaves
     * backgrounds alone.
     */
    private var customBackgroundColor = -1
    /**
     * The plain title is kept apart from the displayed text so setSubText can rebuild "title, line
     * break, sub-text" each time without stacking old spans.
     */
    private var title = ""
    private var subText = ""

    var inProgress = false
        set(value) {
        // Only a real change triggers work. Setting true twice does not restart the animation, and
        // setting false when it is already false skips hideProgress.
        if (value != field) {
            field = value
            if (value) showProgress() else hideProgress()
        }
    }

    init {
        initUI(attrs)
        // actionButton is textView, so initUI must run first to assign it.
        actionButton.setOnClickListener(DebouncedClickListener {
            if (isEnabled) {
                callback.onActionButtonClicked()
            }
        })
    }

    /**
     * Set when showProgress starts and cleared only when the later reveal finishes, so it covers
     * the whole progress cycle, not just the hide animation.
     */
    var isShowPbAnimRunning = false
    /**
     * Set when hideProgress schedules its reveal, and cleared together with isShowPbAnimRunning.
     */
    var isHidePbAnimRunning = false

    private fun initUI(attrs: AttributeSet?) {
        // Attribute defaults: text size 0 keeps the layout's size, all-caps defaults to true,
        // enabled and both corner options default to false.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton, 0, 0)
        val actionButtonText = typedArray.getString(R.styleable.ProgressButton_text)
        val actionButtonTextSize = typedArray.getDimensionPixelSize(R.styleable.ProgressButton_buttonTextSize, 0)
        val textAllCaps = typedArray.getBoolean(R.styleable.ProgressButton_textAllCaps, true)
        val enabled = typedArray.getBoolean(R.styleable.ProgressButton_enabled, false)
        val roundCorners = typedArray.getBoolean(R.styleable.ProgressButton_roundCorners, false)
        val roundedButton = typedArray.getBoolean(R.styleable.ProgressButton_roundedButton, false)
        val typefaceStyle = typedArray.getInteger(R.styleable.ProgressButton_typeface, 0)
        val background = typedArray.getDrawable(R.styleable.ProgressButton_background)
        customBackgroundColor = typedArray.getColor(R.styleable.ProgressButton_backgroundColor, -1)
        typedArray.recycle()

        // The layout must put the ProgressBar at child index 0 and the TextView at index 1, or the
        // casts below throw ClassCastException.
        LayoutInflater.from(context).inflate(R.layout.view_progress_action_button, this, true)
        progressBar = getChildAt(0) as ProgressBar
        textView = getChildAt(1) as TextView
        // Later background settings win: roundedButton replaces roundCorners, and an explicit
        // background drawable replaces both.
        if (roundCorners) textView.setBackgroundResource(R.drawable.bg_progress_button_round_corner)
        if (roundedButton) textView.setBackgroundResource(R.drawable.bg_button_brand_rounded_corner)
        if (background != null) textView.background = background
        textView.text = actionButtonText
        title = actionButtonText ?: ""
        if (actionButtonTextSize > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionButtonTextSize.toFloat())
        textView.isAllCaps = textAllCaps
        setTypeface(typefaceStyle)
        // This sets only the inner TextView's enabled state and colours. The frame's own
        // isEnabled, which the click and progress checks read, is not changed here.
        refreshEnableState(enabled)
    }

    private fun showProgress() {
        synchronized(lock) {
            // Progress is not shown while a cycle is already running or while the frame is
            // disabled; in either case the call does nothing.
            if (!isShowPbAnimRunning && isEnabled) {
                isShowPbAnimRunning = true
                // isGone is true, so the label ends GONE rather than INVISIBLE. If the label is
                // not attached, the returned wrapper holds no animator, so start() runs nothing
                // and this listener is never called.
                circularHide = ProgressButton.createCircularHide(actionButton,
                        DEFAULT_VERIFY_USER_DETAILS_REVEAL,
                    object : MinimumAnimationListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            synchronized(lock) {
                                // The hide can end after the view has left the window, so the bar
                                // is made visible only while still attached.
                                if(isViewAttached()){
                                    progressBar.visibility = VISIBLE
                                }
                            }

                        }
                    },
                    true,
                        DEFAULT_ANIMATION_MULTIPLICATION_FACTOR
                ).also {
                    it.start()
                }
            }
        }
    }

    fun hideProgress() {
        // Requires a progress cycle started by showProgress and no hide already pending, so
        // repeated calls during the 500 ms wait schedule only one reveal.
        if (isShowPbAnimRunning && !isHidePbAnimRunning && isEnabled) {

            isHidePbAnimRunning = true
            // Waits 2 × 250 = 500 ms before revealing the button again. If the view detaches in
            // that time, the reveal is skipped and the button is shown without animation.
            postDelayed({
                if(isViewAttached()) {
                    progressBar.visibility = GONE
                    circularReveal = ProgressButton.createCircularReveal(actionButton,
                            DEFAULT_VERIFY_USER_DETAILS_REVEAL,
                            object : MinimumAnimationListener() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    // Both flags are cleared before isEnabled is assigned, because
                                    // the overridden setEnabled ignores the call while either flag
                                    // is still set.
                                    isShowPbAnimRunning = false
                                    isHidePbAnimRunning = false
                                    isEnabled = true
                                }
                            })
                    circularReveal?.start()
                } else {
                    // This branch is reached only when the view has already detached. It restores
                    // the final state directly, because starting a reveal animator on a detached
                    // view throws IllegalStateException.
                    progressBar.visibility = GONE
                    actionButton.visibility = VISIBLE
                    isShowPbAnimRunning = false
                    isHidePbAnimRunning = false
                    isEnabled = true
                }
            }, 2 * DEFAULT_VERIFY_USER_DETAILS_REVEAL)

        }
    }

    private val actionButton: TextView
        get() = textView

    interface Callback {
        fun onActionButtonClicked()
    }

    private lateinit var callback: Callback

    /**
     * A null or blank text is ignored, leaving both the displayed text and the stored title
     * unchanged.
     */
    fun setText(text: String?) {
        if (!text.isNullOrBlank()) {
            textView.text = text
            title = text
        }
    }

    fun setText(text: CharSequence?) {
        if (!text.isNullOrBlank()) {
            textView.text = text
            // The title is stored as a plain String, so any spans in text are not kept for later
            // sub-text rebuilds.
            title = text.toString()
        }
    }

    /**
     * When a sub-text is set, this returns the combined text, for example "PAY", a line break,
     * then " Rs 100".
     */
    fun getText(): String {
        return textView.text.toString()
    }

    fun setBackgroundDrawable(resId: Int) {
        textView.setBackgroundResource(resId)
    }

    /**
     * Blank sub-text is ignored, so an earlier sub-text cannot be cleared through this method.
     * Example: title "PAY" and subText "Rs 100" give "PAY" plus the line separator at the
     * dimen_text_14 size, a space, then "Rs 100" at the dimen_text_12 size.
     */
    fun setSubText(subText: String?) {
        if (!subText.isNullOrBlank()) {
            this.subText = subText
            val titleText = title +System.getProperty("line.separator")
            val titleSize = context.resources.getDimensionPixelSize(R.dimen.dimen_text_14)
            val descriptionSize = context.resources.getDimensionPixelSize(R.dimen.dimen_text_12)

            // The colour follows textView.isEnabled, which is why refreshEnableState sets that
            // state before calling this method.
            val subTextColor = when {
                textView.isEnabled -> ContextCompat.getColor(
                    context,
                    R.color.colorWhiteExclusive
                )
                else -> Util.getColorFromAttr(
                    context,
                    android.R.attr.textColorSecondary
                )
            }

            val titleSpan = SpannableString(titleText)
            titleSpan.setSpan(AbsoluteSizeSpan(titleSize), 0, titleText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            val subSpan = SpannableString(subText)

            subSpan.setSpan(ForegroundColorSpan(subTextColor), 0, subText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            subSpan.setSpan(AbsoluteSizeSpan(descriptionSize), 0, subText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            // The space is added after the line separator, so the second line starts with a space.
            val desTextFinal: CharSequence = TextUtils.concat(titleSpan, " ", subSpan)
            textView.text = desTextFinal
        }
    }


    override fun setEnabled(enable: Boolean) {
        // Calls made during a progress cycle are dropped, not deferred. The reveal end always
        // re-enables the button, whatever was requested meanwhile.
        if (!isAnimationRunning()) {
            super.setEnabled(enable)
            refreshEnableState(enable)
        }

    }

    fun isAnimationRunning(): Boolean {
        return isHidePbAnimRunning || isShowPbAnimRunning
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        circularReveal?.cancel()
        circularHide?.cancel()
    }

    private fun refreshEnableState(enable: Boolean) {
        textView.isEnabled = enable
        // When enabled, this goes through the overridden setBackgroundColor, which also tints the
        // progress bar. When disabled, only the label gets the theme's disabled colour.
        if (customBackgroundColor != -1) {
            if (enable) {
                setBackgroundColor(customBackgroundColor)
            } else textView.setBackgroundColor(
                Util.getColorFromAttr(
                    context,
                    R.attr.submitButtonDisabledStateColor
                )
            )
        }
        // Rebuilds the sub-text spans so their colour matches the new enabled state; it does
        // nothing if no sub-text was set.
        setSubText(subText)
    }

    fun setTextColor(textColor: Int) {
        textView.setTextColor(textColor)
    }

    fun setTypeface(textStyle: Int) {
        textView.setTypeface(textView.typeface, textStyle)
    }

    /**
     * The frame's own background is not changed; the colour goes to the label and also tints the
     * spinner.
     */
    override fun setBackgroundColor(backGroundColor: Int) {
        textView.setBackgroundColor(backGroundColor)
        setProgressColor(backGroundColor)
    }

    fun setProgressColor(progressColor: Int) {
        // MULTIPLY scales each channel of the spinner drawable by the given colour, so a white
        // drawable takes that colour exactly.
        progressBar.indeterminateDrawable
            .setColorFilter(progressColor, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Wraps either a plain Animator or a ViewPropertyAnimator, so callers can start or cancel it
     * without knowing which one it holds.
     */
    class AnimatorCompat {
        private var animator: Animator? = null
        private var viewPropertyAnimator: ViewPropertyAnimator? = null

        fun setAnimator(animator: Animator?) {
            this.animator = animator
        }

        fun start() {
            animator?.start()
            viewPropertyAnimator?.start()
        }

        /**
         * References are cleared after cancelling, so a later start() or a second cancel() does
         * nothing.
         */
        fun cancel() {
            animator?.run {
                cancel()
                animator = null
            }
            viewPropertyAnimator?.run {
                cancel()
                viewPropertyAnimator = null
            }
        }
    }

    /**
     * Returns true only while this button is attached to a window.
     */
    private fun isViewAttached(): Boolean {
        return context != null && ViewCompat.isAttachedToWindow(this)
    }

    companion object {
        /**
         * Reveals a view beginning at 0 extending to the size of the view.
         */
        fun createCircularReveal(
            view: View,
            animationDuration: Long,
            animationListener: Animator.AnimatorListener?
        ): AnimatorCompat? {

            // The view is made visible at alpha 0 so it stays unseen until the reveal starts;
            // onAnimationStart then sets alpha to 1.
            view.alpha = 0f
            view.visibility = View.VISIBLE

            // The circle is centred in the view and grows from radius 0 to half the width; for a
            // view 300 px wide, that is centre (150, h/2) and radius 0 to 150.
            val circularRevealAnimator = ViewAnimationUtils.createCircularReveal(
                view,
                view.width / 2,
                view.height / 2,
                0F,
                (view.width / 2).toFloat()
            ).setDuration(animationDuration)
            circularRevealAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    view.alpha = 1f
                    animationListener?.onAnimationStart(animator)
                }

                override fun onAnimationEnd(animator: Animator) {
                    animationListener?.onAnimationEnd(animator)
                }

                override fun onAnimationCancel(animator: Animator) {
                    animationListener?.onAnimationCancel(animator)
                }

                override fun onAnimationRepeat(animator: Animator) {
                    animationListener?.onAnimationRepeat(animator)
                }
            })

            return AnimatorCompat().apply {
                setAnimator(circularRevealAnimator)
            }
        }

        /**
         * The scaled value is truncated toward zero: 250 × 1.5 gives 375, and 250 × 0.333 gives
         * 83.25, which becomes 83.
         */
        fun getAnimationDuration(multiplicationFactor: Float, animationDuration: Long): Long {
            return (animationDuration.times(multiplicationFactor)).toLong()
        }

        /**
         * Hides a view, shrinking it from the size of the view to 0.
         */
        fun createCircularHide(
            view: View,
            animationDuration: Long,
            animationListener: Animator.AnimatorListener?,
            isGone: Boolean,
            multiplicationFactor: Float
        ): AnimatorCompat {
            val duration = getAnimationDuration(multiplicationFactor, animationDuration)
            return AnimatorCompat().apply {
                // When the view is detached, no animator is created and the returned wrapper is
                // empty.
                if (view.isAttachedToWindow) {
                    val circularHideAnimator = ViewAnimationUtils.createCircularReveal(
                        view,
                        view.width / 2,
                        view.height / 2,
                        (view.width / 2).toFloat(),
                        0f
                    )
                        .setDuration(duration)
                    circularHideAnimator.addListener(object : Animator.AnimatorListener {
                        // Cancelling an Animator also calls onAnimationEnd afterwards. This flag
                        // stops that end callback from setting visibility a second time.
                        private var isAnimationCancelled = false
                        override fun onAnimationStart(animator: Animator) {
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            if (!isAnimationCancelled) {
                                view.visibility = if (isGone) View.GONE else View.INVISIBLE
                            }
                            animationListener?.onAnimationEnd(animator)
                        }

                        override fun onAnimationCancel(animator: Animator) {
                            isAnimationCancelled = true
                            // The view is hidden on cancel too, so both the finished path and the
                            // cancelled path leave it GONE or INVISIBLE.
                            view.visibility = if (isGone) View.GONE else View.INVISIBLE
                            animationListener?.onAnimationCancel(animator)
                        }

                        override fun onAnimationRepeat(animator: Animator) {
                            animationListener?.onAnimationRepeat(animator)
                        }
                    })
                    setAnimator(circularHideAnimator)
                }
            }
        }
    }
}
