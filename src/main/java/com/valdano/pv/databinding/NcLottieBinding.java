package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.R;
import com.valdano.pv.core.widget.lottieWidget.LottieComponentData;

/**
 * Base type for the nc_lottie layout. It exposes the root container as assetView and holds a
 * single data variable.
 */
public abstract class NcLottieBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout assetView;
    /**
     * This is the last value passed to setData. It is protected so NcLottieBindingImpl can read it
     * on rebind, and it may be null.
     */
    protected LottieComponentData mData;

    /**
     * Internal use only. Do not call. The processor will call it.
     */
    protected NcLottieBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ConstraintLayout assetView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.assetView = assetView;
    }

    /**
     * Inflates the view and obtains the binding.
     *
     * @param inflater  The LayoutInflater used to inflate the view.
     * @param root      The root view to attach it to.
     * @param attachToRoot Whether or not to attach it to the root.
     * @return The generated binding.
     */
    @NonNull
    public static NcLottieBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
                                          boolean attachToRoot) {
        // Uses the default binding component. The overload below takes an explicit one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and obtains the binding.
     *
     * @param inflater  The LayoutInflater used to inflate the view.
     * @param root      The root view to attach it to.
     * @param attachToRoot Whether or not to attach it to the root.
     * @return The binding for the given args.
     * @deprecated Used internally.
     */
    @Deprecated
    @NonNull
    public static NcLottieBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
                                          boolean attachToRoot, Object bindingComponent) {
        // Always inflates nc_lottie, so the binding returned matches that layout.
        return inflateInternal(inflater, R.layout.nc_lottie, root, attachToRoot, bindingComponent);
    }

    /**
     * Accepts null. The subclass then treats the asset as absent.
     */
    public abstract void setData(LottieComponentData value);

    @Nullable
    public LottieComponentData getData() {
        return mData;
    }

}
