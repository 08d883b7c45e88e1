package com.valdano.base.ui.view.dateEditText

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A date typed as DD/MM/YYYY: once listen() is called, the digits typed are put in that shape (the
 * slashes are added), and the registered callback hears of every change whether the text is a
 * whole, real date (its month counted from 1) or not.
 */
class DateEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextInputEditText(context, attrs) {

    interface DateEditTextCallback {
        fun invalidDateEntered()
        fun validDateEntered(year: Int, month: Int, day: Int)
    }

    private var callback: DateEditTextCallback? = null

    fun registerCallback(callback: DateEditTextCallback) {
        this.callback = callback
    }

    fun listen() {
        addTextChangedListener(object : TextWatcher {
            private var formatting = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (formatting || s == null) return
                val formatted = format(s.toString())
                if (formatted != s.toString()) {
                    formatting = true
                    s.replace(0, s.length, formatted)
                    formatting = false
                }
                report(formatted)
            }
        })
    }

    private fun format(text: String): String {
        val digits = text.filter { it.isDigit() }.take(8)
        val out = StringBuilder()
        digits.forEachIndexed { index, c ->
            if (index == 2 || index == 4) out.append('/')
            out.append(c)
        }
        return out.toString()
    }

    private fun report(text: String) {
        if (text.length == DATE_FORMAT.length) {
            val parser = SimpleDateFormat(DATE_FORMAT, Locale.US)
            parser.isLenient = false
            try {
                val date = parser.parse(text)
                if (date != null) {
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    callback?.validDateEntered(
                        calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1,
                        calendar[Calendar.DAY_OF_MONTH]
                    )
                    return
                }
            } catch (e: ParseException) {
                // not a real date: reported below
            }
        }
        callback?.invalidDateEntered()
    }

    companion object {
        private const val DATE_FORMAT = "dd/MM/yyyy"
    }
}
