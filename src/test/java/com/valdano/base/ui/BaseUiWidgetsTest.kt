package com.valdano.base.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.valdano.base.ui.progressButton.ProgressButton
import com.valdano.base.ui.view.expendableTextView.ExpandableTextView
import com.valdano.base.ui.view.timelineStepsView.StepsView
import com.valdano.lego.atoms.separator.PPSeparator
import com.valdano.lego.atoms.separator.PPSeparatorData
import com.valdano.lego.core.atoms.checkbox.PPCheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseUiWidgetsTest {

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        .also { activity.setContentView(it) }

    private fun <T : View> show(view: T, width: Int = ViewGroup.LayoutParams.MATCH_PARENT): T {
        root.addView(view, LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return view
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun texts(group: ViewGroup): List<TextView> = (0 until group.childCount).map { group.getChildAt(it) }
        .flatMap { if (it is TextView) listOf(it) else if (it is ViewGroup) texts(it) else emptyList() }

    @Test
    fun widgetsShowTheirStates() {
        // progress button: a click reaches the callback; in progress it hides its text and spins
        val button = show(ProgressButton(activity, null)).apply { setText("Continue"); isEnabled = true }
        var clicks = 0
        button.registerCallback(object : ProgressButton.Callback {
            override fun onActionButtonClicked() { clicks++ }
        })
        idle(1000) // past the button's debounce window
        texts(button).single().performClick()
        assertEquals(1, clicks)
        button.inProgress = true
        idle(1000)
        assertEquals(View.VISIBLE, (button.getChildAt(0) as ProgressBar).visibility)
        assertEquals(View.GONE, texts(button).single().visibility)

        // expandable text: cut to its lines with "more"; a tap on "more" shows it whole with "less"
        val full = (1..6).joinToString("\n") { "Line $it of the shop's note" }
        val expandable = show(ExpandableTextView(activity, null), 300).apply { maxCollapsedLines(2); setExpandableText(full) }
        expandable.viewTreeObserver.dispatchOnPreDraw()
        assertTrue(expandable.text.toString(), expandable.text.endsWith("... more"))
        (expandable.text as Spanned).getSpans(0, expandable.text.length, ClickableSpan::class.java).single().onClick(expandable)
        assertTrue(expandable.text.toString(), expandable.text.startsWith(full) && expandable.text.endsWith("less"))

        // steps view: one label a step, those after the completed one in the disabled colour
        val steps = show(StepsView(activity)).setLabels(arrayOf("Shop", "Documents", "Done"))
            .setProgressNumbers(arrayOf("1", "2", "3")).setDisabledTextColorIndicator(Color.GRAY).setCompletedPosition(1)
        steps.drawView()
        steps.draw(Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888)))
        val labels = texts(steps).filter { it.text.isNotEmpty() && it.parent is LinearLayout }
        assertEquals(listOf("Shop", "Documents", "Done"), labels.map { it.text.toString() })
        assertEquals(listOf(false, false, true), labels.map { it.currentTextColor == Color.GRAY })

        // lego separator: as wide as its parent, as high as its data says
        val separator = show(PPSeparator(activity).apply { setAtomData(PPSeparatorData(separatorHeightInDp = 2)) })
        assertEquals(1080, separator.measuredWidth)
        assertEquals((2 * activity.resources.displayMetrics.density).toInt(), separator.measuredHeight)
    }

    @Test
    fun legoCheckBoxFromALayoutTakesTheThemesCheckBoxStyle() {
        // the constructor a layout inflater calls
        val box = PPCheckBox(ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light), null)
        assertNotNull(box.buttonDrawable)
    }
}
