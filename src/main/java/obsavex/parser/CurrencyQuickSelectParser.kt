/*
 * Builds the currency quick-select widget from a CurrencyQuickSelectVm. createView inflates the
 * data-bound layout, initialises the view model, wires input handling and observers, applies any
 * emphasis effect, and returns the styled view paired with the view model. Typed text goes through
 * a TextWatcher into the view model, while losing focus and a debounced text flow trigger
 * validation. The validation message LiveData switches the caption under the field between red
 * error text and the secondary hint. Preset amount chips and the default value write into the same
 * amount field, so they feed the same change path as typing.
 */
package obsavex.parser

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.valdano.base.ui.util.Util

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

import obsavex.R
import obsavex.databinding.NcCurrencyQuickSelectBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.textInputAsFlow
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.CurrencyQuickSelectVm

class CurrencyQuickSelectParser : ViewParser<CurrencyQuickSelectVm, NcCurrencyQuickSelectBinding>() {
    override fun getType(): String = "CURRENCY_QUICK_SELECT"

    companion object {
        @JvmStatic
        fun getInstance() = CurrencyQuickSelectParser()
    }

    override fun createView(
        context: Context,
        currencyQuickSelectVm: CurrencyQuickSelectVm,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcCurrencyQuickSelectBinding, CurrencyQuickSelectVm>
    ): Pair<View, BaseComponentVM>? {
        val binding = DataBindingUtil.inflate<NcCurrencyQuickSelectBinding>(
            LayoutInflater.from(context), R.layout.nc_currency_quick_select,
            parent, false
        )

        // init runs before the view model is bound and before any listener or observer is
        // attached.
        currencyQuickSelectVm.init()
        binding.vm = currencyQuickSelectVm
        binding.lifecycleOwner = lifecycleOwner
        binding.hint = Util.getStringFromAttr(context, R.attr.enterAmountText)

        // initView sets the hint first, so the observers registered next can later replace it with
        // an error.
        initView(currencyQuickSelectVm, binding, lifecycleOwner)
        setUpObservers(lifecycleOwner, context, currencyQuickSelectVm, binding)
        applyUiEffect(currencyQuickSelectVm.getEffects(), binding)

        // The returned view is whatever the style applicator builds from the binding, not
        // necessarily binding.root.
        return Pair(
            styleApplicator.applyStyle(binding, currencyQuickSelectVm),
            currencyQuickSelectVm
        )
    }

    private fun setUpObservers(
        consultationLifecycleOwner: LifecycleOwner,
        context: Context,
        vm: CurrencyQuickSelectVm,
        binding: NcCurrencyQuickSelectBinding
    ) {
        vm.validationMsg.observe(consultationLifecycleOwner) {
            when {
                // A non-empty message is shown only if the field currently holds text or has
                // focus. For example, on first display with an empty, unfocused field, the hint
                // path runs instead.
                !TextUtils.isEmpty(it) && (vm.isEditedAtLeastOnce || vm.isHasFocus) -> {
                    with(binding.tvAmountErrorMessage) {
                        visibility = View.VISIBLE
                        text = it
                        setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.colorTextError
                            )
                        )
                    }
                    binding.title.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorTextError
                        )
                    )
                    // Amount in words is hidden while an error is shown; the else branch refreshes
                    // it.
                    binding.tvAmountInWords.visibility = View.GONE
                }
                else -> {
                    vm.updateAmountInWords(context)
                    setHintText(vm, binding)
                }
            }
        }

        // Chips are built once at setup from valueData, and nothing is added when it is null. Each
        // chip shows the display string but writes the plain amount parsed from the rupee string.
        vm.valueData?.let {
            for (value in it) {
                val displayingAmountInRupee = vm.getDisplayingAmountInRupee(value)
                val amountInRupee = vm.getAmountInRupee(value)
                val item = getAmountItem(
                    displayingAmountInRupee,
                    binding
                )

                // clear then append fires onTextChanged twice: first with empty text, which resets
                // isEditedAtLeastOnce, then with the chip amount.
                item?.setOnClickListener {
                    binding.etAmount.text?.clear()
                    binding.etAmount.text?.append(obsavex.util.Util.getAmountFromRupeeString(amountInRupee))
                }
                binding.flexLayout.addView(item)

                // Margins are set after addView because the item was inflated without a parent and
                // only gets layout params from flexLayout. If those params are not
                // MarginLayoutParams, the safe cast skips the margin.
                val tagMargins = context.resources.getDimensionPixelSize(
                    R.dimen.default_space_8
                )
                (item?.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                    0,
                    tagMargins,
                    tagMargins,
                    0
                )
            }
        }

        // A new default value replaces the field text the same way a chip click does.
        vm.defaultValue.observe(consultationLifecycleOwner, {
            binding.etAmount.text?.clear()
            binding.etAmount.text?.append(obsavex.util.Util.getAmountFromRupeeString(it))
        })

        // The !! throws if null is ever posted to this LiveData.
        vm.getFieldDataMutableLiveData().observe(consultationLifecycleOwner, {
            updateView(
                it!!,
                context,
                vm,
                binding
            )
        })
    }

    private fun initView(vm: CurrencyQuickSelectVm, binding: NcCurrencyQuickSelectBinding, lifecycleOwner: LifecycleOwner) {
        setHintText(vm, binding)

        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This flag tracks whether the field is non-empty right now, so clearing the field
                // sets it back to false.
                vm.isEditedAtLeastOnce = !TextUtils.isEmpty(s)
                vm.onValueChange(vm.extractAmountFromUserInput(s.toString()))
                // Any shown error is cleared on every change and comes back only when a later
                // check reports one.
                vm.removeErrorMessage()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // Losing focus runs validation, and gaining focus restores the hint.
        binding.etAmount.setOnFocusChangeListener { _, isHasFocus ->
            when {
                !isHasFocus -> vm.checkValidity()
                else -> setHintText(vm, binding)
            }
            // Set only after the branch above, so anything it triggers synchronously still sees
            // the previous focus state.
            vm.isHasFocus = isHasFocus
        }

        // The error check waits until input has paused for 500 ms, and each keystroke restarts the
        // wait. The collector runs in the lifecycleOwner's scope, so it ends with that owner.
        lifecycleOwner.lifecycleScope.launch {
            binding.etAmount.textInputAsFlow()
                .debounce(500)
                .collect {
                    vm.checkForErrorCase()
                }
        }
        // Title and amount-in-words styles are applied only when the component data provides them.
        vm.currencyQuickSelectComponentData.titleStyle?.let {
            with(obsavex.util.Util) { binding.title.applyStyle(it) }
        }
        vm.currencyQuickSelectComponentData.amountInWords?.style?.let {
            with(obsavex.util.Util) { binding.tvAmountInWords.applyStyle(it) }
        }

    }

    private fun setHintText(vm: CurrencyQuickSelectVm, binding: NcCurrencyQuickSelectBinding) {
        // The error caption view is reused for the hint, so this resets the error box and title
        // colour before showing or hiding the hint.
        vm.showErrorBox.value = false

        binding.title.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                R.color.colorTextPrimary
            )
        )
        if (TextUtils.isEmpty(vm.currencyQuickSelectComponentData.hintText)) {
            binding.tvAmountErrorMessage.visibility = View.GONE
        } else {
            with(binding.tvAmountErrorMessage) {
                visibility = View.VISIBLE
                text = vm.currencyQuickSelectComponentData.hintText
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorTextSecondary
                    )
                )
            }
        }

    }

    private fun getAmountItem(text: String, binding: NcCurrencyQuickSelectBinding): View {
        // It is inflated with a null parent, so it has no layout params until it is added to
        // flexLayout.
        val item = LayoutInflater.from(binding.root.context).inflate(R.layout.item_box_value, null)
        // The !! throws if item_box_value has no boxTv.
        with(item.findViewById<TextView>(R.id.boxTv)!!) {
            this.text = text
        }
        return item
    }

    private fun applyUiEffect(
        effects: List<String>?,
        binding: NcCurrencyQuickSelectBinding
    ) {
        effects?.forEach {
            // Only "EMPHASISED" is recognised, and it restyles both the prefix and the amount
            // field. Other values are ignored, and a null list does nothing.
            when (it) {
                "EMPHASISED" -> {
                    TextViewCompat.setTextAppearance(binding.etPrefix, R.style.NcCurrencyEmphasised)
                    TextViewCompat.setTextAppearance(binding.etAmount, R.style.NcCurrencyEmphasised)
                }
                else -> {}
            }
        }
    }
}
