/*
 * Binds one selectable list item that carries a form input. The item value sets the title,
 * subtitle, check drawable and icon, and whether the wrapper shows. The form details set the input
 * title and the EditText's input type. Setters OR a bit into mDirtyFlags and request a rebind;
 * executeBindings then takes the flags and updates only the views tied to dirty inputs, with 0x4
 * standing for a full rebind. No fields are observed, so changes inside either object reach the
 * views only when its setter is called again or the binding is invalidated.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

import obsavex.util.BindingUtil;
import obsavex.util.NCUtils;

public class PvItemWithFormInputBindingImpl extends PvItemWithFormInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The title block and the input layout are found by id at indexes 8 and 9, while the other
     * eight views are found by binding tags, so those two are not tag-cleared below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_title_block, 8);
        sViewsWithIds.put(R.id.input_parent, 9);
    }

    /**
     * Passes 10 as the view count, covering indexes 0 to 9.
     */
    public PvItemWithFormInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PvItemWithFormInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable slots; index 0 is the root
        // ConstraintLayout, bound as itemViewContainer.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            );
        this.editText.setTag(null);
        this.itemViewContainer.setTag(null);
        this.ivCheck.setTag(null);
        this.ivIcon.setTag(null);
        this.llWrapper.setTag(null);
        this.tvInputFormTitle.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x4, which matches both 0x5 and 0x6, so the
        // first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 covers every mask in executeBindings, so earlier bits need not be
                // kept.
                mDirtyFlags = 0x4L;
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

    /**
     * Returns false for any BR id other than value or formDetails.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.value == variableId) {
            setValue((com.valdano.pv.core.widget.itemListWithFormInput.ItemWithFormInputListItem) variable);
        }
        else if (BR.formDetails == variableId) {
            setFormDetails((com.valdano.pv.core.widget.itemListWithFormInput.FormDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, so only value-driven views rebind; the form title and input type keep their
     * state because 0x1 & 0x6 is zero.
     */
    public void setValue(@Nullable com.valdano.pv.core.widget.itemListWithFormInput.ItemWithFormInputListItem Value) {
        this.mValue = Value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.value);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, which refreshes only the form title and the input type.
     */
    public void setFormDetails(@Nullable com.valdano.pv.core.widget.itemListWithFormInput.FormDetails FormDetails) {
        this.mFormDetails = FormDetails;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.formDetails);
        super.requestRebind();
    }

    /**
     * There are no observable slots, so every call returns false and never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock lets a setter that runs during binding start
        // a fresh pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.widget.itemListWithFormInput.ItemWithFormInputListItem value = mValue;
        android.graphics.drawable.Drawable valueIsSelectedCheckAppCompatResourcesGetDrawableIvCheckGetContextRDrawableIcPvRadioButtonTickAppCompatResourcesGetDrawableIvCheckGetContextRDrawableIcPvOutlineCircle = null;
        com.valdano.pv.core.widget.itemListWithFormInput.FormDetails formDetails = mFormDetails;
        java.lang.String valueTitle = null;
        java.lang.String valueSubTitle = null;
        java.lang.String valueImageUrl = null;
        int valueIsSelectedVisLlWrapperAndroidVisibilityVisibleViewGone = 0;
        int formDetailsInputTypeNCUtilsKeyboardTypeFormDetailsInputType = 0;
        boolean valueShowDefaultIcon = false;
        java.lang.String formDetailsInputType = null;
        boolean valueImageUrlInt0 = false;
        boolean valueImageUrlInt0ValueShowDefaultIcon = false;
        java.lang.String formDetailsTitle = null;
        boolean valueIsSelected = false;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null value leaves isSelected false and the texts and imageUrl null, so the
                // item renders unselected.
                if (value != null) {
                    // read value.isSelected
                    valueIsSelected = value.isSelected();
                    // read value.subTitle
                    valueSubTitle = value.getSubTitle();
                    // read value.title
                    valueTitle = value.getTitle();
                    // read value.imageUrl
                    valueImageUrl = value.getImageUrl();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(valueIsSelected) {
                        dirtyFlags |= 0x110L;
                }
                else {
                        dirtyFlags |= 0x88L;
                }
            }


                // read (value.isSelected) ? (View.VISIBLE) : (View.GONE)
                valueIsSelectedVisLlWrapperAndroidVisibilityVisibleViewGone = ((valueIsSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (value.isSelected) ? (AppCompatResources.getDrawable(ivCheck.getContext(), R.drawable.ic_pv_radio_button_tick)) : (AppCompatResources.getDrawable(ivCheck.getContext(), R.drawable.ic_pv_outline_circle))
                valueIsSelectedCheckAppCompatResourcesGetDrawableIvCheckGetContextRDrawableIcPvRadioButtonTickAppCompatResourcesGetDrawableIvCheckGetContextRDrawableIcPvOutlineCircle = ((valueIsSelected) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(ivCheck.getContext(), R.drawable.ic_pv_radio_button_tick)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(ivCheck.getContext(), R.drawable.ic_pv_outline_circle)));


                // read null != value.imageUrl
                valueImageUrlInt0 = (null != valueImageUrl);
            // Setting 0x20 only when imageUrl is null lets the block below read showDefaultIcon
            // only when the condition actually needs it.
            if((dirtyFlags & 0x5L) != 0) {
                if(valueImageUrlInt0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With formDetails null, the title and inputType stay null and
                // NCUtils.getKeyboardType is still called with a null input type.
                if (formDetails != null) {
                    // read formDetails.title
                    formDetailsTitle = formDetails.getTitle();
                    // read formDetails.inputType
                    formDetailsInputType = formDetails.getInputType();
                }


                // read NCUtils.getKeyboardType(formDetails.inputType, "")
                formDetailsInputTypeNCUtilsKeyboardTypeFormDetailsInputType = NCUtils.getKeyboardType(formDetailsInputType, "");
        }
        // Example: a non-null imageUrl skips this read and makes the icon condition true; a null
        // imageUrl with showDefaultIcon false passes false to goneUnless for ivIcon.
        if ((dirtyFlags & 0x20L) != 0) {

                if (value != null) {
                    // read value.showDefaultIcon
                    valueShowDefaultIcon = value.getShowDefaultIcon();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // read (null != value.imageUrl) ? (true) : (value.showDefaultIcon)
                valueImageUrlInt0ValueShowDefaultIcon = ((valueImageUrlInt0) ? (true) : (valueShowDefaultIcon));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The check drawables were loaded through AppCompatResources with ivCheck's own
            // context, so they resolve against that view's theme.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivCheck, valueIsSelectedCheckAppCompatResourcesGetDrawableIvCheckGetContextRDrawableIcPvRadioButtonTickAppCompatResourcesGetDrawableIvCheckGetContextRDrawableIcPvOutlineCircle);
            obsavex.util.BindingUtil.goneUnless(this.ivIcon, valueImageUrlInt0ValueShowDefaultIcon);
            // Example: isSelected true makes the wrapper VISIBLE and gives the check the tick
            // drawable; false makes the wrapper GONE and gives the outline circle.
            this.llWrapper.setVisibility(valueIsSelectedVisLlWrapperAndroidVisibilityVisibleViewGone);
            BindingUtil.setTextWithVisibility(this.tvSubtitle, valueSubTitle);
            BindingUtil.setTextWithVisibility(this.tvTitle, valueTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // setInputType is applied only on SDK level 3 or above; the form title below is set
            // regardless.
            if(getBuildSdkInt() >= 3) {

                this.editText.setInputType(formDetailsInputTypeNCUtilsKeyboardTypeFormDetailsInputType);
            }
            BindingUtil.setTextWithVisibility(this.tvInputFormTitle, formDetailsTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): value
        flag 1 (0x2L): formDetails
    flag mapping end*/
}
