/*
 * Builds the selection-information-with-button widget: a header bound to a
 * SelectionInformationWithButtonVM, rows of key/value attributes, and a modify button that
 * dispatches the component's action through the VM's action handler. Rows come from the selection
 * data's key values. When a key-values context is present, setCollapsibleView keeps the first rows
 * visible and hides the rest behind an expand/collapse label. Effect strings restyle both the rows
 * and the widget through the two applyUiEffects overloads. createView calls vm.init() before
 * reading data, and calls vm.checkValidity() after all wiring, just before the style applicator
 * runs.
 */
package obsavex.parser;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;

import com.valdano.base.section.model.ProductAttributes;
import com.valdano.base.section.model.SelectionInformationWithButtonData;
import com.valdano.base.section.model.actions.MoveToBackAction;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import obsavex.R;
import obsavex.databinding.NcAttributeRowBinding;
import obsavex.databinding.NcSelectionInformationWithButtonWidgetBinding;
import obsavex.style.applicator.BaseWidgetStyleApplicator;
import obsavex.viewmodel.BaseComponentVM;
import obsavex.viewmodel.SelectionInformationWithButtonVM;

/**
 * Parser class for the selection information with button component
 * used to parse a component and bind it with the view model
 */
public class SelectionInformationWithButtonParser extends ViewParser<SelectionInformationWithButtonVM, NcSelectionInformationWithButtonWidgetBinding> {

    @Nullable
    @Override
    public Pair<View, BaseComponentVM> createView(@NonNull Context context, @NonNull SelectionInformationWithButtonVM vm, @Nullable
            ViewGroup parent, @NonNull LifecycleOwner lifecycleOwner, @NonNull BaseWidgetStyleApplicator<NcSelectionInformationWithButtonWidgetBinding, SelectionInformationWithButtonVM> stylerApplicator) {
        final NcSelectionInformationWithButtonWidgetBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.nc_selection_information_with_button_widget, null, false);
        binding.setLifecycleOwner(lifecycleOwner);
        binding.setData(vm);
        vm.init();
        // Rows are built only when selection data exists and has at least one key value; otherwise
        // the container's visibility is not touched here.
        if (vm.getSelectionInformationWithButtonData().getSelectionData() != null && !vm.getSelectionInformationWithButtonData().getSelectionData().getKeyValues().isEmpty()) {
            // Without a key-values context, every row goes straight into the always-shown
            // container.
            if (vm.getSelectionInformationWithButtonData().getSelectionData().getKeyValuesContext() == null) {
                for (ProductAttributes pitem : Objects.requireNonNull(Objects.requireNonNull(vm.getSelectionInformationWithButtonData().getSelectionData()).getKeyValues())) {
                    NcAttributeRowBinding productBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.nc_attribute_row, null, false);
                    // Each row gets the same effect list as the widget.
                    applyUiEffects(context, productBinding, vm.getSelectionInformationWithButtonData().getEffects());
                    productBinding.setData(pitem);
                    binding.container.addView(productBinding.getRoot());
                }
            } else {
                setCollapsibleView(vm, binding, context);
            }
            // Both branches reach this line, so the container is shown whenever any key value
            // exists.
            binding.container.setVisibility(View.VISIBLE);
        }
        binding.tvModify.setOnClickListener(view -> {
            // A tap does nothing unless both a handler and an action are set. The CTA event is
            // sent before the action is dispatched.
            if (vm.getActionHandler() != null && vm.getSelectionInformationWithButtonData().getAction() != null) {
                vm.sendCtaClickEvent();
                // A MOVE_BACK action is cast to MoveToBackAction and given the field data type as
                // analytics data before dispatch. Any other action is passed on unchanged.
                if ("MOVE_BACK".equals(vm.getSelectionInformationWithButtonData().getAction().getType())) {
                    MoveToBackAction moveToBackAction = (MoveToBackAction) vm.getSelectionInformationWithButtonData().getAction();
                    moveToBackAction.setAnalyticsData(vm.getSelectionInformationWithButtonData().getFieldDataType());
                    vm.getActionHandler().handleAction(moveToBackAction, null);
                } else {
                    vm.getActionHandler().handleAction(vm.getSelectionInformationWithButtonData().getAction(), null);
                }
            }
        });
        // Widget-level effects are applied after the rows are added.
        applyUiEffects(context, binding, vm.getSelectionInformationWithButtonData().getEffects());
        vm.checkValidity();
        return new Pair<>(stylerApplicator.applyStyle(binding, vm), vm);
    }

    /**
     * Colours one attribute row. With DARK_BACKGROUND, its three text views switch to the white
     * text colour. Other strings are ignored, and a null list leaves the row unchanged.
     */
    private void applyUiEffects(Context context, NcAttributeRowBinding binding, List<String> effects) {
        if (effects == null) {
            return;
        }
        for (String item : effects) {
            if (item.equals("DARK_BACKGROUND")) {
                binding.tvValue.setTextColor(ContextCompat.getColor(context, R.color.colorTextWhiteExclusive));
                binding.tvKey.setTextColor(ContextCompat.getColor(context, R.color.colorTextWhiteExclusive));
                binding.textView.setTextColor(ContextCompat.getColor(context, R.color.colorTextWhiteExclusive));
            }
        }
    }

    /**
     * Effects are applied in list order, so a list holding both DARK_BACKGROUND and EMPHASISED
     * gets the dark colours and the emphasised text. EMPHASISED sets the title, subtitle and
     * modify text to the 12 text dimension, with the title at style 0 and the other two at style
     * 1. Unknown strings are skipped.
     */
    private void applyUiEffects(Context context, NcSelectionInformationWithButtonWidgetBinding binding, List<String> effects) {
        if (effects == null) {
            return;
        }
        for (String effect : effects) {
            if (effect.equals("DARK_BACKGROUND")) {
                binding.widgetContainerView.setBackgroundColor(ContextCompat.getColor(context, R.color.toolbar_background));
                binding.tvModify.setTextColor(ContextCompat.getColor(context, R.color.lego_colorTextWhiteExclusive));
                binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.lego_colorTextLiteAlphaExclusive));
                binding.tvSubTitle.setTextColor(ContextCompat.getColor(context, R.color.lego_colorTextWhiteExclusive));
                binding.actionText.setTextColor(ContextCompat.getColor(context, R.color.lego_colorTextWhiteExclusive));
            } else if (effect.equals("EMPHASISED")) {
                setTextAppearance(binding.tvTitle, 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_text_12));
                setTextAppearance(binding.tvSubTitle, 1, context.getResources().getDimensionPixelSize(R.dimen.dimen_text_12));
                setTextAppearance(binding.tvModify, 1, context.getResources().getDimensionPixelSize(R.dimen.dimen_text_12));
            }
        }
    }

    /**
     * Keeps the current typeface family and changes only its style; in Typeface's constants, 0 is
     * NORMAL and 1 is BOLD. The size is set in pixels because callers pass getDimensionPixelSize
     * results, which are already pixels.
     */
    private void setTextAppearance(TextView textView, int typeface, float textSize) {
        Typeface tf = textView.getTypeface();
        textView.setTypeface(tf, typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Returns early when there is no selection data or no key values. getKeyValuesContext() is
     * read without a null check, so a context must be set, as the createView branch ensures.
     */
    private void setCollapsibleView(SelectionInformationWithButtonVM vm, NcSelectionInformationWithButtonWidgetBinding binding, Context context) {
        if (vm.getSelectionInformationWithButtonData().getSelectionData() == null || vm.getSelectionInformationWithButtonData().getSelectionData().getKeyValues().isEmpty()) {
            return;
        }
        SelectionInformationWithButtonData data = vm.getSelectionInformationWithButtonData().getSelectionData();

        List<ProductAttributes> keyValues = vm.getSelectionInformationWithButtonData().getSelectionData().getKeyValues();

        // The first rows up to the context count stay visible, the rest go into the collapsible container
        for (int itemIndx = 0; itemIndx < keyValues.size(); itemIndx++) {
            NcAttributeRowBinding productBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.nc_attribute_row, null, false);
            applyUiEffects(context, productBinding, vm.getSelectionInformationWithButtonData().getEffects());
            productBinding.setData(keyValues.get(itemIndx));
            // For example, five rows with a count of 2 put rows 0 and 1 in container and rows 2 to
            // 4 in collapsibleContainer. If the count is at or above the row count, the
            // collapsible part stays empty.
            if (itemIndx < data.getKeyValuesContext().getCount()) {
                binding.container.addView(productBinding.getRoot());
            } else {
                binding.collapsibleContainer.addView(productBinding.getRoot());
            }
        }
        // The extra rows start hidden, and the collapsed label is shown to match.
        binding.collapsibleContainer.setVisibility(View.GONE);
        binding.actionText.setText(data.getKeyValuesContext().getCollapsedText());
        binding.actionText.setOnClickListener(view -> {
            // The event carries the label shown before the tap, so a tap while collapsed reports
            // the collapsed text.
            vm.sendCollapsibleActionEvent(binding.actionText.getText().toString());
            if (binding.collapsibleContainer.getVisibility() == View.GONE) {
                binding.actionText.setText(data.getKeyValuesContext().getExpandedText());
                binding.collapsibleContainer.setVisibility(View.VISIBLE);
            } else {
                binding.actionText.setText(data.getKeyValuesContext().getCollapsedText());
                binding.collapsibleContainer.setVisibility(View.GONE);
            }
        });
    }

    @NotNull
    @Override
    public String getType() {
        return "SELECTION_INFORMATION_WITH_BUTTON";
    }

    /**
     * Parser instance to be used
     */
    public static SelectionInformationWithButtonParser getInstance() {
        // Each call returns a new parser rather than a shared one.
        return new SelectionInformationWithButtonParser();
    }


}
