/*
 * Binds a MultiLinkCheckBoxWidgetVm to the reverse checkbox layout, filling the title, subtitle
 * and description text, the checkbox state and the root visibility. Each of the four observables
 * (title, hidden, description, subtitle) owns one bit in mDirtyFlags. Bit 0x10 marks a new view
 * model and bit 0x20 marks a full invalidation. Change callbacks and setVm only set bits and
 * request a rebind. executeBindings then snapshots the bits, and every read-and-apply pair is
 * guarded by a mask made of its own bit plus 0x10 and 0x20. A change to one field therefore
 * rewrites only its own view.
 */
package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import obsavex.BR;
import obsavex.util.BindingUtil;

public class NcMultiLinkCheckboxReverseBindingImpl extends NcMultiLinkCheckboxReverseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id-only views: all five slots are bound views, which is why the constructor
        // clears the tag on every one of them.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public NcMultiLinkCheckboxReverseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root LinearLayout, and slots 1 to 4 hold the title, subtitle, description
        // and checkbox, as the casts in the private constructor show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NcMultiLinkCheckboxReverseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves four observed slots: title at 0, hidden at 1, description at 2 and subtitle at
        // 3. These indices must match the onFieldChange switch and the registration calls in
        // executeBindings.
        super(bindingComponent, root, 4
            , (android.widget.CheckBox) bindings[4]
            , (com.valdano.base.ui.view.expendableTextView.ExpandableTextView) bindings[3]
            , (com.valdano.base.ui.view.expendableTextView.ExpandableTextView) bindings[2]
            , (com.valdano.base.ui.view.expendableTextView.ExpandableTextView) bindings[1]
            );
        this.checkbox.setTag(null);
        this.descriptionTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleTextView.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is the full-invalidation bit. Every mask in executeBindings (0x31,
                // 0x30, 0x32, 0x34 and 0x38) contains it, so all views are rewritten.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending whenever any bit is set, including the all-ones starting value of
            // mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted. Any other id returns false and leaves the binding unchanged.
        if (BR.vm == variableId) {
            setVm((obsavex.viewmodel.MultiLinkCheckBoxWidgetVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable obsavex.viewmodel.MultiLinkCheckBoxWidgetVm Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Like 0x20, bit 0x10 appears in every mask. Replacing the view model therefore
            // refreshes all five views and re-registers all four observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id maps to one dirty bit: title 0 to 0x1, hidden 1 to 0x2, description
        // 2 to 0x4, and subtitle 3 to 0x8. An unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        // Only a whole-object change (BR._all) marks the title dirty. Returning true makes the
        // base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> Vm, int fieldId) {
        // Same pattern as the title callback, but it sets bit 0x2 for the hidden LiveData.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDescription(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        // Same pattern as the title callback, but it sets bit 0x4 for the description field.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSubtitle(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        // Same pattern as the title callback, but it sets bit 0x8 for the subtitle field.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and cleared under the lock, so changes made during this pass
            // start a new pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmHiddenViewGONEViewVISIBLE = 0;
        obsavex.viewmodel.MultiLinkCheckBoxWidgetVm vm = mVm;
        java.lang.String vmDescriptionGet = null;
        java.lang.String vmSubtitleGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmSubtitle = null;
        boolean vmHiddenGetValue = false;
        java.lang.Boolean vmGetRichCheckBoxMultiSelectComponentDataIsChecked = null;
        androidx.databinding.ObservableField<java.lang.String> vmTitle = null;
        boolean vmGetRichCheckBoxMultiSelectComponentDataIsChecked_1 = false;
        com.valdano.base.section.model.MultiLinkCheckBoxWidgetComponentData vmGetRichCheckBoxMultiSelectComponentData = null;
        androidx.databinding.ObservableField<java.lang.String> vmDescription = null;
        boolean vmGetRichCheckBoxMultiSelectComponentDataHideCheckbox_1 = false;
        java.lang.String vmTitleGet = null;
        java.lang.Boolean vmGetRichCheckBoxMultiSelectComponentDataHideCheckbox = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;

        // Mask 0x3f covers all six input bits. Each nested block then narrows the test to its own
        // field bit plus 0x10 and 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {



                // Example: after vm.title changes, dirtyFlags is 0x1. Only this block and the
                // final title update run, and 0x1 matches none of the other masks, so the hidden,
                // description and subtitle views stay untouched.
                if ((dirtyFlags & 0x31L) != 0) {

                        if (vm != null) {
                            // read vm.title
                            vmTitle = vm.getTitle();
                        }
                        // Moves the title observer to the current ObservableField, or removes it
                        // when the view model or field is null.
                        updateRegistration(0, vmTitle);


                        if (vmTitle != null) {
                            // read vm.title.get()
                            vmTitleGet = vmTitle.get();
                        }
                }

                // The component data is not observed, so this block runs only when the view model
                // is replaced or everything is invalidated.
                if ((dirtyFlags & 0x30L) != 0) {

                        if (vm != null) {
                            // read vm.richCheckBoxMultiSelectComponentData
                            vmGetRichCheckBoxMultiSelectComponentData = vm.getRichCheckBoxMultiSelectComponentData();
                        }


                        // When the component data is null, both flags stay null and unbox to false
                        // before they are applied to the checkbox.
                        if (vmGetRichCheckBoxMultiSelectComponentData != null) {
                            // read vm.richCheckBoxMultiSelectComponentData.hideCheckbox
                            vmGetRichCheckBoxMultiSelectComponentDataHideCheckbox = vmGetRichCheckBoxMultiSelectComponentData.getHideCheckbox();
                            // read vm.richCheckBoxMultiSelectComponentData.isChecked
                            vmGetRichCheckBoxMultiSelectComponentDataIsChecked = vmGetRichCheckBoxMultiSelectComponentData.isChecked();
                        }


                        // read safeUnbox(vm.richCheckBoxMultiSelectComponentData.hideCheckbox)
                        vmGetRichCheckBoxMultiSelectComponentDataHideCheckbox_1 = androidx.databinding.ViewDataBinding.safeUnbox(vmGetRichCheckBoxMultiSelectComponentDataHideCheckbox);
                        // read safeUnbox(vm.richCheckBoxMultiSelectComponentData.isChecked)
                        vmGetRichCheckBoxMultiSelectComponentDataIsChecked_1 = androidx.databinding.ViewDataBinding.safeUnbox(vmGetRichCheckBoxMultiSelectComponentDataIsChecked);
                }
                if ((dirtyFlags & 0x32L) != 0) {

                        if (vm != null) {
                            // read vm.hidden
                            vmHidden = vm.getHidden();
                        }
                        // The hidden LiveData uses observed slot 1, matching case 1 in
                        // onFieldChange.
                        updateLiveDataRegistration(1, vmHidden);


                        if (vmHidden != null) {
                            // read safeUnbox(vm.hidden.getValue())
                            vmHiddenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmHidden.getValue());
                        }
                        if((dirtyFlags & 0x32L) != 0) {
                            if(vmHiddenGetValue) {
                                    dirtyFlags |= 0x80L;
                            }
                            else {
                                    dirtyFlags |= 0x40L;
                            }
                        }


                        // read vm.hidden.getValue() ? View.GONE : View.VISIBLE
                        vmHiddenViewGONEViewVISIBLE = ((vmHiddenGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                if ((dirtyFlags & 0x34L) != 0) {

                        if (vm != null) {
                            // read vm.description
                            vmDescription = vm.getDescription();
                        }
                        // Registers the description field in slot 2. Passing null removes the
                        // previous observer.
                        updateRegistration(2, vmDescription);


                        if (vmDescription != null) {
                            // read vm.description.get()
                            vmDescriptionGet = vmDescription.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (vm != null) {
                            // read vm.subtitle
                            vmSubtitle = vm.getSubtitle();
                        }
                        // Registers the subtitle field in slot 3, matching case 3 in
                        // onFieldChange.
                        updateRegistration(3, vmSubtitle);


                        if (vmSubtitle != null) {
                            // read vm.subtitle.get()
                            vmSubtitleGet = vmSubtitle.get();
                        }
                }
        }
        // All writes happen after all reads. Each write uses the same mask as its read block, so a
        // view is written only when one of its inputs changed.
        if ((dirtyFlags & 0x34L) != 0) {

            obsavex.util.BindingUtil.setTextWithVisibility(this.descriptionTextView, vmDescriptionGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            BindingUtil.visibleUnless(this.checkbox, vmGetRichCheckBoxMultiSelectComponentDataHideCheckbox_1);
            // The standard setChecked adapter writes the checkbox only when its current checked
            // state differs from the new value.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, vmGetRichCheckBoxMultiSelectComponentDataIsChecked_1);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Applies the GONE or VISIBLE value computed in the hidden block.
            this.mboundView0.setVisibility(vmHiddenViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            obsavex.util.BindingUtil.setTextWithVisibility(this.subtitleTextView, vmSubtitleGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Receives the title text, which is null when the view model or the title field is
            // missing.
            obsavex.util.BindingUtil.setTextWithVisibility(this.titleTextView, vmTitleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
