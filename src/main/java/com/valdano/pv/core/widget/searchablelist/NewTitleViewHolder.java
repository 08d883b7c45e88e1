/*
 * Holds one row's title TextView, looked up once in the constructor, and binds a title string to
 * it.
 */
package com.valdano.pv.core.widget.searchablelist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdano.pv.R;

public class NewTitleViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTtile;

    public NewTitleViewHolder(View itemView) {
        super(itemView);
        tvTtile = itemView.findViewById(R.id.tv_title);
    }

    /**
     * A null or empty title clears the text and hides the view with GONE. Otherwise the view is
     * made VISIBLE again, which a reused holder needs after an earlier empty title.
     */
    public void bindView(String title) {
        if (title == null || title.isEmpty()) {
            tvTtile.setText("");
            tvTtile.setVisibility(View.GONE);
            return;
        }
        tvTtile.setVisibility(View.VISIBLE);
        tvTtile.setText(title);
    }
}
