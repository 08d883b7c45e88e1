/*
 * Exposes the five views of the image picker layout: a container, a close icon, a RecyclerView, a
 * description and a title. The layout declares no variables, so callers fill these views directly
 * after inflating.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.pv.R;

public abstract class PvImagePickerLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clContainer;
    @NonNull
    public final AppCompatImageView ivClose;
    @NonNull
    public final RecyclerView rvApps;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Only stores the view references the subclass passes in slot order; the local field count
     * sets how many observable slots the base reserves.
     */
    protected PvImagePickerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clContainer, AppCompatImageView ivClose, RecyclerView rvApps,
        TextView tvDescription, AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clContainer = clContainer;
        this.ivClose = ivClose;
        this.rvApps = rvApps;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static PvImagePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PvImagePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
        Object dataBindingComponent) {
        // Inflates without a parent and without attaching, so the caller must add the root; the
        // concrete type comes from the binding registered for this layout.
        return (PvImagePickerLayoutBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.pv_image_picker_layout, null, false, dataBindingComponent);
    }
}
