package com.valdano.base.ui.view.amountInput

import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import androidx.activity.ComponentActivity
import com.valdano.base.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AmountEditTextTest {

    @Test
    fun typedAmountIsGroupedAndWatchersHearThePlainNumber() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val field = AmountEditText(ContextThemeWrapper(activity, R.style.FormWidgetsTheme), null)
        val heard = mutableListOf<String>()
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                heard.add(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        field.setText("12345.5")
        assertEquals("12,345.5", field.text.toString())
        assertEquals("12345.5", heard.last())

        // a third decimal is refused: the last accepted text comes back
        field.setText("12,345.555")
        assertEquals("12,345.5", field.text.toString())
        assertEquals("Enter amount", field.hint.toString())
    }
}
