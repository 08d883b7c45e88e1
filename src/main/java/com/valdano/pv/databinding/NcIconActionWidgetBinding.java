/*
 * Holds the title text and the left and right icon views of an icon-action row, plus the
 * IconActionWidgetVM they show; a subclass implements setVm to store it and start a rebind.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.iconActionWidget.IconActionWidgetVM;

public abstract class NcIconActionWidgetBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftIconIV;
    @NonNull
    public final ImageView rightIconIV;
    @NonNull
    public final TextView titleTV;
    /**
     * Written only through a subclass's setVm; getVm just returns it.
     */
    protected IconActionWidgetVM mVm;

    protected NcIconActionWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView leftIconIV, ImageView rightIconIV, TextView titleTV) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIconIV = leftIconIV;
        this.rightIconIV = rightIconIV;
        this.titleTV = titleTV;
    }

    public abstract void setVm(IconActionWidgetVM vm);

    @Nullable
    public IconActionWidgetVM getVm() {
        return mVm;
    }
}
