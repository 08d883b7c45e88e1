/*
 * Exposes the views of a bottom-sheet layout: a title, a description, a RecyclerView list, a
 * footer with its divider, a close image, and left and right buttons in both horizontal and
 * vertical rows with their dividers. An OpenBottomSheetActionV2 is held in mData, and subclasses
 * implement setData to store it. The views are final and @NonNull, so they are set once in the
 * constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.pv.core.model.action.OpenBottomSheetActionV2;

public abstract class NcInfoListBottomSheetBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout assetView;
    @NonNull
    public final View bottomButtonDivider;
    @NonNull
    public final LinearLayout bottomButtonLayout;
    @NonNull
    public final LinearLayout bottomButtonLayoutVertical;
    @NonNull
    public final View buttonDivider;
    @NonNull
    public final View buttonDividerVertical;
    @NonNull
    public final AppCompatImageView cancel;
    @NonNull
    public final AppCompatTextView descTV;
    @NonNull
    public final View footerDivider;
    @NonNull
    public final TextView footerTV;
    @NonNull
    public final RecyclerView infoListRV;
    @NonNull
    public final AppCompatTextView leftButton;
    @NonNull
    public final AppCompatTextView leftButtonVertical;
    @NonNull
    public final AppCompatTextView rightButton;
    @NonNull
    public final AppCompatTextView rightButtonVertical;
    @NonNull
    public final AppCompatTextView titleTV;
    /**
     * Unlike the other binding bases, this class has no getter, so subclasses are the only code
     * here that reads it.
     */
    protected OpenBottomSheetActionV2 mData;

    /**
     * Each view parameter is stored in the field with the same name, so a subclass must pass the
     * views in exactly this order; _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected NcInfoListBottomSheetBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout assetView, View bottomButtonDivider,
        LinearLayout bottomButtonLayout, LinearLayout bottomButtonLayoutVertical,
        View buttonDivider, View buttonDividerVertical, AppCompatImageView cancel,
        AppCompatTextView descTV, View footerDivider, TextView footerTV,
        RecyclerView infoListRV, AppCompatTextView leftButton,
        AppCompatTextView leftButtonVertical, AppCompatTextView rightButton,
        AppCompatTextView rightButtonVertical, AppCompatTextView titleTV) {
        super(_bindingComponent, _root, _localFieldCount);
        this.assetView = assetView;
        this.bottomButtonDivider = bottomButtonDivider;
        this.bottomButtonLayout = bottomButtonLayout;
        this.bottomButtonLayoutVertical = bottomButtonLayoutVertical;
        this.buttonDivider = buttonDivider;
        this.buttonDividerVertical = buttonDividerVertical;
        this.cancel = cancel;
        this.descTV = descTV;
        this.footerDivider = footerDivider;
        this.footerTV = footerTV;
        this.infoListRV = infoListRV;
        this.leftButton = leftButton;
        this.leftButtonVertical = leftButtonVertical;
        this.rightButton = rightButton;
        this.rightButtonVertical = rightButtonVertical;
        this.titleTV = titleTV;
    }

    /**
     * Subclasses store data in mData and decide how it updates the views.
     */
    public abstract void setData(OpenBottomSheetActionV2 data);
}
