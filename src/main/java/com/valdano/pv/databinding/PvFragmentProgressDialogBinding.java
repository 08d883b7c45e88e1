/*
 * Declares the typed view fields and the view-model slot for the progress dialog layout, and
 * inflates that layout into a concrete binding. Callers inflate, then call setVm, and the subclass
 * keeps the five views in step with the ProgressDialogVM's observables.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.R;
import com.valdano.pv.core.legacy.fragment.ProgressDialogVM;

public abstract class PvFragmentProgressDialogBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar idProgressBar;
    @NonNull
    public final ImageView idStatusImage;
    @NonNull
    public final LinearLayout progressContainer;
    @NonNull
    public final TextView tvProgressText;
    @NonNull
    public final TextView tvSubtitle;
    /**
     * Current view model, stored by the subclass setter and read on each binding pass; when it is
     * null every derived value keeps its default.
     */
    protected ProgressDialogVM mVm;

    protected PvFragmentProgressDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ProgressBar idProgressBar, ImageView idStatusImage, LinearLayout progressContainer,
        TextView tvProgressText, TextView tvSubtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.idProgressBar = idProgressBar;
        this.idStatusImage = idStatusImage;
        this.progressContainer = progressContainer;
        this.tvProgressText = tvProgressText;
        this.tvSubtitle = tvSubtitle;
    }

    public abstract void setVm(ProgressDialogVM vm);

    @NonNull
    public static PvFragmentProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PvFragmentProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
        Object dataBindingComponent) {
        // Inflates with no parent and attachToParent false, so the caller must add the root view;
        // the cast holds because the layout is mapped to this binding type.
        return (PvFragmentProgressDialogBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.pv_fragment_progress_dialog, null, false, dataBindingComponent);
    }
}
