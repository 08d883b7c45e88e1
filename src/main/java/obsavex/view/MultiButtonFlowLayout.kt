/*
 * Shows one bordered TextView per visible named value, laid out in wrapping rows, and tracks each
 * button's on/off state in a Boolean array indexed by button position. Limits, error message and
 * default selection must be set before setButtonTextArray, because that call builds the views and
 * paints each one from the array. When min and max are both 1, clicks act like radio buttons;
 * otherwise each click toggles one button while the count stays within the maximum. After every
 * click the ActionHandler gets the same array instance, which this class keeps changing.
 */
package obsavex.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.valdano.base.section.model.Value
import com.valdano.base.ui.util.Util
import obsavex.R
import obsavex.util.NCUtils

class MultiButtonFlowLayout(context: Context, attrs: AttributeSet?) : FlowLayout(context, attrs) {

    private var maxSelectionAllowed = 1
    private var minSelectionAllowed = 1
    private var errorMessage = ""
    /**
     * Counts the true entries in the selection array; each select or deselect path adjusts it
     * rather than recounting.
     */
    private var selectedButtons = 0
    private var actionHandler: ActionHandler? = null
    private lateinit var buttonArray: Array<TextView?>
    private lateinit var isButtonSelectedArray: Array<Boolean>

    fun setMaxSelectionAllowed(maxSelection: Int) {
        this.maxSelectionAllowed = maxSelection
    }

    fun setMinSelectionAllowed(minSelection: Int) {
        this.minSelectionAllowed = minSelection
    }

    fun setErrorMessage(message: String) {
        this.errorMessage = message
    }

    /**
     * The array is kept by reference, so later clicks change the caller's array, and it must hold
     * at least as many entries as there are visible buttons.
     */
    fun setDefaultSelectedItems(selectedItems: Array<Boolean>) {
        this.isButtonSelectedArray = selectedItems
    }

    fun setButtonTextArray(values: List<Value>) {
        val buttonTexts = ArrayList<String>()
        // Values without a display name or not visible get no button, so indexes count only the
        // kept values: for A visible, B hidden and C visible, C becomes button 1.
        val filteredValues = values.filter { value ->
            value.displayCodeName != null && value.visible
        }
        for (value in filteredValues) {
            value.displayCodeName?.let { buttonTexts.add(it) }
        }
        if (!this::isButtonSelectedArray.isInitialized) {
            isButtonSelectedArray = Array(buttonTexts.size) { false }
        }
        setUpView(buttonTexts)
    }

    fun setActionHandler(actionHandler: ActionHandler) {
        this.actionHandler = actionHandler
    }

    private fun setUpView(textArray: List<String>) {
        // The count restarts at zero and is rebuilt from the selection array as the buttons are
        // created.
        buttonArray = arrayOfNulls(textArray.size)
        selectedButtons = 0

        for (i in textArray.indices) {
            val button = prepareView(textArray[i], i)
            // The button is stored before selectButton or deSelectButton runs, since both look it
            // up in this array to recolour it.
            buttonArray[i] = button
            if (isButtonSelectedArray[i]) {
                selectButton(i)
                selectedButtons++
            } else {
                deSelectButton(i)
            }
            addView(button)
        }
    }

    private fun prepareView(buttonText: String, position: Int): TextView {
        val button = TextView(context)
        val topPadding =
            NCUtils.convertDpToPixels(4, context)
        val sidePadding =
            NCUtils.convertDpToPixels(8, context)
        val cornerRadius =
            NCUtils.convertDpToPixels(3, context)
        val minimumWidth =
            NCUtils.convertDpToPixels(64, context)
        val minimumHeight =
            NCUtils.convertDpToPixels(28, context)

        button.setPadding(sidePadding, topPadding, sidePadding, topPadding)
        button.text = buttonText
        button.minWidth = minimumWidth
        button.minHeight = minimumHeight
        button.textAlignment = View.TEXT_ALIGNMENT_CENTER
        button.gravity = Gravity.CENTER
        button.setOnClickListener { onClick(position) }

        TextViewCompat.setTextAppearance(button, R.style.FlowButtonText)

        // Each button gets its own GradientDrawable, which the select and deselect paths cast back
        // from the background and recolour in place.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setStroke(
            3,
            Util.getColorFromAttr(
                context,
                android.R.attr.colorAccent
            )
        )
        drawable.cornerRadius = cornerRadius.toFloat()
        button.background = drawable

        return button
    }

    private fun onClick(position: Int) {
        // In radio mode the clicked button is selected even if it already was and all others are
        // cleared, so the count is exactly one.
        if (maxSelectionAllowed == 1 && minSelectionAllowed == 1) {
            for (i in buttonArray.indices) {
                if (i == position) {
                    selectButton(i)
                } else {
                    deSelectButton(i)
                }
            }
            selectedButtons = 1
        } else {
            updateSelectedButton(position)
        }
        // The handler is called even when the click changed nothing because the maximum was
        // reached.
        actionHandler?.onSelectionChange(isButtonSelectedArray, position)
    }

    private fun updateSelectedButton(position: Int) {
        if (isButtonSelectedArray[position]) {
            deSelectButton(position)
            selectedButtons--
        } else if (selectedButtons < maxSelectionAllowed) {
            selectButton(position)
            selectedButtons++
        } else {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    private fun deSelectButton(position: Int) {
        setButtonSelection(position, false)
        val button = buttonArray[position]
        if (button != null) {
            val drawable = button.background as GradientDrawable
            // The unselected look is a white fill, a 3 px accent border and accent text.
            drawable.setColor(ContextCompat.getColor(context, R.color.white))
            drawable.setStroke(
                3,
                Util.getColorFromAttr(
                    context,
                    android.R.attr.colorAccent
                )
            )
            button.background = drawable
            button.setTextColor(
                Util.getColorFromAttr(
                    context,
                    android.R.attr.colorAccent
                )
            )
        }
    }

    private fun selectButton(position: Int) {
        setButtonSelection(position, true)
        val button = buttonArray[position]
        if (button != null) {
            val drawable = button.background as GradientDrawable
            // The selected look is a green fill, a 1 px stroke in the same green and
            // colorTextWhiteExclusive text.
            drawable.setColor(ContextCompat.getColor(context, R.color.green_profit))
            drawable.setStroke(1, ContextCompat.getColor(context, R.color.green_profit))
            button.background = drawable
            button.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorTextWhiteExclusive
                )
            )
        }
    }

    private fun setButtonSelection(position: Int, isSelected: Boolean) {
        isButtonSelectedArray[position] = isSelected
    }

    interface ActionHandler {
        fun onSelectionChange(isButtonSelectedArray: Array<Boolean>, position: Int)
    }
}
