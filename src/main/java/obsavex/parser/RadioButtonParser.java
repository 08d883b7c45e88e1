/*
 * Builds a two-option radio widget that reports the chosen option to RadioButtonVM as index 0 or
 * 1. When the view model's hidden flag turns true, both buttons are unchecked and the value is
 * reset to null.
 */
package obsavex.parser;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import obsavex.databinding.NcRadioButtonBinding;
import obsavex.style.applicator.BaseWidgetStyleApplicator;
import obsavex.viewmodel.BaseComponentVM;
import obsavex.viewmodel.RadioButtonVM;

public class RadioButtonParser extends ViewParser<RadioButtonVM, ViewDataBinding> {

    @Override
    public Pair<View, BaseComponentVM> createView(@NonNull Context context,
                                                  @NonNull RadioButtonVM baseComponentVM,
                                                  ViewGroup parent,
                                                  @NonNull LifecycleOwner lifecycleOwner,
                                                  @NonNull BaseWidgetStyleApplicator<ViewDataBinding, RadioButtonVM> styleApplicator) {
        // Inflated with no parent, and no lifecycle owner is set on this binding.
        NcRadioButtonBinding ncRadioBtn = NcRadioButtonBinding.inflate(LayoutInflater.from(context));
        baseComponentVM.init();
        ncRadioBtn.setData(baseComponentVM);
        // Only a change to checked reports a value; the listener's false call on uncheck is
        // ignored, so the other button's uncheck sends nothing.
        ncRadioBtn.rgBtn1.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                baseComponentVM.onValueChange(0);
            }
        });
        ncRadioBtn.rgBtn2.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                baseComponentVM.onValueChange(1);
            }
        });
        // setChecked(false) calls the listeners with false, which they ignore, so null from the
        // next line is the only value sent; a false or null hidden value changes nothing.
        baseComponentVM.getHidden().observe(lifecycleOwner, isHidden -> {
            if (Boolean.TRUE.equals(isHidden)) {
                ncRadioBtn.rgBtn1.setChecked(false);
                ncRadioBtn.rgBtn2.setChecked(false);
                baseComponentVM.onValueChange(null);
            }
        });
        return new Pair<>(styleApplicator.applyStyle(ncRadioBtn, baseComponentVM), baseComponentVM );
    }

    @Override
    public String getType() {
        return "RADIO_BUTTON";
    }

    /**
     * Returns a new parser on every call.
     */
    public static RadioButtonParser getInstance() {
        return new RadioButtonParser();
    }
}
