/*
 * Binds a CurrencyQuickSelectVm and a hint string to a currency amount layout. The layout has a
 * title, a description, an amount field hint, a flex layout of values, an error-state amount row,
 * an amount-in-words label and root visibility. Setters and LiveData change callbacks OR bits into
 * mDirtyFlags under the instance lock and request a rebind. executeBindings then takes and clears
 * the flags, re-reads only the vm properties whose bits are set, re-registers the LiveData
 * observers in slots 0–4 and writes the matching views. Bits 0x1–0x10 are the five LiveData slots,
 * 0x20 is the vm, 0x40 is the hint and 0x80 is the full refresh.
 */
package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import obsavex.BR;
import obsavex.R;
import obsavex.util.BindingUtil;
import obsavex.viewmodel.CurrencyQuickSelectVm;

public class NcCurrencyQuickSelectBindingImpl extends NcCurrencyQuickSelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry no binding expression are found by id instead of by tag, landing at
        // indexes 7–9 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.amountContainer, 7);
        sViewsWithIds.put(R.id.etPrefix, 8);
        sViewsWithIds.put(R.id.tvAmountErrorMessage, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NcCurrencyQuickSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the bindings array size: indexes 0–6 are the tagged bound views and 7–9 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private NcCurrencyQuickSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the local observable field count, matching the five LiveData slots that
        // onFieldChange dispatches on. The casts rely on fixed indexes, for example bindings[7] is
        // amountContainer and bindings[9] is tvAmountErrorMessage.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (com.valdano.base.ui.view.amountInput.AmountEditText) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (com.valdano.base.ui.view.FlexboxLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // mapBindings located these views through their tags, so the tags are cleared once the
        // references are stored.
        this.description.setTag(null);
        this.etAmount.setTag(null);
        this.flexLayout.setTag(null);
        this.llAmountLayout.setTag(null);
        // The root layout is bound only so that vm.hidden can switch the whole row between GONE
        // and VISIBLE.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.tvAmountInWords.setTag(null);
        setRootTag(root);
        // Runs last so that the first executeBindings pass writes every view once all fields are
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x80 is part of every mask checked in
                // executeBindings, including 0xbf, 0xc0 and 0xa0, so it alone forces every branch.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed; this layout has no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare, so a caller can tell the variable
        // was not applied.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((CurrencyQuickSelectVm) variable);
        }
        else if (BR.hint == variableId) {
            setHint((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable CurrencyQuickSelectVm Vm) {
        // 0x20 appears in every vm-dependent mask (0xa1 to 0xb0 and 0xa0) but not in 0xc0, so a
        // new vm re-reads all vm properties while leaving the hint untouched.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setHint(@Nullable java.lang.String Hint) {
        // 0x40 appears only in 0xbf's complement and in 0xc0, so a hint change rewrites etAmount's
        // hint without touching any vm property.
        this.mHint = Hint;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.hint);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings;
        // returning true tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitleTextLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmDescription((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmShowErrorBox((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmAmountInWords((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitleTextLiveData(androidx.lifecycle.LiveData<java.lang.String> VmTitleTextLiveData, int fieldId) {
        // Only whole-object notifications mark the slot dirty; any other field id returns false
        // and schedules nothing.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> VmHidden, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeVmDescription(androidx.lifecycle.MutableLiveData<java.lang.String> VmDescription, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeVmShowErrorBox(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowErrorBox, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeVmAmountInWords(androidx.lifecycle.MutableLiveData<java.lang.String> VmAmountInWords, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock so a change arriving while views are
        // written sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> vmTitleTextLiveData = null;
        int vmHiddenDataBindingUtilGone = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmDescription = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmShowErrorBox = null;
        CurrencyQuickSelectVm vm = mVm;
        boolean vmShowErrorBoxDataBindingUtilSafeUnbox = false;
        java.lang.String vmDescriptionDataBindingUtilGetText = null;
        java.lang.String vmAmountInWordsGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmAmountInWords = null;
        boolean textUtilsIsNotEmptyVmAmountInWords = false;
        java.lang.String vmTitleTextLiveDataGetValue = null;
        java.util.List<com.valdano.base.section.model.Value> vmValueData = null;
        boolean vmValueDataComPhonepeBaseSectionModelValueIsEmpty = false;
        java.lang.String hint = mHint;
        boolean vmValueDataNullOrEmpty = false;
        boolean vmValueDataJavaLangObjectNull = false;
        boolean vmHiddenDataBindingUtilSafeUnbox = false;

        // 0xbf is every input bit except 0x40, because a hint-only change needs none of the vm
        // reads below.
        if ((dirtyFlags & 0xbfL) != 0) {

            if ((dirtyFlags & 0xa1L) != 0) {

                if (vm != null) {
                    // read vm.titleTextLiveData
                    vmTitleTextLiveData = vm.getTitleTextLiveData();
                }
                // Registering a null LiveData drops the observer on the previous one, so a removed
                // or replaced vm stops causing rebinds.
                updateLiveDataRegistration(0, vmTitleTextLiveData);


                if (vmTitleTextLiveData != null) {
                    // read vm.titleTextLiveData.getValue()
                    vmTitleTextLiveDataGetValue = vmTitleTextLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xa2L) != 0) {

                if (vm != null) {
                    // read vm.hidden
                    vmHidden = vm.getHidden();
                }
                updateLiveDataRegistration(1, vmHidden);


                // read ViewDataBinding.safeUnbox(vm.hidden.getValue())
                vmHiddenDataBindingUtilSafeUnbox = ViewDataBinding.safeUnbox((vmHidden != null) ? (vmHidden.getValue()) : (null));
                if((dirtyFlags & 0xa2L) != 0) {
                    if(vmHiddenDataBindingUtilSafeUnbox) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // read ViewDataBinding.safeUnbox(vm.hidden.getValue()) ? View.GONE : View.VISIBLE
                vmHiddenDataBindingUtilGone = ((vmHiddenDataBindingUtilSafeUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0xa4L) != 0) {

                if (vm != null) {
                    // read vm.description
                    vmDescription = vm.getDescription();
                }
                updateLiveDataRegistration(2, vmDescription);


                if (vmDescription != null) {
                    // read vm.description.getValue()
                    vmDescriptionDataBindingUtilGetText = vmDescription.getValue();
                }
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                if (vm != null) {
                    // read vm.showErrorBox
                    vmShowErrorBox = vm.getShowErrorBox();
                }
                updateLiveDataRegistration(3, vmShowErrorBox);


                // A null vm, LiveData or value unboxes to false, which clears the error state on
                // llAmountLayout.
                vmShowErrorBoxDataBindingUtilSafeUnbox = ViewDataBinding.safeUnbox((vmShowErrorBox != null) ? (vmShowErrorBox.getValue()) : (null));
            }
            if ((dirtyFlags & 0xb0L) != 0) {

                if (vm != null) {
                    // read vm.amountInWords
                    vmAmountInWords = vm.getAmountInWords();
                }
                updateLiveDataRegistration(4, vmAmountInWords);


                if (vmAmountInWords != null) {
                    // read vm.amountInWords.getValue()
                    vmAmountInWordsGetValue = vmAmountInWords.getValue();
                }

                // read !TextUtils.isEmpty(vm.amountInWords.getValue())
                textUtilsIsNotEmptyVmAmountInWords = !android.text.TextUtils.isEmpty(vmAmountInWordsGetValue);
            }
            // valueData is a plain getter, not LiveData, so it gets no observer slot and is
            // re-read only when the vm is replaced or everything is invalidated (mask 0xa0).
            if ((dirtyFlags & 0xa0L) != 0) {

                if (vm != null) {
                    // read vm.valueData
                    vmValueData = vm.getValueData();
                }


                // read vm.valueData == null
                vmValueDataJavaLangObjectNull = (vmValueData) == (null);
                if((dirtyFlags & 0xa0L) != 0) {
                    if(vmValueDataJavaLangObjectNull) {
                            // 0x400 is set only for a non-null list, which gates the isEmpty read
                            // below; 0x800 marks the null case.
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
        }
        // vm.valueData.isEmpty() is only read when the list is present
        if ((dirtyFlags & 0x400L) != 0) {

                if (vmValueData != null) {
                    // read vm.valueData.isEmpty()
                    vmValueDataComPhonepeBaseSectionModelValueIsEmpty = vmValueData.isEmpty();
                }
        }
        if ((dirtyFlags & 0xa0L) != 0) {

                // read vm.valueData == null ? true : vm.valueData.isEmpty()
                vmValueDataNullOrEmpty = ((vmValueDataJavaLangObjectNull) ? (true) : (vmValueDataComPhonepeBaseSectionModelValueIsEmpty));
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            BindingUtil.setTextWithVisibility(this.description, vmDescriptionDataBindingUtilGetText);
        }
        // 0xc0 is the hint bit plus full refresh.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.etAmount.setHint(hint);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            obsavex.util.BindingUtil.visibleUnless(this.flexLayout, vmValueDataNullOrEmpty);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            // The amount row's state follows showErrorBox, for example true when the vm reports an
            // error.
            BindingUtil.setSelectedStateBasedOnTextView(this.llAmountLayout, vmShowErrorBoxDataBindingUtilSafeUnbox);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            this.mboundView0.setVisibility(vmHiddenDataBindingUtilGone);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            BindingUtil.setTextWithVisibility(this.title, vmTitleTextLiveDataGetValue);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            // The text is written before the visibility is decided, so the label already holds the
            // current words when it becomes visible.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmountInWords, vmAmountInWordsGetValue);
            obsavex.util.BindingUtil.goneUnless(this.tvAmountInWords, textUtilsIsNotEmptyVmAmountInWords);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
