/*
 * Builds a dropdown field: it inflates the binding, binds the DropDownVM and wires LiveData
 * observers for the field value, requests to open the picker, and error messages. A showDropdown
 * emission opens a bottom sheet listing the values; picking one updates the view model, the shown
 * text and the dialog, in that order. Errors and helper text share the TextInputLayout, so each
 * path turns the other off first.
 */
package obsavex.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valdano.base.section.model.DropdownComponentData;
import com.valdano.base.section.model.request.fieldData.FieldData;
import com.valdano.base.section.model.request.fieldData.StringFieldData;
import com.valdano.base.ui.helper.DividerItemDecoration;

import java.util.List;

import obsavex.R;
import obsavex.databinding.NcBottomListBinding;
import obsavex.databinding.NcDropDownBinding;
import obsavex.style.applicator.BaseWidgetStyleApplicator;
import obsavex.view.BottomSheetAdapter;
import obsavex.viewmodel.BaseComponentVM;
import obsavex.viewmodel.DropDownVM;

public class DropDownParser extends ViewParser<DropDownVM, NcDropDownBinding> {

    public static DropDownParser getInstance() {
        return new DropDownParser();
    }

    @Override
    public Pair<View, BaseComponentVM> createView(@NonNull Context context,
                                                  @NonNull DropDownVM baseComponentVM,
                                                  ViewGroup parent,
                                                  @NonNull LifecycleOwner lifecycleOwner,
                                                  @NonNull BaseWidgetStyleApplicator<NcDropDownBinding, DropDownVM> styleApplicator) {
        // Inflated with no parent, so the parent argument is unused; the layout params are set by
        // hand below.
        NcDropDownBinding ncDropDownBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.nc_drop_down, null, false);
        ncDropDownBinding.setLifecycleOwner(lifecycleOwner);
        baseComponentVM.init();
        // init is called before setData, so the binding's first pass sees the initialised view
        // model.
        ncDropDownBinding.setData(baseComponentVM);
        // Every field-data emission is routed back into the view model through onValueChange, on
        // the given lifecycle owner.
        baseComponentVM.getFieldDataMutableLiveData().observe(lifecycleOwner, fieldData -> updateView(fieldData,context,baseComponentVM,ncDropDownBinding));
        // Gives the input layout full width and wrap-content height within its RelativeLayout
        // parent.
        ncDropDownBinding.inputParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Each emission builds and shows a new bottom sheet with the emitted list.
        baseComponentVM.getShowDropdown().observe(lifecycleOwner, values -> showSpinner(values,ncDropDownBinding,baseComponentVM,context));
        baseComponentVM.getErrorMessage().observe(lifecycleOwner, s -> {
            // A null or empty message counts as no error and falls back to the helper text.
            if (!TextUtils.isEmpty(s)) {
                ncDropDownBinding.inputParent.setErrorEnabled(true);
                ncDropDownBinding.inputParent.setHelperTextEnabled(false);
                ncDropDownBinding.inputParent.setError(s);
            } else {
                setHelperText(baseComponentVM, ncDropDownBinding);
            }
        });
        // With zero or one value there is nothing to choose, so all compound drawables on the
        // anchor are removed; a null list leaves them in place.
        if(baseComponentVM.getValues()!=null && baseComponentVM.getValues().size()<=1){
            ncDropDownBinding.anchor.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
        }
        return new Pair<>(styleApplicator.applyStyle(ncDropDownBinding, baseComponentVM), baseComponentVM);
    }

    private void setHelperText(DropDownVM baseComponentVM, NcDropDownBinding ncDropDownBinding) {
        ncDropDownBinding.inputParent.setErrorEnabled(false);
        // With no hint text, helper text is not re-enabled, so after an error is cleared the
        // helper stays off.
        if (!TextUtils.isEmpty(baseComponentVM.getDropdownComponentData().getHintText())) {
            ncDropDownBinding.inputParent.setHelperTextEnabled(true);
            ncDropDownBinding.inputParent.setHelperText(baseComponentVM.getDropdownComponentData().getHintText());
        }
    }

    @Override
    public String getType() {
        return "DROPDOWN";
    }

    public void updateView(FieldData fieldData, Context context, DropDownVM baseComponentVM, ViewDataBinding ncTextBoxBinding) {
        // Assumes the field data is a StringFieldData; any other subclass throws
        // ClassCastException here.
        baseComponentVM.onValueChange(((StringFieldData) fieldData).getValue());
    }

    private void showSpinner(List<DropdownComponentData.Value> values, NcDropDownBinding ncTextBoxBinding, DropDownVM dropDownVM, Context context) {
        // Uses the TranslucentBottomSheetDialog style; the dialog is local, so each call makes a
        // separate dialog.
        BottomSheetDialog spinnerDialog = new BottomSheetDialog(context, R.style.TranslucentBottomSheetDialog);
        NcBottomListBinding bottomListBinding = DataBindingUtil.bind(LayoutInflater.from(context).inflate(R.layout.nc_bottom_list, null));
        // DataBindingUtil.bind returns null when the inflated view is not a data-binding layout;
        // in that case no dialog is shown.
        if (bottomListBinding != null) {
            bottomListBinding.ivClose.setOnClickListener(view ->
                spinnerDialog.dismiss()
            );
            bottomListBinding.tvHeadline.setText(dropDownVM.getDropdownComponentData().getTitle());
            // The description row is only made visible when a description exists; otherwise it
            // keeps its layout visibility.
            if(dropDownVM.getDropdownComponentData().getDescription()!=null){
                bottomListBinding.description.setVisibility(View.VISIBLE);
                bottomListBinding.description.setText(dropDownVM.getDropdownComponentData().getDescription());
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            bottomListBinding.rvBottomSheet.setLayoutManager(layoutManager);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(
                    ContextCompat.getDrawable(context,R.drawable.divider),
                    false,
                    false,
                    0,
                    0
            );
            // The currently selected item code is read once, when the sheet is built, and passed
            // to the adapter with the values.
            BottomSheetAdapter bottomSheetAdapter = new BottomSheetAdapter(values, dropDownVM.getSelectedItemCode().get(),(position, value) -> {
                dropDownVM.onItemSelected(position);
                // The shown text is set directly on tvHint with the chosen value's display name,
                // next to the view model's own update.
                ncTextBoxBinding.tvHint.setText(value.getDisplayCodeName());
                spinnerDialog.dismiss();
                // The select action runs after the dialog is dismissed, so any follow-up it starts
                // happens with the sheet already gone.
                dropDownVM.executeOnSelectAction(value);
            });
            bottomListBinding.rvBottomSheet.setAdapter(bottomSheetAdapter);
            bottomListBinding.rvBottomSheet.addItemDecoration(itemDecoration);
            spinnerDialog.setContentView(bottomListBinding.getRoot());
            spinnerDialog.show();
        }
    }
}
