/*
 * Declares the abstract binding for the pv_nc_transient_widget layout. It exposes three views as
 * final fields and keeps the two bound variables for a concrete subclass to act on. Both inflate
 * overloads end in ViewDataBinding.inflateInternal with that layout resource, and the shorter one
 * uses the default binding component.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.R;
import com.valdano.pv.core.widget.fullScreenTransientWidget.PVTransientViewComponentData;
import com.valdano.pv.core.widget.fullScreenTransientWidget.PVTransientWidgetVM;

public abstract class PvNcTransientWidgetBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView bottomButton;
    @NonNull
    public final LinearLayout containerElements;
    @NonNull
    public final AppCompatTextView tvFooter;
    /**
     * Hold the last values passed to setVm and setData; subclasses read them when binding views
     * and when handling clicks.
     */
    protected PVTransientWidgetVM mVm;
    protected PVTransientViewComponentData mData;
    /**
     * _localFieldCount is the number of observable slots the subclass registers; the three views
     * come from the subclass's mapped bindings array.
     */
    protected PvNcTransientWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         AppCompatTextView bottomButton, LinearLayout containerElements,
                                         AppCompatTextView tvFooter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomButton = bottomButton;
        this.containerElements = containerElements;
        this.tvFooter = tvFooter;
    }

    /**
     * Implementations store the view model and schedule a rebind; null is accepted.
     */
    public abstract void setVm(@Nullable PVTransientWidgetVM vm);

    public abstract void setData(@Nullable PVTransientViewComponentData data);

    @NonNull
    public static PvNcTransientWidgetBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so the result is the same as the deprecated
        // overload given that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PvNcTransientWidgetBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot,
                                                     @Nullable Object component) {
        // The type argument fixes the return type; root and attachToRoot behave as in
        // LayoutInflater.inflate.
        return ViewDataBinding
                .<PvNcTransientWidgetBinding>inflateInternal(inflater, R.layout.pv_nc_transient_widget, root,
                        attachToRoot, component);
    }
}
