/*
 * Builds the rich checkbox widget: it inflates a data-bound layout, ties it to a RichCheckboxVM,
 * and turns the part of the title marked with {{ and }} into a tappable link. State moves both
 * ways. Checking the box calls vm.onValueChange. Field data that the VM publishes comes back
 * through updateView and sets the VM's isChecked value. Tapping the link passes the component's
 * href to the VM's terms-and-conditions LiveData and sends an analytics event.
 */
package obsavex.parser;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.valdano.base.section.model.RichCheckboxComponentData;
import com.valdano.base.section.model.request.fieldData.BooleanFieldData;
import com.valdano.base.section.model.request.fieldData.FieldData;

import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import obsavex.R;
import obsavex.databinding.NcRichCheckboxBinding;
import obsavex.style.applicator.BaseWidgetStyleApplicator;
import obsavex.viewmodel.BaseComponentVM;
import obsavex.viewmodel.RichCheckboxVM;

/**
 * Parser class for Checkbox components used to parse a component and bind it with the view model
 */
public class RichCheckboxParser extends ViewParser<RichCheckboxVM, NcRichCheckboxBinding> {

    @Nullable
    @Override
    public Pair<View, BaseComponentVM> createView(@NonNull Context context, @NonNull RichCheckboxVM vm, @Nullable
            ViewGroup parent, @NonNull LifecycleOwner lifecycleOwner, @NonNull BaseWidgetStyleApplicator<NcRichCheckboxBinding, RichCheckboxVM> styleApplicator) {
        final NcRichCheckboxBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.nc_rich_checkbox, null, false);
        binding.setLifecycleOwner(lifecycleOwner);
        binding.setData(vm);
        vm.init();
        // Each field-data value the VM emits while the lifecycle owner is active is routed to
        // updateView.
        vm.getFieldDataMutableLiveData().observe(lifecycleOwner, s -> updateView(s, context, vm, binding));

        // The clickable part of the title is marked with {{ and }}
        String value = vm.getCheckboxComponentData().getTitle();
        int startIndex = value.indexOf("{{");
        // The end index moves back by 2 because removing the opening "{{" shifts every later
        // character two places left. For "Accept {{terms}} now", "{{" is at 7 and "}}" is at 14,
        // so the span covers 7 to 12, which is exactly "terms" in "Accept terms now". If "}}" is
        // absent, indexOf gives -1 and endIndex becomes -3.
        int endIndex = value.indexOf("}}") - 2;
        // Every marker is stripped, even when no span ends up being set.
        value = value.replace("{{", "").replace("}}", "");

        SpannableString spannableString = new SpannableString(value);
        final int action = 33;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // The link uses the paint's link colour and drops the default underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // The cast assumes the section component data is a RichCheckboxComponentData.
                RichCheckboxComponentData sectionComponentData = (RichCheckboxComponentData) vm.getSectionComponentData();
                vm.getOpenTermsAndCondition().setValue(sectionComponentData.getHref());
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("FIELD_DATA_TYPE", vm.getCheckboxComponentData().getFieldDataType());
                vm.sendAnalyticsEvent("FS_INS_TNC_TAPPED", hashMap);
            }
        };
        // If either marker is missing, no span is set and the whole title stays plain text.
        if (startIndex >= 0 && endIndex >= 0) {
            spannableString.setSpan(clickableSpan, startIndex, endIndex, action);
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) binding.cbTermsAndCondition.getLayoutParams();
        // Only the exact string "TOP" aligns the checkbox to the top; any other value, including
        // null, centres it.
        if (Objects.equals(vm.getCheckboxComponentData().getCheckboxAlignment(), "TOP")) {
            linearParams.gravity = Gravity.TOP;
        } else {
            linearParams.gravity = Gravity.CENTER;
        }
        binding.cbTermsAndCondition.setLayoutParams(linearParams);
        binding.tvTermsAndCondition.setText(spannableString);
        // A ClickableSpan only receives taps in a TextView that uses LinkMovementMethod.
        binding.tvTermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
        // Tapping the label toggles the checkbox, which then fires the change listener below.
        binding.tvTermsAndCondition.setOnClickListener(view -> binding.cbTermsAndCondition.toggle());
        binding.cbTermsAndCondition.setOnCheckedChangeListener((buttonView, isChecked) -> vm.onValueChange(isChecked));
        return new Pair<>(styleApplicator.applyStyle(binding, vm), vm);
    }

    /**
     * Update field data on the view
     *
     * @param fieldData      fieldData to be changed on the view layer
     * @param context        context of the view
     * @param vm             VM of the views
     * @param viewDataBinding binding of the view
     */
    public void updateView(@NotNull FieldData fieldData, @NotNull Context context, @NotNull RichCheckboxVM vm, @NotNull ViewDataBinding viewDataBinding) {
        super.updateView(fieldData, context, vm, viewDataBinding);
        // The field data must be a BooleanFieldData; any other type throws ClassCastException.
        BooleanFieldData booleanFieldData = (BooleanFieldData) fieldData;
        vm.getIsChecked().setValue(booleanFieldData.isValue());
    }

    @NotNull
    @Override
    public String getType() {
        return "RICH_CHECKBOX";
    }

    /**
     * Parser instance to be used
     *
     * @return parser to create rich checkbox components
     */
    public static RichCheckboxParser getInstance() {
        // Each call builds a new parser rather than returning a shared one.
        return new RichCheckboxParser();
    }
}
