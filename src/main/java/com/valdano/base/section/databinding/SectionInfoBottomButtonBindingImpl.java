package com.valdano.base.section.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.BR;
import com.valdano.base.section.R;
import com.valdano.base.section.view.bottomView.model.BottomComponentData;
import com.valdano.base.ui.progressButton.ProgressButton;

public class SectionInfoBottomButtonBindingImpl extends SectionInfoBottomButtonBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_button, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SectionInfoBottomButtonBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SectionInfoBottomButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ProgressButton) bindings[2]
            , (ImageView) bindings[1]
            );
        this.ivH2Hint.setTag(null);
        mboundView0 = (android.widget.LinearLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((BottomComponentData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(BottomComponentData Data) {
        this.mData = Data;
        synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BottomComponentData data = mData;
        BottomComponentData.InfoComponentData dataInfoComponentData = null;
        int hintVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.infoComponentData
                    dataInfoComponentData = data.getInfoComponentData();
                }
                // the hint opens the info block, so it shows only when there is one
                hintVisibility = dataInfoComponentData != null ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivH2Hint.setVisibility(hintVisibility);
        }
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
}
