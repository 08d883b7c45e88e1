/*
 * Abstract holder for a searchable list screen. It exposes final fields for a SearchView, two
 * EmptyRecyclerViews for the full list and the search results, a result label, a progress bar, a
 * FrameLayout, and an error panel with title, description and try-again button. The bound
 * SearchableListVM lives in mVm, which a subclass sets through the abstract setVm and getVm
 * returns.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.searchablelist.EmptyRecyclerView;
import com.valdano.pv.core.widget.searchablelist.SearchView;
import com.valdano.pv.core.widget.searchablelist.SearchableListVM;

public abstract class NcSearchableListBinding extends ViewDataBinding {
    @NonNull
    public final Button btnTryAgain;
    @NonNull
    public final TextView errorDesc;
    @NonNull
    public final TextView errorTitle;
    @NonNull
    public final RelativeLayout errorView;
    @NonNull
    public final FrameLayout flCombinedItem;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final EmptyRecyclerView rvItems;
    @NonNull
    public final EmptyRecyclerView rvSearchedItems;
    @NonNull
    public final SearchView searchContainer;
    @NonNull
    public final TextView tvSearchResultLabel;
    @Bindable
    protected SearchableListVM mVm;

    /**
     * Each view arrives already cast and is assigned once; _localFieldCount goes straight to
     * ViewDataBinding as the number of observable fields.
     */
    protected NcSearchableListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnTryAgain
            , TextView errorDesc
            , TextView errorTitle
            , RelativeLayout errorView
            , FrameLayout flCombinedItem
            , ProgressBar progressBar
            , EmptyRecyclerView rvItems
            , EmptyRecyclerView rvSearchedItems
            , SearchView searchContainer
            , TextView tvSearchResultLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnTryAgain = btnTryAgain;
        this.errorDesc = errorDesc;
        this.errorTitle = errorTitle;
        this.errorView = errorView;
        this.flCombinedItem = flCombinedItem;
        this.progressBar = progressBar;
        this.rvItems = rvItems;
        this.rvSearchedItems = rvSearchedItems;
        this.searchContainer = searchContainer;
        this.tvSearchResultLabel = tvSearchResultLabel;
    }

    /**
     * getVm returns only what sits in mVm, so an implementation must store the model there for
     * getVm to see it.
     */
    public abstract void setVm(@Nullable SearchableListVM Vm);

    @Nullable
    public SearchableListVM getVm() {
        return mVm;
    }

}
