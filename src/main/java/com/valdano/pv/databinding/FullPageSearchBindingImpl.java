/*
 * Keeps a search-bar layout in step with a FullScreenSearchVM by setting its title text, hint,
 * wrapper visibility, edit-text focusability and action-icon image. Setting the view model, or a
 * change in any of its five observables, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the object's lock and updates only the
 * views whose bits are set. Subscriptions to the view model's observables are renewed in slots 0
 * to 4 on each pass, and onFieldChange maps a slot number back to its flag bit.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

import obsavex.util.BindingUtil;

public class FullPageSearchBindingImpl extends FullPageSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These two views have ids but no bound expression, so they get slots 5 and 6 of the
        // bindings array, after the five bound views in slots 0 to 4.
        sViewsWithIds.put(R.id.clTitle, 5);
        sViewsWithIds.put(R.id.input_parent, 6);
    }

    public FullPageSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree from root and fills a 7-slot array, whose casts in the
        // private constructor fix which view feeds which superclass field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FullPageSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots, matching the five cases handled in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags removes the markers mapBindings used to find these views, so later tag
        // use by the app starts from null.
        this.actionIcon.setTag(null);
        this.editText.setTag(null);
        this.ivInfo.setTag(null);
        this.rlWrapper.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // The field initializer has already set every bit, and invalidateAll replaces that with
        // 0x40 alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops other pending bits. Nothing is lost, because
                // 0x40 is in every mask tested in executeBindings, so this one bit makes the next
                // pass read every view-model field and set every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x40, which only invalidateAll sets.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted, and any other id returns false with nothing stored. A value of
        // the wrong type fails the cast with ClassCastException.
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x20 is in each of the masks 0x61, 0x62, 0x64, 0x68 and 0x70, so a new view
            // model re-reads all five fields and moves every subscription to the new model's
            // observables.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration or updateLiveDataRegistration in
        // executeBindings. Slot n sets bit 1<<n, so slot 3 (editable) sets 0x8. An unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmEditable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmVerifiedLogo((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        // Only a BR._all notification marks the field dirty. Any other fieldId returns false and
        // leaves the flags unchanged, and the other four handlers follow the same rule.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHint(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEditable(androidx.lifecycle.LiveData<java.lang.Boolean> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmVerifiedLogo(androidx.databinding.ObservableField<java.lang.Integer> Vm, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits for the next rebind instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTitleGet = null;
        int vmVerifiedLogoGet = 0;
        com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchVM vm = mVm;
        boolean vmHiddenGet = false;
        java.lang.String vmHintGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmTitle = null;
        androidx.databinding.ObservableField<java.lang.Integer> vmVerifiedLogo = null;
        int vmHiddenGetGoneVisible = 0;
        boolean vmEditableGet = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmEditable = null;
        androidx.databinding.ObservableField<java.lang.String> vmHint = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;

        // Each mask is one field bit plus 0x20 (view model replaced) plus 0x40 (full invalidate).
        // For example, 0x61 = 0x1 | 0x20 | 0x40, so the title is re-read when it changes, when vm
        // is replaced, or on the first pass.
        if ((dirtyFlags & 0x61L) != 0) {


                if (vm != null) {
                    // read vm title
                    vmTitle = vm.getTitle();
                }
                // Registration runs even when vmTitle is null, so replacing vm with null drops the
                // old title subscription in slot 0.
                updateRegistration(0, vmTitle);


                if (vmTitle != null) {
                    // read vm.title.get()
                    vmTitleGet = vmTitle.get();
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {


                if (vm != null) {
                    // read vm hint
                    vmHint = vm.getHint();
                }
                updateRegistration(1, vmHint);


                if (vmHint != null) {
                    // read vm.hint.get()
                    vmHintGet = vmHint.get();
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {


                if (vm != null) {
                    // read vm hidden
                    vmHidden = vm.getHidden();
                }
                updateLiveDataRegistration(2, vmHidden);


                // read safeUnbox(vm.hidden.getValue())
                vmHiddenGet = androidx.databinding.ViewDataBinding.safeUnbox(vmHidden != null ? vmHidden.getValue() : null);
            if((dirtyFlags & 0x64L) != 0) {
                if(vmHiddenGet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read !safeUnbox(vm.hidden.getValue()) ? View.VISIBLE : View.GONE
                vmHiddenGetGoneVisible = ((vmHiddenGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x68L) != 0) {


                if (vm != null) {
                    // read vm editable
                    vmEditable = vm.getEditable();
                }
                updateLiveDataRegistration(3, vmEditable);


                // read safeUnbox(vm.editable.getValue())
                vmEditableGet = androidx.databinding.ViewDataBinding.safeUnbox(vmEditable != null ? vmEditable.getValue() : null);
        }
        if ((dirtyFlags & 0x70L) != 0) {


                if (vm != null) {
                    // read vm verifiedLogo
                    vmVerifiedLogo = vm.getVerifiedLogo();
                }
                updateRegistration(4, vmVerifiedLogo);


                // read safeUnbox(vm.verifiedLogo.get())
                vmVerifiedLogoGet = androidx.databinding.ViewDataBinding.safeUnbox(vmVerifiedLogo != null ? vmVerifiedLogo.get() : null);
        }
        // Only invalidateAll sets 0x40, so these fixed visibilities (action icon shown, info icon
        // gone) are applied only on a full refresh.
        if ((dirtyFlags & 0x40L) != 0) {

            this.actionIcon.setVisibility(android.view.View.VISIBLE);
            this.ivInfo.setVisibility(android.view.View.GONE);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            BindingUtil.setSrcCompat(this.actionIcon, vmVerifiedLogoGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // When editable is false or unset, the edit text is made non-focusable.
            this.editText.setFocusable(vmEditableGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.editText.setHint(vmHintGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.rlWrapper.setVisibility(vmHiddenGetGoneVisible);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            obsavex.util.BindingUtil.setTextWithVisibility(this.tvTitle, vmTitleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm.hint
        flag 2 (0x4L): vm.hidden
        flag 3 (0x8L): vm.editable
        flag 4 (0x10L): vm.verifiedLogo
        flag 5 (0x20L): vm
        flag 6 (0x40L): null
        flag 7 (0x80L): !safeUnbox(vm.hidden.getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): !safeUnbox(vm.hidden.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
