/*
 * Binds a DocumentNumberFieldVm and a MetaValue to the document number field layout, guided by
 * dirty-flag bits. setVm and setMetaValue store their value, set a bit in mDirtyFlags and request
 * a rebind. Five LiveData values read from the view model are registered as observed fields 0 to
 * 4, and their changes arrive through onFieldChange, which sets bits 0x1 to 0x10. executeBindings
 * snapshots and clears the bits, recomputes only the values whose bits are set, and pushes them to
 * the views. The setters, onFieldChange and executeBindings change mDirtyFlags only inside
 * synchronized blocks.
 */
package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.valdano.base.section.model.DocumentNumberFieldComponentData;
import com.valdano.base.section.model.defaultValue.DocumentVerification;

import java.util.List;

import obsavex.BR;
import obsavex.R;
import obsavex.util.BindingUtil;
import obsavex.viewmodel.DocumentNumberFieldVm;

public class NcDocumentNumberFieldBindingImpl extends NcDocumentNumberFieldBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 10 to 13 are found through this ID table. They are the loader, status icon, status
        // message and retry views, which receive no bound values here.
        sViewsWithIds.put(R.id.indefinite_loader, 10);
        sViewsWithIds.put(R.id.status_icon, 11);
        sViewsWithIds.put(R.id.status_msg, 12);
        sViewsWithIds.put(R.id.retry, 13);
    }
    @NonNull
    private final AppCompatTextView mboundView6;
    @NonNull
    private final TextView mboundView8;

    public NcDocumentNumberFieldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots cover the indices 0 to 13 used by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private NcDocumentNumberFieldBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observed fields match the LiveData ids 0 to 4 handled in onFieldChange. The slots
        // follow the base constructor's parameter order, not slot order, so wrapper receives slot
        // 0, the root.
        super(bindingComponent, root, 5
            , (AppCompatEditText) bindings[2]
            , (LottieAnimationView) bindings[10]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[13]
            , (AppCompatImageView) bindings[11]
            , (TextView) bindings[12]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        this.etDocumentNumber.setTag(null);
        this.llErrorField.setTag(null);
        this.llMetaData.setTag(null);
        this.mboundView6 = (AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.progress.setTag(null);
        this.tvErrorMessage.setTag(null);
        this.tvHintText.setTag(null);
        this.tvTitleMessage.setTag(null);
        this.wrapper.setTag(null);
        setRootTag(root);
        // Sets bit 0x100, which every input mask in executeBindings includes, so the first pass
        // computes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: a full refresh replaces any bits already pending,
                // since 0x100 covers all of them.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown variable ids return false so the caller can tell that the variable does not
        // belong to this layout.
        if (BR.vm == variableId) {
            setVm((DocumentNumberFieldVm) variable);
        }
        else if (BR.metaValue == variableId) {
            setMetaValue((DocumentVerification.MetaValue) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable DocumentNumberFieldVm Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x20 marks a new view model. Every vm-derived mask includes it, but the
            // metaValue mask 0x180 does not.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    public void setMetaValue(@Nullable DocumentVerification.MetaValue MetaValue) {
        this.mMetaValue = MetaValue;
        synchronized(this) {
            // Bit 0x80 is tested only by the 0x180 mask, so a new MetaValue refreshes just the
            // slot 8 text view.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.metaValue);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the slots passed to updateLiveDataRegistration in executeBindings. A true
        // result asks the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmLoadingState((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeVmShowErrorBox((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeVmValidationMsg((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeVmHidden((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeVmDocumentDetailML((MutableLiveData<List<DocumentVerification.MetaValue>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmLoadingState(MutableLiveData<String> VmLoadingState, int fieldId) {
        // LiveData changes arrive as BR._all. Each handler sets its own bit: loading state 0x1,
        // error box 0x2, validation message 0x4, hidden 0x8, detail list 0x10.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowErrorBox(MutableLiveData<Boolean> VmShowErrorBox, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmValidationMsg(MutableLiveData<String> VmValidationMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHidden(LiveData<Boolean> VmHidden, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDocumentDetailML(MutableLiveData<List<DocumentVerification.MetaValue>> VmDocumentDetailML, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and reset under the lock, so a change that arrives while the
            // views are being updated sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are copied to locals once, so the whole pass works on one pair of values
        // even if a setter runs in the meantime.
        DocumentNumberFieldVm vm = mVm;
        DocumentVerification.MetaValue metaValue = mMetaValue;
        String vmLoadingState;
        boolean vmLoadingStateEqualsSuccessful;
        boolean vmLoadingStateEqualsLoading;
        boolean vmLoadingStateEqualsError;
        boolean vmShowErrorBox;
        int tvTitleMessageColor;
        boolean vmDocumentNumberFieldComponentDataEditable;
        String vmDocumentNumberFieldComponentDataHintText;
        String vmDocumentNumberFieldComponentDataPlaceholder;
        String vmValidationMsg;
        String vmDocumentNumberFieldComponentDataLoaderMessage;
        boolean vmHidden;
        String vmDocumentNumberFieldComponentDataTitle;
        String vmDocumentValue;
        int vmKeyboardType;

        // Mask 0x13f covers the five LiveData bits, the vm bit 0x20 and the full-refresh bit
        // 0x100; when none is set, only the metaValue text can change. Example: if only the
        // validation message changed, the flags are 0x4, so only the 0x124 block runs and only
        // tvErrorMessage is updated.
        if ((dirtyFlags & 0x13fL) != 0) {
            if ((dirtyFlags & 0x131L) != 0) {
                // Registering again on each pass moves the observer to the LiveData of the current
                // view model; with a null vm, null is passed for slot 0.
                LiveData<String> vmLoadingStateLiveData = (vm != null) ? vm.getLoadingState() : null;
                updateLiveDataRegistration(0, vmLoadingStateLiveData);
                vmLoadingState = (vmLoadingStateLiveData != null) ? vmLoadingStateLiveData.getValue() : null;
                // Derived bits record branch outcomes for the later steps: 0x400 when the state
                // equals SUCCESSFUL, 0x200 otherwise. The detail list is read only under 0x400.
                vmLoadingStateEqualsSuccessful = "SUCCESSFUL".equals(vmLoadingState);
                if (vmLoadingStateEqualsSuccessful) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                // LOADING and ERROR feed only the enabled, error-field and progress outputs, which
                // depend on 0x121, so a detail-list change alone (0x10) skips these checks.
                if ((dirtyFlags & 0x121L) != 0) {
                    vmLoadingStateEqualsLoading = "LOADING".equals(vmLoadingState);
                    vmLoadingStateEqualsError = "ERROR".equals(vmLoadingState);
                    // Bit 0x1000 (ERROR) switches on the document value check further down; 0x800
                    // marks any other state.
                    if (vmLoadingStateEqualsError) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                } else {
                    vmLoadingStateEqualsLoading = false;
                    vmLoadingStateEqualsError = false;
                }
            } else {
                vmLoadingStateEqualsSuccessful = false;
                vmLoadingState = null;
                vmLoadingStateEqualsLoading = false;
                vmLoadingStateEqualsError = false;
            }

            // These are plain getters, not LiveData, so they refresh only when the view model is
            // replaced or all views are invalidated.
            if ((dirtyFlags & 0x120L) != 0 && vm != null) {
                vmDocumentValue = vm.getDocumentValue();
                vmKeyboardType = vm.getKeyboardType();
            } else {
                vmDocumentValue = null;
                vmKeyboardType = 0;
            }

            if ((dirtyFlags & 0x122L) != 0) {
                LiveData<Boolean> vmShowErrorBoxLiveData = (vm != null) ? vm.getShowErrorBox() : null;
                updateLiveDataRegistration(1, vmShowErrorBoxLiveData);
                // safeUnbox turns a null Boolean into false, so a missing value counts as no error
                // box.
                vmShowErrorBox = ViewDataBinding.safeUnbox((vmShowErrorBoxLiveData != null) ? vmShowErrorBoxLiveData.getValue() : null);
                if (vmShowErrorBox) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
                // The title uses the error color while the error box is shown and the primary fill
                // color otherwise.
                tvTitleMessageColor = vmShowErrorBox
                        ? ViewDataBinding.getColorFromResource(tvTitleMessage, R.color.colorTextError)
                        : ViewDataBinding.getColorFromResource(tvTitleMessage, R.color.colorFillPrimary);
            } else {
                tvTitleMessageColor = 0;
                vmShowErrorBox = false;
            }

            if ((dirtyFlags & 0x124L) != 0) {
                LiveData<String> vmValidationMsgLiveData = (vm != null) ? vm.getValidationMsg() : null;
                updateLiveDataRegistration(2, vmValidationMsgLiveData);
                vmValidationMsg = (vmValidationMsgLiveData != null) ? vmValidationMsgLiveData.getValue() : null;
            } else {
                vmValidationMsg = null;
            }

            if ((dirtyFlags & 0x128L) != 0) {
                LiveData<Boolean> vmHiddenLiveData = (vm != null) ? vm.getHidden() : null;
                updateLiveDataRegistration(3, vmHiddenLiveData);
                // A null hidden value unboxes to false, so the wrapper is not treated as hidden.
                vmHidden = ViewDataBinding.safeUnbox((vmHiddenLiveData != null) ? vmHiddenLiveData.getValue() : null);
            } else {
                vmHidden = false;
            }

            if ((dirtyFlags & 0x121L) != 0) {
                // Editable is read whenever the loading state may have changed, because the
                // enabled state combines it with the not-LOADING check.
                DocumentNumberFieldComponentData vmDocumentNumberFieldComponentData =
                        (vm != null) ? vm.getDocumentNumberFieldComponentData() : null;
                vmDocumentNumberFieldComponentDataEditable = ViewDataBinding.safeUnbox(
                        (vmDocumentNumberFieldComponentData != null) ? vmDocumentNumberFieldComponentData.getEditable() : null);
                if (vmDocumentNumberFieldComponentDataEditable) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                // Hint, title, loader message and placeholder come from plain getters and are read
                // again only under the vm or full-refresh bits.
                if ((dirtyFlags & 0x120L) != 0 && vmDocumentNumberFieldComponentData != null) {
                    vmDocumentNumberFieldComponentDataHintText = vmDocumentNumberFieldComponentData.getHintText();
                    vmDocumentNumberFieldComponentDataTitle = vmDocumentNumberFieldComponentData.getTitle();
                    vmDocumentNumberFieldComponentDataLoaderMessage = vmDocumentNumberFieldComponentData.getLoaderMessage();
                    vmDocumentNumberFieldComponentDataPlaceholder = vmDocumentNumberFieldComponentData.getPlaceholder();
                } else {
                    vmDocumentNumberFieldComponentDataLoaderMessage = null;
                    vmDocumentNumberFieldComponentDataTitle = null;
                    vmDocumentNumberFieldComponentDataHintText = null;
                    vmDocumentNumberFieldComponentDataPlaceholder = null;
                }
            } else {
                vmDocumentNumberFieldComponentDataLoaderMessage = null;
                vmDocumentNumberFieldComponentDataTitle = null;
                vmDocumentNumberFieldComponentDataHintText = null;
                vmDocumentNumberFieldComponentDataPlaceholder = null;
                vmDocumentNumberFieldComponentDataEditable = false;
            }
        } else {
            tvTitleMessageColor = 0;
            vmDocumentNumberFieldComponentDataLoaderMessage = null;
            vmKeyboardType = 0;
            vmDocumentNumberFieldComponentDataTitle = null;
            vmLoadingStateEqualsSuccessful = false;
            vmLoadingState = null;
            vmLoadingStateEqualsLoading = false;
            vmLoadingStateEqualsError = false;
            vmDocumentNumberFieldComponentDataHintText = null;
            vmDocumentNumberFieldComponentDataPlaceholder = null;
            vmShowErrorBox = false;
            vmDocumentValue = null;
            vmDocumentNumberFieldComponentDataEditable = false;
            vmHidden = false;
            vmValidationMsg = null;
        }

        String metaValueDisplayValue;
        // Checks both the flag and a null MetaValue; with a null MetaValue the slot 8 text is set
        // from null.
        if ((dirtyFlags & 0x180L) != 0 && metaValue != null) {
            metaValueDisplayValue = metaValue.getDisplayValue();
        } else {
            metaValueDisplayValue = null;
        }

        // Only evaluated when the loading state is "ERROR"
        boolean vmDocumentValueNotEmpty;
        // The document value is read again here because the earlier read happens only under 0x120;
        // on a loading-state-only change (0x1) it would still be null. A null value counts as
        // non-empty, since only a non-null empty string gives false.
        if ((dirtyFlags & 0x1000L) != 0) {
            if (vm != null) {
                vmDocumentValue = vm.getDocumentValue();
            }
            vmDocumentValueNotEmpty = !((vmDocumentValue != null) ? vmDocumentValue.isEmpty() : false);
        } else {
            vmDocumentValueNotEmpty = false;
        }

        // Only evaluated when the loading state is "SUCCESSFUL"
        boolean vmDocumentDetailMLNotEmpty;
        if ((dirtyFlags & 0x400L) != 0) {
            // Observed field 4 is registered again only on passes where the state is SUCCESSFUL.
            LiveData<List<DocumentVerification.MetaValue>> vmDocumentDetailMLLiveData =
                    (vm != null) ? vm.getDocumentDetailML() : null;
            updateLiveDataRegistration(4, vmDocumentDetailMLLiveData);
            List<DocumentVerification.MetaValue> vmDocumentDetailML =
                    (vmDocumentDetailMLLiveData != null) ? vmDocumentDetailMLLiveData.getValue() : null;
            // As with the document value, a null list counts as non-empty.
            vmDocumentDetailMLNotEmpty = !((vmDocumentDetailML != null) ? vmDocumentDetailML.isEmpty() : false);
        } else {
            vmDocumentDetailMLNotEmpty = false;
        }

        // Computed only when the editable bit 0x10000 was set in this pass, so a non-editable
        // field stays disabled whatever the state.
        boolean vmLoadingStateNotLoading = (dirtyFlags & 0x10000L) != 0 && !"LOADING".equals(vmLoadingState);
        // Overrides the list check unless the loading state was evaluated and equals SUCCESSFUL.
        // Example: with state LOADING and a non-empty list, the value passed for llMetaData is
        // false.
        if ((dirtyFlags & 0x131L) == 0 || !vmLoadingStateEqualsSuccessful) {
            vmDocumentDetailMLNotEmpty = false;
        }

        boolean showErrorField;
        boolean documentNumberEnabled;
        if ((dirtyFlags & 0x121L) != 0) {
            // Example: state ERROR with document value "123" gives true; ERROR with "" gives
            // false.
            showErrorField = vmLoadingStateEqualsError && vmDocumentValueNotEmpty;
            // Example: editable true and state LOADING gives false, so input is disabled while
            // loading.
            documentNumberEnabled = vmDocumentNumberFieldComponentDataEditable && vmLoadingStateNotLoading;
        } else {
            documentNumberEnabled = false;
            showErrorField = false;
        }

        if ((dirtyFlags & 0x122L) != 0) {
            // The error box state drives the input's selected-state helper and the title color
            // together.
            BindingUtil.setSelectedStateBasedOnTextView(this.etDocumentNumber, vmShowErrorBox);
            this.tvTitleMessage.setTextColor(tvTitleMessageColor);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            this.etDocumentNumber.setEnabled(documentNumberEnabled);
            obsavex.util.BindingUtil.goneUnless(this.llErrorField, showErrorField);
            // The progress view is tied only to the LOADING state.
            obsavex.util.BindingUtil.goneUnless(this.progress, vmLoadingStateEqualsLoading);
        }
        // Texts and input settings taken from the view model are pushed only when the vm changes
        // or all views are refreshed.
        if ((dirtyFlags & 0x120L) != 0) {
            this.etDocumentNumber.setHint(vmDocumentNumberFieldComponentDataPlaceholder);
            TextViewBindingAdapter.setText(this.etDocumentNumber, vmDocumentValue);
            BindingUtil.setTextWithVisibility(this.mboundView6, vmDocumentNumberFieldComponentDataLoaderMessage);
            BindingUtil.setTextWithVisibility(this.tvHintText, vmDocumentNumberFieldComponentDataHintText);
            BindingUtil.setTextWithVisibility(this.tvTitleMessage, vmDocumentNumberFieldComponentDataTitle);
            // setInputType exists from API level 3, so platforms below that skip this call.
            if (getBuildSdkInt() >= 3) {
                this.etDocumentNumber.setInputType(vmKeyboardType);
            }
        }
        if ((dirtyFlags & 0x131L) != 0) {
            // Runs on loading-state, detail-list, vm or full-refresh changes, since any of these
            // can change the list check.
            obsavex.util.BindingUtil.goneUnless(this.llMetaData, vmDocumentDetailMLNotEmpty);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            BindingUtil.setTextWithVisibility(this.mboundView8, metaValueDisplayValue);
        }
        if ((dirtyFlags & 0x124L) != 0) {
            BindingUtil.setTextWithVisibility(this.tvErrorMessage, vmValidationMsg);
        }
        if ((dirtyFlags & 0x128L) != 0) {
            // The wrapper's visibility follows the hidden flag alone.
            obsavex.util.BindingUtil.visibleUnless(this.wrapper, vmHidden);
        }
    }
    /**
     * After construction, only bits up to 0x100 are stored here; the higher bits exist only in the
     * local copy inside executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
