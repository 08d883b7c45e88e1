/*
 * Binds one document choice row to a DocumentTypes item. The name goes into the text view, the
 * document image is hidden when the item has no image URL, and the select icon switches between a
 * tick and an outline circle. Only setItem and invalidateAll mark the row dirty. The item's own
 * fields are not observed, so changing them on the same object takes effect only after setItem is
 * called again or the row is invalidated.
 */
package com.valdano.pv.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.mediaUploadWidget.DocumentTypes;

import obsavex.util.BindingUtil;

public class ItemDocumentSelectionBindingImpl extends ItemDocumentSelectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null: the layout has no includes and no id-only views, so mapBindings fills
        // just the four bound slots 0 to 3.
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public ItemDocumentSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDocumentSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots means no observable is ever registered, which is why
        // onFieldChange has no cases and always returns false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            );
        this.ivDocumentImage.setTag(null);
        this.ivSelect.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDocumentName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 alone makes the single test mask 0x3 true, so the first pass fills every
                // view.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is accepted; any other id returns false and stores nothing.
        if (BR.item == variableId) {
            setItem((DocumentTypes) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable DocumentTypes Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DocumentTypes item = mItem;
        boolean itemImageUrlIsNotNull = false;
        String itemImageUrl = null;
        String itemName = null;
        boolean itemIsSelected = false;
        Drawable ivSelectAndroidDrawableIcPvRadioButtonTickIvSelectAndroidDrawableIcPvOutlineCircle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the URL and name null and the selection false, so the row
                // shows the outline circle, no name and a hidden document image.
                if (item != null) {
                    // read item.imageUrl
                    itemImageUrl = item.getImageUrl();
                    // read item.isSelected
                    itemIsSelected = item.isSelected();
                    // read item.name
                    itemName = item.getName();
                }


                // read item.imageUrl != null
                itemImageUrlIsNotNull = itemImageUrl != null;
            if((dirtyFlags & 0x3L) != 0) {
                // Bits 0x8 and 0x4 only note which drawable was picked and are not read later in
                // this pass.
                if(itemIsSelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read item.isSelected ? @drawable/ic_pv_radio_button_tick : @drawable/ic_pv_outline_circle
            ivSelectAndroidDrawableIcPvRadioButtonTickIvSelectAndroidDrawableIcPvOutlineCircle = AppCompatResources.getDrawable(ivSelect.getContext(),
                    itemIsSelected ? R.drawable.ic_pv_radio_button_tick : R.drawable.ic_pv_outline_circle);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All three views are written together because they depend on the same flag group.
            BindingUtil.goneUnless(this.ivDocumentImage, itemImageUrlIsNotNull);
            ImageViewBindingAdapter.setImageDrawable(this.ivSelect, ivSelectAndroidDrawableIcPvRadioButtonTickIvSelectAndroidDrawableIcPvOutlineCircle);
            TextViewBindingAdapter.setText(this.tvDocumentName, itemName);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites it with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.isSelected ? @drawable/ic_pv_radio_button_tick : @drawable/ic_pv_outline_circle
        flag 3 (0x8L): item.isSelected ? @drawable/ic_pv_radio_button_tick : @drawable/ic_pv_outline_circle
    */
}
