/*
 * Declares the four typed views and the data setter of the Lottie submit loader layout; a subclass
 * stores a SubmitLoaderV2 in mData and fills the views from it.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.model.loader.SubmitLoaderV2;

public abstract class LottieSubmitLoaderBinding extends ViewDataBinding {

    /**
     * Receives the views already resolved by the subclass's view mapping and keeps them in final
     * fields.
     */
    protected LottieSubmitLoaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout assetView
        , TextView noteTV
        , TextView subTitleTV
        , AppCompatTextView titleTV
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.assetView = assetView;
        this.noteTV = noteTV;
        this.subTitleTV = subTitleTV;
        this.titleTV = titleTV;
    }
    public abstract void setData(@Nullable SubmitLoaderV2 Data);


    /**
     * Latest value handed to setData; it may be null.
     */
    protected SubmitLoaderV2 mData;
    @NonNull
    public final ConstraintLayout assetView;
    @NonNull
    public final TextView noteTV;
    @NonNull
    public final TextView subTitleTV;
    @NonNull
    public final AppCompatTextView titleTV;

}
