/*
 * Binds one selectable row of the searchable list and reports taps on its container view to an
 * ItemActionsListener, by adapter position. The row icon and the selection indicator are loaded
 * with Glide or set from built-in drawables, depending on the arguments passed to bindView.
 */
package com.valdano.pv.core.widget.searchablelist

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valdano.pv.R
import com.valdano.pv.databinding.NcItemListRowBinding

class ItemViewHolder(
    private val binding: NcItemListRowBinding,
    private val listener: ItemActionsListener?
) : RecyclerView.ViewHolder(binding.root) {

    interface ItemActionsListener {
        fun onItemClicked(position: Int)
    }

    /**
     * The !! makes construction fail if the layout lacks these views.
     */
    private val ivSelect: ImageView = itemView.findViewById(R.id.iv_select)!!
    private val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)!!

    init {
        itemView
            .findViewById<View>(R.id.vg_item_container)!!
            .setOnClickListener { onItemClick() }
    }

    /**
     * Taps on a row that has been removed or not yet laid out are skipped, since its position is
     * NO_POSITION then.
     */
    fun onItemClick() {
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        if (listener != null) {
            listener.onItemClicked(adapterPosition)
        }
    }

    fun bindView(listItem: ListItem?,
                 selected: Boolean,
                 showIcon: Boolean,
                 enableMultiSelect: Boolean,
                 selectedIconUrl: String?,
                 unselectedIconUrl: String?) {
        binding.item = listItem
        binding.enableIcon = showIcon
        // The binding is updated even for a null item, but all image work is skipped.
        if (listItem == null) return
        if (showIcon) {
            Glide.with(itemView.context)
                .load(listItem.imageUrl)
                .placeholder(R.drawable.placeholder_pv_account_balance_bank)
                .error(R.drawable.placeholder_pv_account_balance_bank)
                .into(ivIcon)
        }
        // If either custom URL is non-blank, Glide loads the URL that matches the selection state.
        // Otherwise built-in drawables are used, checkbox style for multi-select and radio style
        // for single select.
        if (((selectedIconUrl != null) && !(selectedIconUrl.isBlank())) ||
            ((unselectedIconUrl != null) && !(unselectedIconUrl.isBlank()))) {
            Glide.with(itemView.context)
                .load(if (selected) selectedIconUrl else unselectedIconUrl)
                .into(ivSelect)
        } else {
            if (selected) {
                ivSelect.setBackgroundResource(
                    if (enableMultiSelect) R.drawable.ic_baseline_check_box
                    else R.drawable.ic_pv_radio_button_tick
                )
            } else {
                ivSelect.setBackgroundResource(
                    if (enableMultiSelect) R.drawable.ic_outline_box
                    else R.drawable.ic_pv_outline_circle
                )
            }
        }
    }
}
