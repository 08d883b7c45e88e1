/*
 * Declares the typed view fields and the four variable setters of the liveness loader layout,
 * leaving the binding logic to a concrete subclass. A caller sets data, handler, loading state and
 * error data, and the subclass stores each in the matching protected field before it rebinds the
 * six views.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.base.ui.progressButton.ProgressButton;
import com.valdano.pv.core.model.loader.SubmitLoaderV2;
import com.valdano.pv.core.widget.summaryWidget.SummaryComponentData;

public abstract class LayoutLivenessLoaderBinding extends ViewDataBinding {

    /**
     * Receives the six views already resolved by the subclass's view mapping and keeps them in
     * final fields.
     */
    protected LayoutLivenessLoaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressButton btnCta
        , FrameLayout flIcons
        , AppCompatImageView ivFailure
        , LottieAnimationView ivProgress
        , TextView subTitleTV
        , AppCompatTextView titleTV
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCta = btnCta;
        this.flIcons = flIcons;
        this.ivFailure = ivFailure;
        this.ivProgress = ivProgress;
        this.subTitleTV = subTitleTV;
        this.titleTV = titleTV;
    }
    public abstract void setData(@Nullable SubmitLoaderV2 Data);
    public abstract void setHandler(@Nullable SectionActionHandler Handler);
    /**
     * The loading state is a plain string that the subclass tests against the values LOADING and
     * ERROR.
     */
    public abstract void setLoadingState(@Nullable String LoadingState);
    public abstract void setErrorData(@Nullable SummaryComponentData.NetworkErrorDetail ErrorData);


    /**
     * Holders read by the subclass when it recomputes the views; any of them may be null.
     */
    protected SubmitLoaderV2 mData;
    protected SectionActionHandler mHandler;
    protected String mLoadingState;
    protected SummaryComponentData.NetworkErrorDetail mErrorData;
    @NonNull
    public final ProgressButton btnCta;
    @NonNull
    public final FrameLayout flIcons;
    @NonNull
    public final AppCompatImageView ivFailure;
    @NonNull
    public final LottieAnimationView ivProgress;
    @NonNull
    public final TextView subTitleTV;
    @NonNull
    public final AppCompatTextView titleTV;

}
