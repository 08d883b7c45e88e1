/*
 * Declares the two ProgressButton views of the action widget layout and its two bound variables,
 * data and vm. Static factories inflate pv_nc_action_widget through the data binding library and
 * return it as this type. A concrete subclass implements setData and setVm.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.ui.progressButton.ProgressButton;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.actionWidget.PVActionWidgetComponentData;
import com.valdano.pv.core.widget.actionWidget.PVActionWidgetVM;

public abstract class PvNcActionWidgetBinding extends ViewDataBinding {
    @NonNull
    public final ProgressButton actionView;

    @NonNull
    public final ProgressButton actionViewRounded;

    protected PVActionWidgetComponentData mData;

    protected PVActionWidgetVM mVm;

    /**
     * Receives both buttons already located; _localFieldCount sets how many observable slots the
     * base class reserves.
     */
    protected PvNcActionWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ProgressButton actionView, ProgressButton actionViewRounded) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionView = actionView;
        this.actionViewRounded = actionViewRounded;
    }

    public abstract void setData(@Nullable PVActionWidgetComponentData data);

    public abstract void setVm(@Nullable PVActionWidgetVM vm);

    @NonNull
    public static PvNcActionWidgetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil; with attachToRoot false,
        // root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PvNcActionWidgetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns a ViewDataBinding for this layout, so the cast relies on the
        // layout being bound to this class.
        return (PvNcActionWidgetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pv_nc_action_widget, root, attachToRoot, component);
    }
}
