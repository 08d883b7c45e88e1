/*
 * Binds one placeholder-file row. A MediaItemModel variable drives the loading state and the
 * placeholder title, and a PVDocumentUIData variable drives the background, the status icon and
 * the title, subtitle, placeholder and action texts. The setters and the LiveData observer each OR
 * a bit into mDirtyFlags and request a rebind. executeBindings later takes those bits under the
 * lock and updates only the views whose inputs changed. Bit 0x1 is itemModel.showProgress, 0x2 is
 * itemModel, 0x4 is data and 0x8 marks a full rebind, so the masks 0xb, 0xa and 0xc each pair an
 * input with the full-rebind bit.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.valdano.pv.BR;

import obsavex.util.BindingUtil;

public class PvItemPlaceholderFileBindingImpl extends PvItemPlaceholderFileBinding {

    /**
     * With no included layouts and no id-mapped views, mapBindings locates all nine views through
     * their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Public entry point: gathers the nine views of the row into an array, then hands it to the
     * private constructor.
     */
    public PvItemPlaceholderFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PvItemPlaceholderFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0, which holds the
        // itemModel.showProgress LiveData.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Clears the binding tags that mapBindings used to find these views; the root gets its own
        // binding tag through setRootTag.
        this.container.setTag(null);
        this.ivStatusIcon.setTag(null);
        this.llLoadingStateContainer.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPlaceholder.setTag(null);
        this.tvPlaceholderTitle.setTag(null);
        this.tvRemove.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the full-rebind bit, so the
        // first executeBindings fills every view even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone already satisfies every mask in
                // executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so the check matches what setters on other
        // threads have stored.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable by its BR id and returns false for any id other than itemModel or
     * data, so the caller learns the variable does not belong to this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.itemModel == variableId) {
            setItemModel((com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel) variable);
        }
        else if (BR.data == variableId) {
            setData((com.valdano.pv.core.widget.mediaUploadWidget.model.PVDocumentUIData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, marks bit 0x2 and schedules a rebind; the showProgress LiveData is not
     * read here but re-registered during executeBindings.
     */
    public void setItemModel(@Nullable com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel ItemModel) {
        this.mItemModel = ItemModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemModel);
        super.requestRebind();
    }
    /**
     * Marks only bit 0x4, so a new data object refreshes the data-driven views without re-reading
     * itemModel: 0x4 & 0xb and 0x4 & 0xa are both zero.
     */
    public void setData(@Nullable com.valdano.pv.core.widget.mediaUploadWidget.model.PVDocumentUIData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * Called for a change in a registered observer slot; slot 0 is the only one, so any other id
     * returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemModelShowProgress((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemModelShowProgress(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemModelShowProgress, int fieldId) {
        // LiveData changes arrive with the field id BR._all; returning true makes the base class
        // request a rebind, which then sees bit 0x1.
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
        // Copying and zeroing the flags inside the lock means a change that arrives during binding
        // sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel itemModel = mItemModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> itemModelShowProgress = null;
        java.lang.String itemModelTitle = null;
        java.lang.Boolean itemModelShowProgressGetValue = null;
        boolean itemModelShowProgressBoolean = false;
        com.valdano.pv.core.widget.mediaUploadWidget.model.PVDocumentUIData data = mData;
        android.graphics.drawable.Drawable dataStatusIcon = null;
        int itemModelShowProgressBooleanVisLlLoadingStateContainerAndroidVisibilityVisibleViewGONE = 0;
        android.graphics.drawable.Drawable dataContainerBg = null;
        java.lang.Integer dataSubtitleColor = null;
        java.lang.String dataSubtitle = null;
        int dataInDataSubtitleColor = 0;
        int itemModelShowProgressBooleanVisTvRemoveAndroidVisibilityGONEViewVisible = 0;
        java.lang.String dataPlaceholder = null;
        java.lang.String dataTitle = null;
        java.lang.String dataActionText = null;

        if ((dirtyFlags & 0xbL) != 0) {



                if (itemModel != null) {
                    // read itemModel.showProgress
                    itemModelShowProgress = itemModel.getShowProgress();
                }
                // Registering slot 0 on every pass moves the observer to the current showProgress
                // LiveData when itemModel is replaced; a null argument drops the old registration.
                // Updates arrive only while the binding has a lifecycle owner.
                updateLiveDataRegistration(0, itemModelShowProgress);


                // A null model, a null LiveData or a null value all unbox to false, which gives
                // the idle state: loading container GONE and remove action VISIBLE.
                if (itemModelShowProgress != null) {
                    // read itemModel.showProgress.getValue()
                    itemModelShowProgressGetValue = itemModelShowProgress.getValue();
                }


                // read ViewDataBinding.safeUnbox(itemModel.showProgress.getValue())
                itemModelShowProgressBoolean = ViewDataBinding.safeUnbox(itemModelShowProgressGetValue);
            if((dirtyFlags & 0xbL) != 0) {
                if(itemModelShowProgressBoolean) {
                        dirtyFlags |= 0xa0L;
                }
                else {
                        dirtyFlags |= 0x50L;
                }
            }
            // read (itemModel.showProgress.getValue()) ? (View.VISIBLE) : (View.GONE)
            itemModelShowProgressBooleanVisLlLoadingStateContainerAndroidVisibilityVisibleViewGONE = ((itemModelShowProgressBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read (itemModel.showProgress.getValue()) ? (View.GONE) : (View.VISIBLE)
            itemModelShowProgressBooleanVisTvRemoveAndroidVisibilityGONEViewVisible = ((itemModelShowProgressBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xaL) != 0) {



                if (itemModel != null) {
                    // read itemModel.title
                    itemModelTitle = itemModel.getTitle();
                }
        }
        // The data fields are read only when data or the full-rebind bit changed; with data null,
        // every one of them stays null.
        if ((dirtyFlags & 0xcL) != 0) {



                if (data != null) {
                    // read data.statusIcon
                    dataStatusIcon = data.getStatusIcon();
                    // read data.containerBg
                    dataContainerBg = data.getContainerBg();
                    // read data.subtitleColor
                    dataSubtitleColor = data.getSubtitleColor();
                    // read data.subtitle
                    dataSubtitle = data.getSubtitle();
                    // read data.placeholder
                    dataPlaceholder = data.getPlaceholder();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.actionText
                    dataActionText = data.getActionText();
                }


                // read ViewDataBinding.safeUnbox(data.subtitleColor)
                dataInDataSubtitleColor = ViewDataBinding.safeUnbox(dataSubtitleColor);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            ViewBindingAdapter.setBackground(this.container, dataContainerBg);
            ImageViewBindingAdapter.setImageDrawable(this.ivStatusIcon, dataStatusIcon);
            BindingUtil.setTextWithVisibility(this.tvPlaceholder, dataPlaceholder);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRemove, dataActionText);
            BindingUtil.setTextWithVisibility(this.tvSubTitle, dataSubtitle);
            // safeUnbox turned a null subtitleColor into 0, which setTextColor takes as a fully
            // transparent color.
            this.tvSubTitle.setTextColor(dataInDataSubtitleColor);
            BindingUtil.setTextWithVisibility(this.tvTitle, dataTitle);
        }
        // Example: showProgress holds true, so the status icon is passed true for visibleUnless,
        // the loading container becomes VISIBLE and the remove action GONE; false reverses the
        // last two.
        if ((dirtyFlags & 0xbL) != 0) {

            obsavex.util.BindingUtil.visibleUnless(this.ivStatusIcon, itemModelShowProgressBoolean);
            this.llLoadingStateContainer.setVisibility(itemModelShowProgressBooleanVisLlLoadingStateContainerAndroidVisibilityVisibleViewGONE);
            this.tvRemove.setVisibility(itemModelShowProgressBooleanVisTvRemoveAndroidVisibilityGONEViewVisible);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The placeholder title depends only on itemModel.title, so a showProgress change
            // alone (bit 0x1) skips it, since 0x1 & 0xa is zero.
            BindingUtil.setTextWithVisibility(this.tvPlaceholderTitle, itemModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
