/*
 * Declares the binding for an info-list row: an icon view plus text and subtext views of
 * AppCompatTextView, all marked non-null and fixed at construction, and the InfoListItem field
 * that subclasses set in setItem before rebinding.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.model.action.InfoListItem;

public abstract class NcInfoListItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconIV;
    @NonNull
    public final AppCompatTextView subTextTV;
    @NonNull
    public final AppCompatTextView textTV;
    protected InfoListItem mItem;

    protected NcInfoListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconIV
        , AppCompatTextView subTextTV
        , AppCompatTextView textTV
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconIV = iconIV;
        this.subTextTV = subTextTV;
        this.textTV = textTV;
    }
    public abstract void setItem(InfoListItem Item);
}
