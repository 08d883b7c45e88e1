/*
 * Binds a ProductListItem to a refresh row: its title, its subtitle, and the action button's
 * label, which comes from the item's description. setValue marks bit 0x1 and invalidateAll marks
 * 0x2, each followed by a rebind request. executeBindings takes and clears the bits and, when
 * either is set, rewrites all three views. No field is observed, so later edits inside the item
 * show only after setValue or invalidateAll.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.productList.ProductListItem;

import obsavex.util.BindingUtil;

public class NcProductListRefreshBindingImpl extends NcProductListRefreshBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Puts the view with id divider into slot 4 of the 5 slots mapBindings fills; no
        // expression uses it.
        sViewsWithIds.put(R.id.divider, 4);
    }

    private long mDirtyFlags = -1L;

    public NcProductListRefreshBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private NcProductListRefreshBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as 3 to the button, 4 to the divider, 0 to the container, 2 to the subtitle
        // and 1 to the title.
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (View) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        // The divider is not reset here because it is found by id, not by a binding tag.
        this.actionButton.setTag(null);
        this.itemViewContainer.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.value == variableId) {
            setValue((com.valdano.pv.core.widget.productList.ProductListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setValue(@Nullable ProductListItem Value) {
        this.mValue = Value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.value);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String valueSubTitle = null;
        String valueTitle = null;
        String valueDescription = null;
        com.valdano.pv.core.widget.productList.ProductListItem value = mValue;

        // 0x3 holds both possible input bits, so every pass that has work re-reads all three
        // properties.
        if ((dirtyFlags & 0x3L) != 0) {


                if (value != null) {
                    // read value.subTitle
                    valueSubTitle = value.getSubTitle();
                    // read value.title
                    valueTitle = value.getTitle();
                    // read value.description
                    valueDescription = value.getDescription();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The button label is set with the standard TextViewBindingAdapter, while the two
            // texts go through BindingUtil.setTextWithVisibility.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, valueDescription);
            BindingUtil.setTextWithVisibility(this.tvSubtitle, valueSubTitle);
            BindingUtil.setTextWithVisibility(this.tvTitle, valueTitle);
        }
    }
}
