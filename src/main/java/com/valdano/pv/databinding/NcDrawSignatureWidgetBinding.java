/*
 * Declares the binding for the nc_draw_signature_widget layout. Six views arrive once through the
 * constructor and stay final. Three variables, a MediaWidgetVM, its MediaWidgetComponentData and a
 * MediaUploadManager, are kept in protected fields, and a subclass fills them through the abstract
 * setters. The static inflate methods create the layout and return its binding.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdano.pv.R;

public abstract class NcDrawSignatureWidgetBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView docImage;
    @NonNull
    public final android.widget.TextView documentHint;
    @NonNull
    public final android.widget.TextView documentLabel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icnImg;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout imgHolder;
    @NonNull
    public final android.widget.ProgressBar progress;
    /**
     * Left for the subclass setters to fill; any of them may be null.
     */
    protected com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM mVm;
    protected com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData mData;
    protected com.valdano.pv.core.widget.mediaWidget.MediaUploadManager mMediaUploadManager;

    protected NcDrawSignatureWidgetBinding(Object bindingComponent, View root, int localFieldCount
        , androidx.appcompat.widget.AppCompatImageView docImage
        , android.widget.TextView documentHint
        , android.widget.TextView documentLabel
        , androidx.appcompat.widget.AppCompatImageView icnImg
        , androidx.constraintlayout.widget.ConstraintLayout imgHolder
        , android.widget.ProgressBar progress
        ) {
        // localFieldCount tells the base class how many observable fields this binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.docImage = docImage;
        this.documentHint = documentHint;
        this.documentLabel = documentLabel;
        this.icnImg = icnImg;
        this.imgHolder = imgHolder;
        this.progress = progress;
    }

    /**
     * Each setter is declared nullable, so implementations must accept null.
     */
    public abstract void setVm(@Nullable com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM vm);

    public abstract void setData(@Nullable com.valdano.pv.core.widget.mediaWidget.MediaWidgetComponentData data);

    public abstract void setMediaUploadManager(@Nullable com.valdano.pv.core.widget.mediaWidget.MediaUploadManager mediaUploadManager);

    @NonNull
    public static NcDrawSignatureWidgetBinding inflate(@NonNull LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NcDrawSignatureWidgetBinding inflate(@NonNull LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if R.layout.nc_draw_signature_widget is bound to this class.
        return (NcDrawSignatureWidgetBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.nc_draw_signature_widget, root, attachToRoot, bindingComponent);
    }
}
