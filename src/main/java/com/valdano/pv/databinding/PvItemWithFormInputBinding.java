/*
 * Declares the view references and the two bound variables for a list item with a form input: an
 * ItemWithFormInputListItem value and a FormDetails. A concrete subclass passes in the already
 * located views through the constructor. It also implements the two setters, which store into
 * mValue and mFormDetails and refresh the dependent views.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valdano.pv.core.widget.itemListWithFormInput.FormDetails;
import com.valdano.pv.core.widget.itemListWithFormInput.ItemWithFormInputListItem;

public abstract class PvItemWithFormInputBinding extends ViewDataBinding {
    @NonNull
    public final TextInputEditText editText;

    @NonNull
    public final TextInputLayout inputParent;

    @NonNull
    public final ConstraintLayout itemViewContainer;

    @NonNull
    public final AppCompatImageView ivCheck;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final LinearLayout llWrapper;

    @NonNull
    public final TextView tvInputFormTitle;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout tvTitleBlock;

    /**
     * Last form details set; the subclass reads its title and input type when rebinding.
     */
    protected FormDetails mFormDetails;

    /**
     * Last item value set; it supplies the title, subtitle, image, icon and selection state.
     */
    protected ItemWithFormInputListItem mValue;

    /**
     * Each final view field is assigned once here; _localFieldCount sets how many observable slots
     * the base class reserves.
     */
    protected PvItemWithFormInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextInputEditText editText, TextInputLayout inputParent,
        ConstraintLayout itemViewContainer, AppCompatImageView ivCheck, AppCompatImageView ivIcon,
        LinearLayout llWrapper, TextView tvInputFormTitle, TextView tvSubtitle, TextView tvTitle,
        LinearLayout tvTitleBlock) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.inputParent = inputParent;
        this.itemViewContainer = itemViewContainer;
        this.ivCheck = ivCheck;
        this.ivIcon = ivIcon;
        this.llWrapper = llWrapper;
        this.tvInputFormTitle = tvInputFormTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.tvTitleBlock = tvTitleBlock;
    }

    /**
     * Implementations store the details and schedule a rebind.
     */
    public abstract void setFormDetails(@Nullable FormDetails formDetails);

    public abstract void setValue(@Nullable ItemWithFormInputListItem value);
}
