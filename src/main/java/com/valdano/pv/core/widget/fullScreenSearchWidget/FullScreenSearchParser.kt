/*
 * Builds the full-screen search field from a view model by inflating the bound layout, wiring
 * observers and click listeners, restoring cached state and returning the styled view paired with
 * its view model. Tapping the field calls openFullSearch, and isFullSearchOpen then drives showing
 * or dismissing a dialog fragment whose selection callback passes the chosen item to
 * vm.updateData. The selectedItem, valid and helperText LiveData update the field's text, error
 * styling and helper text. A single shared instance is exposed through the companion object, so
 * searchDialog holds the dialog from the most recent open across every view this parser builds.
 */
package com.valdano.pv.core.widget.fullScreenSearchWidget

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.valdano.base.section.utils.SectionUtils
import com.valdano.pv.R
import com.valdano.pv.core.util.dismissWithStateCheck
import com.valdano.pv.core.util.getDialog
import com.valdano.pv.core.util.isActivityLive
import com.valdano.pv.databinding.FullPageSearchBinding
import kotlin.math.max
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class FullScreenSearchParser : ViewParser<FullScreenSearchVM, FullPageSearchBinding>() {

    /**
     * Assigned on each open by setUpSearchDialogFragment; closing checks isInitialized so a close
     * before the first open does nothing.
     */
    private lateinit var searchDialog: FullScreenSearchWidgetDialogFragment

    override fun createView(
        context: Context,
        vm: FullScreenSearchVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<FullPageSearchBinding, FullScreenSearchVM>
    ): Pair<View, BaseComponentVM> {
        val binding = DataBindingUtil.inflate<FullPageSearchBinding>(
            LayoutInflater.from(context), R.layout.full_page_search, parent, false
        )
        binding.lifecycleOwner = lifecycleOwner

        vm.init()
        binding.inputParent.helperText = vm.componentData.hintText
        binding.setVm(vm)

        // Observers and click listeners are attached before initFromCache runs, and styling is
        // applied last to the fully wired binding.
        setObserver(lifecycleOwner, vm, binding, context)
        setView(binding, vm)
        initFromCache(vm)
        return Pair(styleApplicator.applyStyle(binding, vm), vm)
    }

    private fun initFromCache(vm: FullScreenSearchVM) {
        vm.initFromCache()
    }

    private fun setObserver(
        lifecycleOwner: LifecycleOwner,
        vm: FullScreenSearchVM,
        binding: FullPageSearchBinding,
        context: Context
    ) {
        vm.isFullSearchOpen.observe(lifecycleOwner) {
            if (it) {
                handleFullSearchOpen(context, vm)
            } else {
                handleFullSearchClosed()
            }
        }

        vm.valid.observe(lifecycleOwner) { isValid ->
            if (!isValid && vm.isTouched.value == true) {
                handleInvalidState(context, binding)
            } else {
                handleValidState(context, vm, binding)
            }
        }

        vm.selectedItem.observe(lifecycleOwner) {
            it?.let { selectedItem ->
                var selectedCodeData = selectedItem.displayCodeName.orEmpty()
                binding.editText.setText(truncateTheString(selectedCodeData, binding))
            }
        }
        vm.helperText.observe(lifecycleOwner) {
            // Helper text from the view model is applied only when the layout shows none yet, and
            // applying it also turns the error state off.
            if (it != null && TextUtils.isEmpty(binding.inputParent.helperText)) {
                binding.inputParent.isErrorEnabled = false
                binding.inputParent.helperText = it
            }
        }
    }

    private fun handleFullSearchOpen(context: Context, vm: FullScreenSearchVM) {
        // A fresh dialog fragment and callback are built on every open, even when an existing
        // dialog is then reused.
        setUpSearchDialogFragment(vm)
        if (context is AppCompatActivity && SectionUtils.isActivityLive(context)) {
            val tag = "SEARCH_DIALOG"
            if (context.isActivityLive()) {
                val dialog = context.getDialog<FullScreenSearchWidgetDialogFragment>(tag)
                (dialog ?: searchDialog).run {
                    if (!isAdded)
                        show(context.supportFragmentManager, tag)
                }
            }
        }
    }

    private fun handleFullSearchClosed() {
        if (::searchDialog.isInitialized) {
            searchDialog.dismissWithStateCheck("SEARCH_DIALOG")
        }
    }

    private fun truncateTheString(str: String, binding: FullPageSearchBinding): String {
        var selectedCodeData = str
        // Text longer than the measured limit is cut to that limit and given an ellipsis: a limit
        // of 7 turns a 10-character name into its first 7 characters plus "...".
        selectedCodeData = if (selectedCodeData.length > getCharLimitOfString(
                selectedCodeData, binding.editText
            )
        ) {
            selectedCodeData.substring(
                0, kotlin.math.min(
                    getCharLimitOfString(selectedCodeData, binding.editText),
                    selectedCodeData.length
                )
            ) + "..."
        } else {
            selectedCodeData
        }
        return selectedCodeData
    }

    private fun handleInvalidState(
        context: Context,
        binding: FullPageSearchBinding
    ) {
        binding.inputParent.isErrorEnabled = true
        binding.inputParent.error = "This field is mandatory"
        binding.tvTitle.setTextColor(
            context.getColor(R.color.colorTextError)
        )
        binding.editText.background =
            ContextCompat.getDrawable(context, R.drawable.error_background_full_screen_search)
    }

    private fun handleValidState(
        context: Context,
        vm: FullScreenSearchVM,
        binding: FullPageSearchBinding
    ) {
        binding.inputParent.isErrorEnabled = false
        binding.inputParent.helperText = vm.helperText.value
        binding.tvTitle.setTextColor(
            context.getColor(R.color.colorTextPrimary)
        )
        binding.editText.background =
            ContextCompat.getDrawable(context, R.drawable.widget_v2_background)
    }
    /**
     * Estimates how many characters fit by scaling the length by field width over measured text
     * width, then subtracting 8: 10 characters measuring 200 px in a 300 px field give 10 × 1.5 −
     * 8 = 7. An empty string returns 1, and a field whose width is 0 returns 21.
     */
    private fun getCharLimitOfString(s: String, edt: EditText): Int {
        if (s.isEmpty()) {
            return 1
        }
        val textLength = edt.paint.measureText(s)
        if (edt.width == 0) {
            return 21
        }
        return max(0, (s.length * (edt.width / textLength)).toInt() - 8)
    }

    private fun setView(
        binding: FullPageSearchBinding,
        vm: FullScreenSearchVM
    ) {
        // Both the wrapper and the text field open the search, so a tap on either one starts it.
        binding.rlWrapper.setOnClickListener { vm.openFullSearch() }
        binding.editText.setOnClickListener { vm.openFullSearch() }
    }

    private fun setUpSearchDialogFragment(
        vm: FullScreenSearchVM,
    ) {
        searchDialog = FullScreenSearchWidgetDialogFragment.newInstance(
            vm.componentData, vm.sectionActionHandler
        )

        // The item chosen in the dialog is passed straight to vm.updateData.
        searchDialog.callBack = object : FullScreenSearchWidgetDialogFragment.SearchWidgetCallBack {
            override fun onItemSelected(selectedItem: SearchItem?) {
                vm.updateData(selectedItem)
            }
        }
    }

    override fun getType(): String {
        return "FULL_SCREEN_SEARCH_FIELD_V2"
    }

    companion object{
        val instance = FullScreenSearchParser()
    }
}
