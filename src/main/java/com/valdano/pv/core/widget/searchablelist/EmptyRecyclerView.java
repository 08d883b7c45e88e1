/*
 * Extends RecyclerView so that a separate empty-state view is shown whenever the adapter holds no
 * items. One adapter observer is moved from the old adapter to the new one in setAdapter. On a
 * full change, an insert or a remove it calls checkIfEmpty, which toggles the view passed to
 * setCustomView.
 */
package com.valdano.pv.core.widget.searchablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    View emptyView;

    @NonNull
    final RecyclerView.AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };


    public EmptyRecyclerView(Context context, AttributeSet set) {
        super(context, set);
    }


    /**
     * Does nothing until both an empty view and an adapter are set. A count of zero makes the
     * empty view VISIBLE, and any positive count makes it GONE.
     */
    public void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {

            emptyView.setVisibility(getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering from the replaced adapter stops its later changes from toggling the empty
        // view for an adapter no longer shown.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();


    }

    public void setCustomView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
