/*
 * Declares the view fields and two variables for a file placeholder item layout. The views are a
 * container, a status icon, a loading-state container, placeholder and placeholder title texts, a
 * remove text, and title and subtitle texts. Subclasses implement setData and setItemModel and can
 * read the current values from the protected mData and mItemModel fields.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel;
import com.valdano.pv.core.widget.mediaUploadWidget.model.PVDocumentUIData;

public abstract class PvItemPlaceholderFileBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppCompatImageView ivStatusIcon;
    @NonNull
    public final LinearLayout llLoadingStateContainer;
    @NonNull
    public final AppCompatTextView tvPlaceholder;
    @NonNull
    public final AppCompatTextView tvPlaceholderTitle;
    @NonNull
    public final TextView tvRemove;
    @NonNull
    public final AppCompatTextView tvSubTitle;
    @NonNull
    public final AppCompatTextView tvTitle;
    /**
     * Both start null until a subclass setter assigns them.
     */
    protected PVDocumentUIData mData;
    protected MediaItemModel mItemModel;

    /**
     * Stores the view references a subclass passes in parameter order; the local field count tells
     * the base class how many observable slots to reserve.
     */
    protected PvItemPlaceholderFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout container, AppCompatImageView ivStatusIcon,
        LinearLayout llLoadingStateContainer, AppCompatTextView tvPlaceholder,
        AppCompatTextView tvPlaceholderTitle, TextView tvRemove, AppCompatTextView tvSubTitle,
        AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ivStatusIcon = ivStatusIcon;
        this.llLoadingStateContainer = llLoadingStateContainer;
        this.tvPlaceholder = tvPlaceholder;
        this.tvPlaceholderTitle = tvPlaceholderTitle;
        this.tvRemove = tvRemove;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    public abstract void setData(PVDocumentUIData data);

    public abstract void setItemModel(MediaItemModel itemModel);
}
