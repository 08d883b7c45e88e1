/*
 * Reformats the document number in place as the user types, following a list of field formats.
 * afterTextChanged switches itself off, lets formatText rebuild the whole text from the raw input,
 * then switches back on; formatText walks the formats by order, with formatLength cutting
 * fixed-size chunks and formatSeparator placing separators between them.
 */
package com.valdano.pv.core.widget.documentForm

import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatEditText

import com.valdano.pv.core.util.widget.DocumentFieldFormatType
import com.valdano.pv.core.util.widget.DocumentFormSeparator

class DocumentFormTextWatcher(
    private val view: AppCompatEditText,
    private val fieldFormatList: List<DocumentFormComponentData.FieldFormat>?,
) : TextWatcher {

    // Guards against re-entry while the watcher rewrites the text itself
    private var listenerEnabled = true

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (!listenerEnabled)
            return

        if (s == null)
            return

        // formatText clears and appends to the field's text, which calls afterTextChanged again;
        // with the flag off those nested calls return at once.
        listenerEnabled = false
        formatText(s)
        listenerEnabled = true
    }

    private fun formatText(s: Editable) {
        if (fieldFormatList.isNullOrEmpty())
            return
        var value = s.toString()
        var formattedValue = ""

        // Example with LENGTH 3, SEPARATOR S, LENGTH 4: "12345" becomes "123S45"; "123" stays
        // "123" with no trailing S; "12345678" becomes "123S4567" and the extra "8" is dropped,
        // since only formattedValue is written back.
        fieldFormatList?.sortedBy { it.order }?.forEach { fieldFormat ->
            when (fieldFormat.type) {
                DocumentFieldFormatType.LENGTH.name -> {
                    val (subStringValue, updatedValue) = formatLength(value, fieldFormat.length!!)
                    value = updatedValue
                    formattedValue += subStringValue
                }

                DocumentFieldFormatType.SEPARATOR.name -> {
                    val (updatedFormattedValue, updatedValue) = formatSeparator(value, formattedValue, fieldFormat.separatorType!!)
                    formattedValue = updatedFormattedValue
                    value = updatedValue
                }
            }

            if (value.isBlank()) {
                view.text?.clear()
                view.text?.append(formattedValue)
                return
            }
        }
        view.text?.clear()
        view.text?.append(formattedValue)
    }

    /**
     * With length 3, "12345" gives ("123", "45"); a shorter value such as "12" comes back whole
     * with an empty rest, which ends formatting.
     */
    private fun formatLength(value: String, length: Int): Pair<String, String> {
        var updatedValue = value

        return if (value.length >= length) {
            val subStringValue = value.substring(0, length)
            if (value.length >= subStringValue.length)
                updatedValue = value.substring(subStringValue.length)

            Pair(subStringValue, updatedValue)
        } else {
            Pair(value, "")
        }
    }

    /**
     * A separator the user typed at the start of the remaining input loses its first character, so
     * it is not doubled.
     */
    private fun formatSeparator(value: String, formattedValue: String, separatorType: String): Pair<String, String> {
        var updatedValue = value
        var updatedFormattedValue = formattedValue

        if (updatedValue.startsWith(DocumentFormSeparator.getValueByName(separatorType))) {
            updatedValue = updatedValue.removeRange(0, 1)
        }
        if (!updatedFormattedValue.endsWith(DocumentFormSeparator.getValueByName(separatorType)))
            updatedFormattedValue += DocumentFormSeparator.getValueByName(separatorType)

        return Pair(updatedFormattedValue, updatedValue)
    }
}
