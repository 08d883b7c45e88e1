/*
 * Declares the binding for an info-list header row: an icon view and a text view, both set once by
 * the constructor and marked non-null, plus the InfoListItem that subclasses store in setItem.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.model.action.InfoListItem;

public abstract class NcInfoListHeaderItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconIV;
    @NonNull
    public final TextView textTV;
    protected InfoListItem mItem;

    protected NcInfoListHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconIV
        , TextView textTV
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconIV = iconIV;
        this.textTV = textTV;
    }
    public abstract void setItem(InfoListItem Item);
}
