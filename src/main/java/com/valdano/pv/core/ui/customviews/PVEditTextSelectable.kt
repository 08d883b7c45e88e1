/*
 * Edit text that moves the cursor to the end after every selection change. It tells its listener
 * when delete is pressed on blank text.
 */
package com.valdano.pv.core.ui.customviews

import android.content.Context
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class PVEditTextSelectable
    @JvmOverloads
    constructor(context: Context) : AppCompatEditText(context) {
        // Optional; with no listener set, delete on blank text is simply passed on.
        var listener: PVEditTextSelectableListener? = null

        override fun onSelectionChanged(
            selStart: Int,
            selEnd: Int,
        ) {
            super.onSelectionChanged(selStart, selEnd)
            setSelection(length())
        }

        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                    // Non-blank text takes the normal deletion path. On blank text the listener is
                    // told first and the event is then still passed to super below.
                    if (text.isNullOrBlank().not()) {
                        return super.dispatchKeyEvent(event)
                    } else {
                        listener?.onKeycodeDeletePressed()
                    }
                }
            }
            return super.dispatchKeyEvent(event)
        }
    }
