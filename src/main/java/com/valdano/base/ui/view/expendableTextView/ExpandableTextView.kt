/*
 * Shows text cut to a set number of lines and ending in a clickable "more" link, and swaps in the
 * whole text ending in a clickable "less" link when tapped. Both setExpandableText overloads set
 * the full text first and wait for the next pre-draw pass, because the line count is only known
 * once the text is laid out. After that pass, text longer than maxCollapsedLines is replaced by
 * its collapsed form. The String path keeps the text in mFullText and rebuilds plain strings on
 * each toggle. The SpannableStringBuilder path captures the builder inside its click spans, so the
 * builder's own spans survive every toggle.
 */
package com.valdano.base.ui.view.expendableTextView

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.valdano.base.ui.R

/**
 * Only the (Context, AttributeSet?) constructor exists, so the view is meant to be inflated from
 * XML or built with an explicit attribute set.
 */
class ExpandableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * Only the String overload of setExpandableText sets this; the parameterless showLess and
     * showMore rebuild their text from it each time.
     */
    private var mFullText: String? = null
    /**
     * Its four characters count against the space kept on the last collapsed line.
     */
    private val ELLIPSIZE = "... "
    private val DEFAULT_MORE_TEXT = "more"
    private val DEFAULT_LESS_TEXT = "less"
    private val DEFAULT_MAX_COLLAPSED_LINES = 2
    /**
     * Read when the pre-draw check runs and again on every collapse, not fixed when the text is
     * set.
     */
    private var maxCollapsedLines: Int
    private var moreText: String? = null
    private var lessText: String? = null

    /**
     * XML attributes supply the line limit and link labels; anything absent falls back to the
     * defaults above.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextViewStyle)
        maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextViewStyle_maxCollapsedLines, DEFAULT_MAX_COLLAPSED_LINES)
        moreText = typedArray.getString(R.styleable.ExpandableTextViewStyle_viewMoreText)
        lessText = typedArray.getString(R.styleable.ExpandableTextViewStyle_viewLessText)
        // An empty string in XML is treated the same as a missing attribute.
        if (TextUtils.isEmpty(moreText)) {
            moreText = DEFAULT_MORE_TEXT
        }
        if (TextUtils.isEmpty(lessText)) {
            lessText = DEFAULT_LESS_TEXT
        }
        // The TypedArray is recycled only after every attribute has been read.
        typedArray.recycle()
    }

    /**
     * These setters ignore null and store the value only; it takes effect at the next pre-draw
     * check or toggle.
     */
    fun maxCollapsedLines(value: Int?) {
        if (value == null) return
        maxCollapsedLines = value
    }

    fun viewMoreText(value: String?) {
        if (value == null) return
        moreText = value
    }

    fun viewLessText(value: String?) {
        if (value == null) return
        lessText = value
    }

    /**
     * Plain-text entry point: the full text is shown until the pre-draw pass decides whether to
     * collapse it.
     */
    fun setExpandableText(fullText: String?) {
        setText(fullText)
        mFullText = fullText
        //Wait for the pre-draw pass as we need the layout line count
        this.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first, so it runs once per call; left in place, it
                // would collapse the text again before every later draw.
                this@ExpandableTextView.viewTreeObserver.removeOnPreDrawListener(this)
                //In case of text already less than number of line set the text to fullText
                if (lineCount <= maxCollapsedLines) {
                    text = mFullText
                } else {
                    // With no layout yet, nothing changes and the full text stays on screen.
                    layout?.let {
                        showLess()
                        // LinkMovementMethod is what routes taps to the ClickableSpan on the
                        // "more" and "less" links.
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }
                // Returning true lets the current frame draw; the new text set above triggers its
                // own layout.
                return true
            }
        })
    }

    /**
     * Styled entry point: spans already in the builder are kept in both the collapsed and the
     * expanded forms.
     */
    fun setExpandableText(builder: SpannableStringBuilder?) {
        setText(builder, TextView.BufferType.SPANNABLE)
        this.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                this@ExpandableTextView.viewTreeObserver.removeOnPreDrawListener(this)

                // Short text needs no branch here, because the builder was already set in full
                // above.
                if (lineCount > maxCollapsedLines) {
                    if (layout != null) {
                        builder?.let {
                            showLess(builder)
                        }
                        // A null builder falls back to mFullText, which only the String overload
                        // sets.
                        if (builder == null) showLess()
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }
                return true
            }

        })
    }

    /**
     * Collapsed plain form: it keeps just enough of the text that the suffix fits inside the last
     * allowed line.
     */
    private fun showLess() {
        //Add Ellipsize text at the expense of removing supposed to be visible text with limited count
        val nonVisiblePart =
            (layout.getLineEnd(maxCollapsedLines - 1) - (ELLIPSIZE.length + (moreText?.length
                ?: 0) + 1)).coerceAtLeast(0)
        // Example: line end 80 with "more" gives 80 - (4 + 4 + 1) = 71, so 71 characters plus "...
        // more" make 79, one short of the line end.
        val visibleText =
            mFullText?.substring(0, nonVisiblePart) + ELLIPSIZE + moreText
        val clickableShowMoreSpannable = SpannableStringBuilder(visibleText)
        // The span covers only the last moreText.length characters, so only the link word reacts
        // to taps.
        clickableShowMoreSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                showMore()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, clickableShowMoreSpannable.length - (moreText?.length
            ?: 0), clickableShowMoreSpannable.length, 0)
        setText(clickableShowMoreSpannable, TextView.BufferType.SPANNABLE)
    }

    /**
     * Expanded plain form: full text, one space, then the "less" link, whose tap runs showLess and
     * collapses the text again.
     */
    private fun showMore() {
        //Add Less Text at the end of text
        val builder = SpannableStringBuilder("$mFullText $lessText")
        val clickableShowLessSpannable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showLess()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // The span starts lessText.length characters before the end, which is exactly the appended
        // link word.
        builder.setSpan(clickableShowLessSpannable, builder.length - (lessText?.length
            ?: 0), builder.length, 0)

        setText(builder, TextView.BufferType.SPANNABLE)
    }

    /**
     * Styled collapsed form: the click span is set on its own SpannableString, so appending it
     * carries the span along.
     */
    private fun showLess(builder: SpannableStringBuilder) {
        //Add Ellipsize text at the expense of removing supposed to be visible text with limited count
        val clickableShowMoreSpannable = SpannableString(moreText)
        clickableShowMoreSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                showMore(builder)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 0, clickableShowMoreSpannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // The cut-off is worked out as in the plain showLess; the copy constructor below keeps the
        // builder's spans within that range.
        val nonVisiblePart =
            (layout.getLineEnd(maxCollapsedLines - 1) - (ELLIPSIZE.length + (moreText?.length
                ?: 0) + 1)).coerceAtLeast(0)
        val visibleText = SpannableStringBuilder(builder, 0, nonVisiblePart)
            .append(ELLIPSIZE)
            .append(clickableShowMoreSpannable)

        setText(visibleText, TextView.BufferType.SPANNABLE)
    }

    /**
     * Styled expanded form: a copy of the whole builder with the link appended; the builder itself
     * is never changed.
     */
    private fun showMore(builder: SpannableStringBuilder) {
        //Add Less Text at the end of text
        val clickableShowLessSpannable = SpannableString(lessText)
        clickableShowLessSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                showLess(builder)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 0, clickableShowLessSpannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // No separating space is added here, unlike the plain showMore, so "less" directly follows
        // the builder's last character.
        val fullText = SpannableStringBuilder(builder, 0, builder.length)
            .append(clickableShowLessSpannable)

        setText(fullText, TextView.BufferType.SPANNABLE)
    }
}
