package com.valdano.base.ui.view.datePicker

import android.app.AlertDialog
import android.content.Context
import android.widget.DatePicker
import java.util.Calendar
import java.util.Date

/**
 * Builds a dialog with a title and a date picker kept between the min and max dates, opening at
 * the default date; its OK button hands the picked date (at the start of that day) to the
 * listener.
 */
class PhonepeDatePickerDialogBuilder {

    private var title: String? = null
    private var maxDate: Date? = null
    private var minDate: Date? = null
    private var defaultDate: Date? = null
    private lateinit var context: Context
    private var listener: ((Date?) -> Unit)? = null

    fun title(title: String?) = apply { this.title = title }

    fun maxDate(maxDate: Date?) = apply { this.maxDate = maxDate }

    fun minDate(minDate: Date?) = apply { this.minDate = minDate }

    fun defaultDate(defaultDate: Date?) = apply { this.defaultDate = defaultDate }

    fun contex(context: Context) = apply { this.context = context }

    fun onDateChangedListener(listener: (Date?) -> Unit) = apply { this.listener = listener }

    fun build(): AlertDialog {
        val picker = DatePicker(context)
        minDate?.let { picker.minDate = it.time }
        maxDate?.let { picker.maxDate = it.time }
        val start = Calendar.getInstance()
        defaultDate?.let { start.time = it }
        picker.updateDate(start[Calendar.YEAR], start[Calendar.MONTH], start[Calendar.DAY_OF_MONTH])
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val picked = Calendar.getInstance()
                picked.clear()
                picked.set(picker.year, picker.month, picker.dayOfMonth)
                listener?.invoke(picked.time)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
