/*
 * Turns an edit text into an amount field that regroups digits as the user types and reports the
 * comma-free amount to listeners. One internal watcher, attached through the superclass, runs the
 * text through AmountEditTextUtil and rewrites the field when formatting changes it. That rewrite
 * fires the watcher again, and only a pass that leaves the text unchanged moves the cursor to the
 * end. The same pass notifies the watchers that callers register, which this class keeps in its
 * own list.
 */
package com.valdano.base.ui.view.amountInput

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.valdano.base.ui.R
import com.valdano.base.ui.util.Util

class AmountEditText(
    context: Context?, attrs: AttributeSet?
) : AppCompatEditText(context!!, attrs) {

    val amountEditTextUtil = AmountEditTextUtil()

    private var textWatchers: ArrayList<TextWatcher> = ArrayList()

    private var textSizeValue:Float? =null

    var textSize: Float?
        get() {
            return textSizeValue
        }
        set(value) {
            textSizeValue = value
        }
    init {
        super.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val formattedText = amountEditTextUtil.getFormattedText("$s")
                if ("$s" != formattedText) {
                    setText(formattedText)
                } else {
                    setSelection(s?.length ?: 0)
                    notifyWatchers()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Numeric keypad with a decimal key; setInputType below keeps the password variation from
        // masking the digits.
        inputType = (InputType.TYPE_CLASS_NUMBER
                or InputType.TYPE_NUMBER_FLAG_DECIMAL
                or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        isSingleLine = true
        isCursorVisible = true
        // A hint from the layout wins; otherwise the themed enterAmountText string is used.
        if (TextUtils.isEmpty(hint)) {
            setHint(Util.getStringFromAttr(this.context, R.attr.enterAmountText))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importantForAutofill = IMPORTANT_FOR_AUTOFILL_NO
        }
    }

    internal fun notifyWatchers() {
        val text = getAmount()
        for (item in textWatchers) {
            // Registered watchers receive only onTextChanged, with the whole comma-free amount as
            // the text, e.g. "1234.5" for "1,234.5"; their other callbacks never run.
            item.onTextChanged(text, 0, 0, text.length)
        }
    }

    override fun addTextChangedListener(watcher: TextWatcher?) {
        // The AppCompat constructor adds its own watcher before this class's fields are set.
        @Suppress("SENSELESS_COMPARISON") if (textWatchers == null) return super.addTextChangedListener(watcher)
        // Null and repeated watchers are ignored.
        if (!textWatchers.contains(watcher) && watcher != null) {
            textWatchers.add(watcher)
        }
    }

    override fun setInputType(type: Int) {
        super.setInputType(type)
        transformationMethod = null
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }

    override fun getText(): Editable? {
        return super.getText()
    }

    override fun setSelection(index: Int) {
        super.setSelection(index)
    }

    fun getAmount() : String{
        return "$text".replace(",","")
    }
}
