/*
 * Binds a dialog layout to a PopupData value: the title, description and both button texts are
 * read from it and written to their views, and the left button's text also drives the second
 * divider through BindingUtil. setData and invalidateAll each set their own bit in mDirtyFlags.
 * executeBindings takes and clears those bits under lock before updating the views. The
 * constructor ends with invalidateAll so the views are bound once even if setData is never called.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

import obsavex.util.BindingUtil;

public class NcDialogBindingImpl extends NcDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only divider1 is looked up by id, into slot 6; it has no expression, so unlike the other
        // views its tag is not cleared below.
        sViewsWithIds.put(R.id.divider1, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NcDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root, 1 to 5 are the tagged title, description, left button,
        // second divider and right button, and 6 is divider1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NcDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the NcDialogBinding constructor's parameters: slot 6 goes to
        // divider1 and slot 4 to divider2.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[4]
            , (Button) bindings[3]
            , (Button) bindings[5]
            , (TextView) bindings[1]
            );
        this.descTV.setTag(null);
        this.divider2.setTag(null);
        this.leftButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightButton.setTag(null);
        this.titleTV.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, accepted by the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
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
        if (BR.data == variableId) {
            setData((com.valdano.pv.core.widget.popupButton.PopupData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.valdano.pv.core.widget.popupButton.PopupData Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x1 marks data as changed; the OR keeps any invalidate-all bit already pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setData call during binding
        // leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataRightButtonText = null;
        java.lang.String dataDescription = null;
        java.lang.String dataLeftButtonText = null;
        com.valdano.pv.core.widget.popupButton.PopupData data = mData;
        java.lang.String dataTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data all four strings stay null, and each view is still given null.
                if (data != null) {
                    // read data.rightButtonText
                    dataRightButtonText = data.getRightButtonText();
                    // read data.description
                    dataDescription = data.getDescription();
                    // read data.leftButtonText
                    dataLeftButtonText = data.getLeftButtonText();
                    // read data.title
                    dataTitle = data.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descTV, dataDescription);
            // divider2 is driven by the left button's text, so it is rebound whenever the left
            // button's text is.
            BindingUtil.viewVisiblity(this.divider2, dataLeftButtonText);

            // Only the left button goes through setTextWithVisibility; the right button, title and
            // description use the plain TextViewBindingAdapter.setText.
            BindingUtil.setTextWithVisibility(this.leftButton, dataLeftButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightButton, dataRightButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTV, dataTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
