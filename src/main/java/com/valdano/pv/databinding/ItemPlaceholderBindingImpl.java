/*
 * Binds a media upload grid item layout to a MediaItemModel and an optional action string, setting
 * texts, a background and visibilities on the mapped views. Setters store a variable, set its
 * dirty bit and request a rebind, while the showProgress LiveData listener sets its own bit
 * through onFieldChange. executeBindings later takes and clears those bits and recomputes only the
 * view groups whose mask matches. Bits 0x1 (showProgress value), 0x2 (itemModel), 0x4 (actionText)
 * and 0x8 (full invalidation) live in mDirtyFlags. Higher bits are set only on the local copy
 * inside executeBindings, to record which way a condition went.
 */
package com.valdano.pv.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.mediaUploadWidget.model.GridItemType;

import obsavex.util.BindingUtil;

public class ItemPlaceholderBindingImpl extends ItemPlaceholderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps image_view to slot 8, the one view found by id rather than by a binding tag; slots
        // 0 to 7 come from tags, so mapBindings is given an array size of 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_view, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView3;

    /**
     * mapBindings walks the root once and fills the nine-slot array that the private constructor
     * casts into typed fields.
     */
    public ItemPlaceholderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemPlaceholderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 because one observable, itemModel.showProgress, is registered under
        // id 0; the slot order must match the parameter order of the ItemPlaceholderBinding
        // constructor.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Clearing the tags removes the binding markers mapBindings used to find these views.
        this.container.setTag(null);
        this.ivIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.cardview.widget.CardView) bindings[3];
        this.mboundView3.setTag(null);
        this.progressBar.setTag(null);
        this.tvPlaceholderTitle.setTag(null);
        this.tvRemove.setTag(null);
        this.tvTitle.setTag(null);
        // setRootTag links the root view back to this binding; invalidateAll then schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so the all-ones initial value and any pending bits become just 0x8;
     * every mask tested in executeBindings (0xb, 0xa, 0xc) contains 0x8, so the next pass applies
     * every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any pending bit, including one set by the LiveData listener, counts as a pending
        // binding.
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
        // Routes a generic variable id to its typed setter and returns false for any other id; a
        // value of the wrong type throws ClassCastException at the cast.
        if (BR.itemModel == variableId) {
            setItemModel((com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel) variable);
        }
        else if (BR.actionText == variableId) {
            setActionText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemModel(@Nullable com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel ItemModel) {
        // The field is written before the bit is set, so a pass that sees bit 0x2 reads the new
        // model; the showProgress registration moves to the new model only at that pass.
        this.mItemModel = ItemModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemModel);
        super.requestRebind();
    }
    @Override
    public void setActionText(@Nullable java.lang.String ActionText) {
        // Bit 0x4 drives only the tvRemove text block, so a change here leaves the model-driven
        // views untouched.
        this.mActionText = ActionText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.actionText);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the showProgress LiveData registered in executeBindings; no other id is
        // registered, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItemModelShowProgress((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemModelShowProgress(androidx.lifecycle.MutableLiveData<Boolean> ItemModelShowProgress, int fieldId) {
        // Only a whole-value change (BR._all, the id a LiveData update reports) marks bit 0x1, and
        // returning true asks for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so a setter that runs during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel itemModel = mItemModel;
        java.lang.String actionText = mActionText;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemModelShowProgress = false;
        boolean notItemModelShowProgress = false;
        com.valdano.pv.core.widget.mediaUploadWidget.model.GridItemType itemModelGetGridItemType = null;
        boolean itemModelGetGridItemTypeItemPlaceholder = false;
        boolean actionTextJavaLangObjectNull = false;
        LiveData<Boolean> itemModelShowProgress = null;
        int itemModelGetGridItemTypeItemPlaceholderViewINVISIBLEViewVISIBLE = 0;
        int itemModelGetGridItemTypeItemPlaceholderViewGONEViewVISIBLE = 0;
        int notItemModelShowProgressItemPlaceholderViewVISIBLEViewGONE = 0;
        boolean notItemModelShowProgressItemPlaceholder = false;
        java.lang.String itemModelTitle = null;
        java.lang.String itemModelName = null;
        Drawable colorBg = null;

        // Mask 0xb covers showProgress, itemModel and full invalidation, the three inputs to the
        // progress flag.
        if ((dirtyFlags & 0xbL) != 0) {

                if (itemModel != null) {
                    // read itemModel.showProgress
                    itemModelShowProgress = itemModel.getShowProgress();
                }
            // Registers the current model's showProgress as local field 0 on each such pass; with
            // no model the value passed is null and the flag stays false.
            updateLiveDataRegistration(0, itemModelShowProgress);

                // safeUnbox turns a null LiveData value into false, so progress counts as on only
                // for an explicit true.
                if (itemModelShowProgress != null) {
                    // read itemModel.showProgress.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxItemModelShowProgress = ViewDataBinding.safeUnbox(itemModelShowProgress.getValue());
                }

                // read !androidxDatabindingViewDataBindingSafeUnboxItemModelShowProgress
                notItemModelShowProgress = !androidxDatabindingViewDataBindingSafeUnboxItemModelShowProgress;

            // Records in the local flags which way the progress test went; 0x2000 (progress off)
            // later forces a read of the grid type.
            if ((dirtyFlags & 0xbL) != 0) {
                if (notItemModelShowProgress) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        }
        // Mask 0xa means the model changed or everything was invalidated.
        if ((dirtyFlags & 0xaL) != 0) {

                // With a null model the title, name and grid type stay null, so the item counts as
                // not a placeholder.
                if (itemModel != null) {
                    // read itemModel.title
                    itemModelTitle = itemModel.getTitle();
                    // read itemModel.gridItemType
                    itemModelGetGridItemType = itemModel.getGridItemType();
                    // read itemModel.name
                    itemModelName = itemModel.getName();
                }

                // read itemModel.gridItemType == GridItemType.ITEM_PLACEHOLDER
                itemModelGetGridItemTypeItemPlaceholder = (itemModelGetGridItemType) == (GridItemType.ITEM_PLACEHOLDER);
            if((dirtyFlags & 0xaL) != 0) {
                if(itemModelGetGridItemTypeItemPlaceholder) {
                    dirtyFlags |= 0x8820L;
                }
                else {
                    dirtyFlags |= 0x4410L;
                }
            }

                // read itemModel.gridItemType == GridItemType.ITEM_PLACEHOLDER ? View.INVISIBLE : View.VISIBLE
                itemModelGetGridItemTypeItemPlaceholderViewINVISIBLEViewVISIBLE = (itemModelGetGridItemTypeItemPlaceholder) ? (View.INVISIBLE) : (View.VISIBLE);
                // read itemModel.gridItemType == GridItemType.ITEM_PLACEHOLDER ? View.GONE : View.VISIBLE
                itemModelGetGridItemTypeItemPlaceholderViewGONEViewVISIBLE = (itemModelGetGridItemTypeItemPlaceholder) ? (View.GONE) : (View.VISIBLE);
                // placeholder items get the upload background, others none
                colorBg = (itemModelGetGridItemTypeItemPlaceholder) ? (AppCompatResources.getDrawable(container.getContext(), R.drawable.background_pv_media_upload)) : (null);
        }
        // Mask 0xc means the action text changed or everything was invalidated; a null text falls
        // back to the remove string resource.
        if ((dirtyFlags & 0xcL) != 0) {

                // read (actionText) == (null)
                actionTextJavaLangObjectNull = (actionText) == (null);
            if((dirtyFlags & 0xcL) != 0) {
                if(actionTextJavaLangObjectNull) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }

                // read (actionText) == (null) ? @string/remove : (actionText)
                actionText = actionTextJavaLangObjectNull ? (tvRemove.getResources().getString(R.string.remove)) : (actionText);
        }

        // Runs when progress is off; if only bit 0x1 was set, the 0xa block was skipped and the
        // grid type is not yet known. Example: flags 0x1 and showProgress turns false, so 0x2000
        // is set, the type is read, and for ITEM_PLACEHOLDER the icon and title get VISIBLE.
        if ((dirtyFlags & 0x2000L) != 0) {

            if (itemModel != null) {
                // read itemModel.gridItemType
                itemModelGetGridItemType = itemModel.getGridItemType();
            }

                // read itemModel.gridItemType == GridItemType.ITEM_PLACEHOLDER
                itemModelGetGridItemTypeItemPlaceholder = (itemModelGetGridItemType) == (GridItemType.ITEM_PLACEHOLDER);
            if((dirtyFlags & 0xaL) != 0) {
                if(itemModelGetGridItemTypeItemPlaceholder) {
                    dirtyFlags |= 0x8820L;
                }
                else {
                    dirtyFlags |= 0x4410L;
                }
            }
        }
        // Icon and title show only when progress is off and the item is a placeholder; with
        // progress true the result is false and View.GONE, whatever the type.
        if ((dirtyFlags & 0xbL) != 0) {

                // read !safeUnbox(itemModel.showProgress.value) ? itemModel.gridItemType == GridItemType.ITEM_PLACEHOLDER : false
                notItemModelShowProgressItemPlaceholder = (notItemModelShowProgress) ? (itemModelGetGridItemTypeItemPlaceholder) : (false);
            if((dirtyFlags & 0xbL) != 0) {
                if(notItemModelShowProgressItemPlaceholder) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }

                notItemModelShowProgressItemPlaceholderViewVISIBLEViewGONE = (notItemModelShowProgressItemPlaceholder) ? (View.VISIBLE) : (View.GONE);
        }

        // Placeholder items get the upload background, an INVISIBLE card that keeps its space and
        // a GONE remove text; other items get no background, a visible card and a visible remove
        // text.
        if ((dirtyFlags & 0xaL) != 0) {
            ViewBindingAdapter.setBackground(this.container, colorBg);
            this.mboundView3.setVisibility(itemModelGetGridItemTypeItemPlaceholderViewINVISIBLEViewVISIBLE);
            BindingUtil.setTextWithVisibility(this.tvPlaceholderTitle, itemModelTitle);
            this.tvRemove.setVisibility(itemModelGetGridItemTypeItemPlaceholderViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemModelName);
        }
        // The progress bar follows the raw showProgress value through BindingUtil.goneUnless,
        // independent of the grid type.
        if ((dirtyFlags & 0xbL) != 0) {
            this.ivIcon.setVisibility(notItemModelShowProgressItemPlaceholderViewVISIBLEViewGONE);
            obsavex.util.BindingUtil.goneUnless(this.progressBar, androidxDatabindingViewDataBindingSafeUnboxItemModelShowProgress);
            this.tvTitle.setVisibility(notItemModelShowProgressItemPlaceholderViewVISIBLEViewGONE);
        }
        // Sets only the tvRemove text; its visibility comes from the grid type block above.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.tvRemove, actionText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
