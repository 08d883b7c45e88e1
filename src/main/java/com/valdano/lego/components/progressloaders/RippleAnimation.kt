/*
 * Draws a horizontal progress strip made of a background shape, a main beam whose right edge
 * follows a ValueAnimator, two trailing beams that ease out behind the main beam, and an optional
 * centred label. setProgress turns a 0–100 value into a pixel width, rebuilds the animator and
 * starts it. On each animator frame, progressBeams restarts, advances and caps the trailing beams
 * against the main beam, then invalidates so that onDraw paints every layer. The trailing beams
 * share timing state (start times, topBeamsIteration, adjustMode, finishDuration), which shortens
 * or cuts them off on the last lap. All widths come from canvasBounds, and only the first onDraw
 * fills it.
 */
package com.valdano.lego.components.progressloaders

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.valdano.lego.R
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.views.LegoView
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Acts as its own animator update listener, so every frame of mainBeamValueAnimator lands in
 * onAnimationUpdate.
 */
class RippleAnimation(context: Context, attrs: AttributeSet?) : LegoView(context, attrs),
    ValueAnimator.AnimatorUpdateListener {

    // ***************** Constants ****************
    private val infiniteDuration = Integer.MAX_VALUE.toLong()
    private val mainBeamColor = ContextCompat.getColor(context, R.color.lego_ripple_main_beam)
    /**
     * Only the shining beam uses this colour. The secondary beam is painted over it in the main
     * colour, so the visible shine is the band between the secondary and shining right edges.
     */
    private val shiningBeamColor =
        ContextCompat.getColor(context, R.color.lego_ripple_shining_beam)
    /**
     * Set once in init from the pbIsProgressBar attribute.
     */
    private val backgroundColor: Int

    private var text: String
    private var textColor: Int
    private var textFontSize: Int
    /**
     * Clock reading for the current frame. progressBeams sets it first, and incrementIteration,
     * updateBeamProperties and shouldSecondaryBeamStart all read it, so they agree on one time.
     */
    private var currentTime: Long = System.currentTimeMillis()
    /**
     * Holds the topBeamsIteration value for which the secondary beam was last started, so the
     * secondary beam starts at most once per distinct iteration value.
     */
    private var secondaryBeamIncrementForIterationSet = Pair(0f, false)
    /**
     * Total run time that updateBeamProperties measures remaining time against, except on the
     * final indeterminate step.
     */
    private var duration: Long = 2000
    private val cornerRadius: Float

    // ****************** Resources dependencies *****************
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val canvasBounds: Rect = Rect()

    // ****************** Beams ****************
    private val backgroundRect: RectF = RectF()

    /**
     * The three beam rects copy left, top and bottom from backgroundRect in onDraw; progressBeams
     * only changes their right edges.
     */
    private var mainBeamRect: RectF = RectF()
    private var shiningBeamRect: RectF = RectF()
    private var secondaryBeamRect: RectF = RectF()

    // ****************** Beam states ****************
    private var shiningBeamStartTime: Long = 0
    /**
     * A start time of 0 means the beam has not started, and easeOutBeamLevel then returns 0.
     */
    private var secondaryBeamStartTime: Long = 0
    /**
     * When true, or when topBeamsIteration is -1, the beam durations come from finishDuration
     * instead of the fixed 750/562 ms.
     */
    private var adjustMode: Boolean = false
    private var hasFinished = false
    private var finishDuration: Long = 0
    private var isRounded: Boolean = true

    // ****************** Iteration states ****************
    private var topBeamsIteration = 0f

    // ****************** MainBeam state ****************
    private var maxWidth: Float = 0f
    /**
     * setProgress does anything only in INDETERMINATE mode.
     */
    private var progressMode: ProgressMode = ProgressMode.INFINITE
    /**
     * Last accepted progress value (0–100). progressWidth holds its pixel width and is the start
     * value of the next animator.
     */
    private var progress: Float = 0f
    private lateinit var mainBeamValueAnimator: ValueAnimator
    /**
     * Start time of the current progress step; updateBeamProperties subtracts it to find the time
     * remaining.
     */
    private var animationStartedAt: Long = 0
    /**
     * Length in ms of the current indeterminate step, used as the total duration once progress
     * reaches 100.
     */
    private var currentProgressDuration: Long = 0
    private var progressWidth = 0f

    init {
        // Reads pbIsProgressBar, which selects the background colour.
        val attrArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.LegoRippleAnimation,
                0, 0
            )
        val isProgressBar = attrArray.getBoolean(
            R.styleable.LegoRippleAnimation_pbIsProgressBar,
            false
        )
        // The typed array is recycled right after the single read it is needed for.
        attrArray.recycle()

        backgroundColor = if (isProgressBar) {
            ContextCompat.getColor(context, R.color.lego_ripple_background_pb)
        } else {
            ContextCompat.getColor(context, R.color.lego_ripple_background)
        }

        /**
         * Common radius for all corners assigning the max height to the container
         * to make the shape rounded
         */
        cornerRadius = resources.getDimensionPixelSize(R.dimen.lego_default_height_max) *
                resources.displayMetrics.density

        val stringValue = context.getString(R.string.ripple_button_progressing)
        // Default label, shown until setText replaces it or setAsProgressBar clears it.
        text = stringValue.uppercase()
        textColor = ContextCompat.getColor(context, R.color.lego_white)
        textFontSize =
            context.resources.getDimensionPixelSize(R.dimen.lego_ripple_animation_font_size)

        updateUi()
    }

    /**
     * Must run for each newly built animator, because resetAnimator creates a fresh ValueAnimator
     * every time.
     */
    private fun addUpdateListenerForAnimator() {
        mainBeamValueAnimator.addUpdateListener(this)
        mainBeamValueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
                // no op
            }

            override fun onAnimationEnd(animator: Animator) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so the flag is raised
                // only when the main beam really reached full width.
                if (!mainBeamRect.isEmpty && mainBeamRect.right >= maxWidth) {
                    hasFinished = true
                }
            }

            override fun onAnimationCancel(animator: Animator) {
                // no op
            }

            override fun onAnimationStart(animator: Animator) {
                //no op
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Bounds are captured on the first draw only; backgroundRect here and maxWidth in
        // setProgress both derive from them.
        if (canvasBounds.isEmpty) {
            canvas?.getClipBounds(canvasBounds)
            backgroundRect.set(canvasBounds)
        }

        // A rect is empty while its right edge is not past its left edge, i.e. before any
        // progress. The vertical extent is copied and the current right is kept.
        if (mainBeamRect.isEmpty) {
            mainBeamRect.set(
                backgroundRect.left, backgroundRect.top, mainBeamRect.right, backgroundRect.bottom
            )

            shiningBeamRect.set(
                backgroundRect.left, backgroundRect.top, shiningBeamRect.right,
                backgroundRect.bottom
            )

            secondaryBeamRect.set(
                backgroundRect.left, backgroundRect.top, secondaryBeamRect.right,
                backgroundRect.bottom
            )
        }
        // Beams are drawn before the label so the text stays on top.
        drawBeamsOnCanvas(canvas)

        // Draw text if text is not empty String
        if (text.isNotEmpty()) {
            paint.textAlign = Paint.Align.CENTER
            paint.color = textColor
            paint.textSize = textFontSize.toFloat()

            // The baseline is shifted by half of (ascent + descent). With ascent -30 and descent 8
            // the baseline sits 11 px below centre, which centres the glyphs vertically.
            canvas?.drawText(
                text, canvas.width / 2f,
                canvas.height / 2f - (paint.descent() + paint.ascent()) / 2f, paint
            )
        }

        if (hasFinished) {
            // No completion callback is assigned, so the finished flag is simply cleared here
            hasFinished = false
        }
    }

    /**
     * Paint order matters. The background comes first, then the main beam, the shining beam, and
     * finally the secondary beam in the main colour, which covers the left part of the shine.
     */
    private fun drawBeamsOnCanvas(canvas: Canvas?) {
        if (isRounded) {
            paint.color = backgroundColor
            canvas?.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint)

            paint.color = mainBeamColor
            canvas?.drawRoundRect(mainBeamRect, cornerRadius, cornerRadius, paint)

            paint.color = shiningBeamColor
            canvas?.drawRoundRect(shiningBeamRect, cornerRadius, cornerRadius, paint)

            paint.color = mainBeamColor
            canvas?.drawRoundRect(secondaryBeamRect, cornerRadius, cornerRadius, paint)
        } else {
            paint.color = backgroundColor
            canvas?.drawRect(backgroundRect, paint)

            paint.color = mainBeamColor
            canvas?.drawRect(mainBeamRect, paint)

            paint.color = shiningBeamColor
            canvas?.drawRect(shiningBeamRect, paint)

            paint.color = mainBeamColor
            canvas?.drawRect(secondaryBeamRect, paint)
        }
    }

    /**
     * Moves the beams to the new animated value, then schedules onDraw.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        progressBeams(animation?.animatedValue)
        invalidate()
    }

    /**
     * Logic to maintain tempo of shining and secondary beam.
     * The logic is driven by the main beam and triggers
     */
    private fun progressBeams(animatedValue: Any?) {
        currentTime = System.currentTimeMillis()

        /**
         * Shining and secondary beam will follow the main beam with slight tempo difference.
         * Anything after main beam is treated as an iteration.
         */
        if (shiningBeamRect.right == mainBeamRect.right && mainBeamRect.right > canvasBounds.left) {
            shiningBeamRect.right = canvasBounds.left.toFloat()
            secondaryBeamRect.right = canvasBounds.left.toFloat()

            if (topBeamsIteration == -1f) {
                /**
                 * If the shining beam does not complete at its lower placement,
                 * it brings up the main beam with it
                 */
                topBeamsIteration = -2f
            }

            // Only a regular iteration (not -1 or -2) starts a new shining lap.
            if (isTopIterationRegular()) {
                incrementIteration()
                updateBeamProperties(Beam.SHINING_BEAM)
            }
        }

        // Starts the very first shining lap once the main beam has moved off the left edge.
        if (mainBeamRect.right > canvasBounds.left
            && topBeamsIteration == 0f && isTopIterationRegular()
        ) {
            topBeamsIteration = 1f
            updateBeamProperties(Beam.SHINING_BEAM)
        }

        // The secondary beam starts once the shining beam has run for the wait time;
        // updateBeamProperties ignores repeats within the same iteration.
        if (shouldSecondaryBeamStart()) {
            updateBeamProperties(Beam.SECONDARY_BEAM)
        }

        // The animator yields pixel positions between progressWidth and the target width, not a
        // 0–1 fraction.
        val mainBeamFractionCompleted = animatedValue as Float

        val shiningBeamFractionCompleted =
            easeOutBeamLevel(Beam.SHINING_BEAM, currentTime, shiningBeamStartTime)

        val secondaryBeamFractionCompleted =
            easeOutBeamLevel(Beam.SECONDARY_BEAM, currentTime, secondaryBeamStartTime)

        // The main edge is rounded to whole pixels. The trailing edges are capped so they never
        // pass it.
        mainBeamRect.right = mainBeamFractionCompleted.roundToInt().toFloat()
        shiningBeamRect.right = mainBeamRect.right.coerceAtMost(shiningBeamFractionCompleted)
        secondaryBeamRect.right =
            mainBeamRect.right.coerceAtMost(secondaryBeamFractionCompleted)
    }

    /**
     * Adds the fraction of the shining duration already used. Example: start 1000, now 1600,
     * duration 750 gives 0.8, so iteration 1 becomes 1.8. Non-integer values keep each lap's key
     * in secondaryBeamIncrementForIterationSet distinct.
     */
    private fun incrementIteration() {
        val shininBeamCompletionFraction =
            (currentTime - shiningBeamStartTime).toFloat() / getBeamDuration(Beam.SHINING_BEAM)
        topBeamsIteration += shininBeamCompletionFraction
    }

    /**
     * Returns true only when the stored iteration equals this one exactly and its flag is set.
     */
    private fun isSecondaryBeamIncrementSet(iteration: Float): Boolean {
        return if (secondaryBeamIncrementForIterationSet.first == iteration)
            secondaryBeamIncrementForIterationSet.second
        else
            false
    }

    /**
     * Records the beam's start time. If the final lap has less time left than the beam's normal
     * duration, it switches to adjusted timing.
     */
    private fun updateBeamProperties(beam: Beam) {
        if (beam == Beam.SECONDARY_BEAM && isSecondaryBeamIncrementSet(topBeamsIteration)) {
            return
        }

        when (beam) {
            Beam.SHINING_BEAM -> shiningBeamStartTime = currentTime
            else -> {
                secondaryBeamIncrementForIterationSet = Pair(topBeamsIteration, true)
                secondaryBeamStartTime = currentTime
            }
        }

        val elapsedTime = System.currentTimeMillis() - animationStartedAt

        // On the final indeterminate step, time left is measured against that step's length
        // instead of duration.
        val totalDuration = if (
            progressMode == ProgressMode.INDETERMINATE && progress == 100f
        ) {
            currentProgressDuration
        } else {
            duration
        }

        val durationRemaining = totalDuration - elapsedTime

        if (isLastLap() && durationRemaining < getBeamDuration(beam)) {
            updateAdjustedModeProperties(beam, durationRemaining)
        }
    }

    /**
     * The remaining time becomes the shining duration (finishDuration). If too little is left, the
     * iteration is set to -2, which makes easeOutBeamLevel hold both trailing beams at 0.
     */
    private fun updateAdjustedModeProperties(beam: Beam, remainingTimeToComplete: Long) {
        adjustMode = true
        if (beam == Beam.SHINING_BEAM) {
            finishDuration = remainingTimeToComplete
        }

        when (beam) {
            Beam.SHINING_BEAM -> {
                if (remainingTimeToComplete < 500L) {
                    /**
                     * Forces quick completion if too little time remains
                     * for the shining beam
                     */
                    topBeamsIteration = -2f
                }
            }

            Beam.SECONDARY_BEAM -> {
                // The threshold is about 375 ms (500 / 1.333), matching the 1.333 ratio between
                // shining and secondary durations.
                if (remainingTimeToComplete < 500 / 1.333f) {
                    /**
                     * Forces quick completion if too little time remains
                     * for the secondary beam
                     */
                    topBeamsIteration = -2f
                }
            }
        }
    }

    private fun isTopIterationRegular(): Boolean {
        return topBeamsIteration != -2f && topBeamsIteration != -1f
    }

    private fun updateUi() {

    }

    override fun getAtomData(): BaseAtomModel? = null

    /**
     * A null or blank value keeps the current label.
     */
    fun setText(text: String?) {
        if (!text.isNullOrBlank()) {
            this.text = text
        }
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }

    fun setTextFontSize(size: Int) {
        this.textFontSize = size
    }

    fun setRounded(isRounded: Boolean) {
        this.isRounded = isRounded
    }

    /**
     * True only when an animator exists and is running.
     */
    private fun isInProgress(): Boolean {
        if (::mainBeamValueAnimator.isInitialized) {
            if (mainBeamValueAnimator.isRunning) {
                return true
            }
        }
        return false
    }

    /**
     * Ignored while an animation runs. Clearing the text stops onDraw from drawing a label.
     */
    fun setAsProgressBar(mode: ProgressMode) {
        if (!isInProgress()) {
            progressMode = mode
            text = ""
        }
    }

    /**
     * Provides easing for the beams
     * @param currentTime current time in millis
     * @param timeBeamAnimationStarted time at which the beam animation started
     * @return eased position of the beam's right edge
     */
    private fun easeOutBeamLevel(beam: Beam, currentTime: Long, timeBeamAnimationStarted: Long): Float {
        // end is the main edge from the previous frame, because progressBeams updates
        // mainBeamRect.right only after calling this.
        val elapsedTime = currentTime - timeBeamAnimationStarted
        val endTime = getBeamDuration(beam).toFloat()
        val start = 0f
        val end = mainBeamRect.right

        if (topBeamsIteration == -2f || timeBeamAnimationStarted <= 0L) {
            return 0f
        }

        if (beam == Beam.SECONDARY_BEAM && !shouldSecondaryBeamStart()) {
            return 0f
        }

        // Example: 375 of 750 ms gives 0.5, eased to 1 - 0.5^5 = 0.96875, so the edge is at about
        // 97% of the main beam's width.
        val valuePercentage = normalize(start, endTime, elapsedTime)
        val easedFraction = easeOutQuint(valuePercentage)
        return denormalize(start, end, easedFraction)
    }

    private fun getBeamDuration(beam: Beam): Long {
        return when (beam) {
            Beam.SHINING_BEAM -> {
                getShiningBeamDuration()
            }

            Beam.SECONDARY_BEAM -> {
                getSecondaryBeamDuration()
            }
        }
    }

    private fun getShiningBeamDuration(): Long {
        // Normal laps last 750 ms. In adjusted mode or at iteration -1, the shining beam takes
        // whatever time is left.
        return if (!adjustMode && topBeamsIteration != -1f) {
            750L
        } else {
            finishDuration
        }
    }

    /**
     * Normal wait is 750 - 562 = 188 ms. In adjusted mode with finishDuration 600, the secondary
     * beam lasts 450 ms and waits 150 ms.
     */
    private fun getSecondaryBeamWaitTime(): Long {
        return if (!adjustMode && topBeamsIteration != -1f) {
            750L - getSecondaryBeamDuration()
        } else {
            (finishDuration - finishDuration / 1.333f).toLong()
        }
    }

    private fun getSecondaryBeamDuration(): Long {
        return if (!adjustMode && topBeamsIteration != -1f) {
            562L
        } else {
            (finishDuration / 1.333f).toLong()
        }
    }

    /**
     * Needs a started shining beam and at least the wait time elapsed since it began.
     */
    private fun shouldSecondaryBeamStart(): Boolean {
        return shiningBeamStartTime > 0L &&
                (currentTime - shiningBeamStartTime) >= getSecondaryBeamWaitTime()
    }

    /**
     * Normalize a value
     */
    private fun normalize(rangeMin: Float, rangeMax: Float, value: Long): Float {
        // No clamping is applied, so times past the range give values above 1.
        return (value - rangeMin) / (rangeMax - rangeMin)
    }

    /**
     * Denormalizes a value from 0-1
     */
    private fun denormalize(targetMin: Float, targetMax: Float, value: Float): Float {
        return value * (targetMax - targetMin) + targetMin
    }

    /**
     * Ease out quintic function
     * @param x value that is already been normalized
     */
    private fun easeOutQuint(x: Float): Float {
        // Values outside [0, 1) pass through unchanged, so an overrun edge grows past end until
        // the main-beam cap stops it.
        if (x >= 0f && x < 1f) {
            return 1f - (1f - x).toDouble().pow(5).toFloat()
        } else {
            return x
        }
    }

    fun setProgress(newProgress: Float) {
        // maxWidth is taken from canvasBounds, which the first onDraw fills, so calls made before
        // any draw compute zero widths.
        if (maxWidth == 0f) {
            maxWidth = canvasBounds.right.toFloat()
        }
        // Values over 100 are clamped by recursing with 100.
        if (newProgress > 100f) {
            setProgress(100f)
            return
        }

        // Example: maxWidth 1000 and progress 40 give 400 px.
        val progressInWidth = (maxWidth * newProgress) / 100
        // Only forward moves in INDETERMINATE mode animate. Each point costs 10 ms, so going from
        // 20 to 50 takes 300 ms.
        if (progressMode == ProgressMode.INDETERMINATE && progress < newProgress) {

            // Time expected to reach newProgress
            val duration = ((newProgress - progress).toLong()) * 10

            animationStartedAt = System.currentTimeMillis()
            currentProgressDuration = duration
            // The final step runs linearly over its duration. Intermediate steps use the
            // open-ended decelerating interpolator with a 0.99 threshold.
            if (newProgress == 100f) {
                resetAnimator(progressWidth, progressInWidth, duration)
            } else {
                resetAnimator(progressWidth, progressInWidth, duration, isInfinite = true,
                    withThreshold = true
                )
            }

            // If the shining beam cannot finish before the last step ends, the trailing beams are
            // cut off by setting the iteration to -2.
            if (newProgress == 100f && !canShiningBeamBeCompleted(duration)) {
                topBeamsIteration = -2f
            }

            startAnimator()

            // The new progress and width are stored after the start, so the next step animates
            // from this width.
            progress = newProgress
            progressWidth = progressInWidth
        }
    }

    /**
     * Example: maxWidth 1000 and shining edge 400 give 60% remaining, so completion needs
     * durationRemaining >= 750 * 40 / 100 = 300 ms.
     */
    private fun canShiningBeamBeCompleted(durationRemaining: Long): Boolean {
        val heightRemaining = maxWidth - shiningBeamRect.right

        /**
         * This means that the shining beam will be completed, if its time
         * graph and position occupancy is equal to or more than the
         * occupancy of the main beam
         */
        val totalPercentage = 100f
        return durationRemaining >= (getShiningBeamDuration() *
                (totalPercentage - (heightRemaining * totalPercentage) / maxWidth)) / totalPercentage
    }

    /**
     * The last lap is any FINITE run, or the step that takes INDETERMINATE progress to 100.
     */
    private fun isLastLap(): Boolean {
        return progressMode == ProgressMode.FINITE || (progressMode == ProgressMode.INDETERMINATE
                && progress == 100f)
    }

    /**
     * Cancels any running animator, then builds a new one from min to max pixels with the chosen
     * interpolator and attaches the listeners.
     */
    private fun resetAnimator(
        min: Float, max: Float,
        animatorDuration: Long,
        isInfinite: Boolean = false,
        withThreshold: Boolean = false
    ) {
        cancelAnimator()

        val interpolator: TimeInterpolator = if (isInfinite) {
            if (withThreshold) {
                InfiniteDecelerateInterpolator(animatorDuration, infiniteDuration,
                    0.99f
                )
            } else {
                InfiniteDecelerateInterpolator(animatorDuration, infiniteDuration)
            }
        } else {
            LinearInterpolator()
        }

        // Infinite animators run for infiniteDuration, while the step length is passed to the
        // interpolator instead.
        mainBeamValueAnimator = if (isInfinite) {
            ValueAnimator.ofFloat(min, max).setDuration(infiniteDuration)
        } else {
            ValueAnimator.ofFloat(min, max).setDuration(animatorDuration)
        }

        mainBeamValueAnimator.interpolator = interpolator

        addUpdateListenerForAnimator()
    }

    private fun cancelAnimator() {
        if (isInProgress()) {
            mainBeamValueAnimator.cancel()
        }
    }

    /**
     * Starts or Resumes the animations for the ongoing props
     */
    private fun startAnimator() {
        // Cancelling first keeps only one animator active.
        cancelAnimator()
        mainBeamValueAnimator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes an animator that was paused on detach.
        if (::mainBeamValueAnimator.isInitialized && mainBeamValueAnimator.isPaused) {
            mainBeamValueAnimator.resume()
        }
    }

    override fun onDetachedFromWindow() {
        // Pauses instead of cancelling, so the progress position survives detach and reattach.
        if (isInProgress() && !mainBeamValueAnimator.isPaused) {
            mainBeamValueAnimator.pause()
        }
        super.onDetachedFromWindow()
    }

    companion object

    private enum class Beam {
        SHINING_BEAM, SECONDARY_BEAM
    }

    enum class ProgressMode {
        INFINITE,
        FINITE,
        INDETERMINATE
    }
}
