/*
 * Edit text that pins the cursor to the end of its text, replacing any selection that is not a
 * collapsed cursor at the end.
 */
package com.valdano.pv.core.ui.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/*
 * Edit text that keeps the cursor at the end of the entered text.
 */
class FormattedNumberEditText
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : AppCompatEditText(context, attrs) {
        private var initCompleted = false

        init {
            init()
        }

        private fun init() {
            initCompleted = true
        }

        override fun onSelectionChanged(
            selStart: Int,
            selEnd: Int,
        ) {
            // The superclass constructor can call onSelectionChanged before this class's init has
            // run, so those early calls are skipped.
            if (!initCompleted) return

            val numberLength = text!!.length
            if (selStart == numberLength && selEnd == numberLength) {
                super.onSelectionChanged(selStart, selEnd)
            } else {
                // For example, a tap at index 2 in "1234" becomes setSelection(4), which re-enters
                // here and takes the super path.
                setSelection(numberLength)
            }
        }
    }
