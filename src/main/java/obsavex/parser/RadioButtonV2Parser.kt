/*
 * Builds a two-option radio widget in which each button's checked event maps to option index 0 or
 * 1 in the VM. Hiding the widget clears both buttons and sets the value to null, and a default
 * value checks the button whose text matches. The VM learns the selection only through the button
 * listeners, so programmatic checks also reach onValueChange.
 */
package obsavex.parser

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

import kotlin.jvm.JvmStatic

import obsavex.databinding.NcRadioButtonBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.RadioButtonVM

class RadioButtonV2Parser : ViewParser<RadioButtonVM, ViewDataBinding>() {

    companion object {
        @JvmStatic
        fun getInstance(): RadioButtonV2Parser {
            return RadioButtonV2Parser()
        }
    }

    override fun createView(
        context: Context,
        vm: RadioButtonVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<ViewDataBinding, RadioButtonVM>
    ): Pair<View, BaseComponentVM>? {

        val radioButtonBinding = NcRadioButtonBinding.inflate(LayoutInflater.from(context))
        vm.init()
        radioButtonBinding.setData(vm)
        radioButtonBinding.lifecycleOwner = lifecycleOwner

        // Only a change to checked is reported, and unchecking sends nothing, so the hidden
        // observer must send null itself after clearing both buttons.
        radioButtonBinding.rgBtn1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                vm.onValueChange(0)
            }
        }

        radioButtonBinding.rgBtn2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                vm.onValueChange(1)
            }
        }

        // Hiding the widget clears any selection
        vm.hidden.observe(lifecycleOwner, {
            if (it == true) {
                radioButtonBinding.rgBtn1.isChecked = false
                radioButtonBinding.rgBtn2.isChecked = false
                vm.onValueChange(null)
            }
        })

        // Example: a displayCodeName equal to radioButtonFirstText checks rgBtn1, whose listener
        // sends onValueChange(0); any other name, including null, checks rgBtn2 and sends 1.
        vm.defaultValueLiveData.observe(lifecycleOwner, {
            it?.let { optionValue ->
                if (optionValue.displayCodeName == vm.radioButtonFirstText) {
                    radioButtonBinding.rgBtn1.isChecked = true
                } else {
                    radioButtonBinding.rgBtn2.isChecked = true
                }
            }

        })

        return Pair<View, BaseComponentVM>(
            styleApplicator.applyStyle(
                radioButtonBinding,
                vm
            ),
            vm
        )
    }

    /**
     * The type string used to select this parser.
     */
    override fun getType(): String = "RADIO_BUTTON_V2"

}
