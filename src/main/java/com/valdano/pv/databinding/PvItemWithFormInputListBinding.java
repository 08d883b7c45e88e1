/*
 * Holds the RecyclerView and the title view of a form-input item list, plus the
 * PVItemListWithFormInputVM that a subclass binds through setVm.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.pv.core.widget.itemListWithFormInput.PVItemListWithFormInputVM;

public abstract class PvItemWithFormInputListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TextView titleTV;

    /**
     * Last view model set; the subclass reads its hidden state and its component title.
     */
    protected PVItemListWithFormInputVM mVm;

    protected PvItemWithFormInputListBinding(Object _bindingComponent, View _root,
        int _localFieldCount, RecyclerView rvList, TextView titleTV) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvList = rvList;
        this.titleTV = titleTV;
    }

    public abstract void setVm(@Nullable PVItemListWithFormInputVM vm);
}
