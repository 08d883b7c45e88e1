/*
 * Binds a header row. It hands the item to data binding and loads its image URL into the icon with
 * Glide.
 */
package com.valdano.pv.core.ui.popup.infoListBottomSheet

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valdano.pv.core.model.action.InfoListItem
import com.valdano.pv.databinding.NcInfoListHeaderItemBinding

class InfoListHeaderItemViewHolder(
    private val binding: NcInfoListHeaderItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val context: Context
        get() = binding.root.context

    fun bindView(
        item: InfoListItem
    ) {
        with(binding) {
            this.setItem(item)
            // A null or empty URL skips loading, so iconIV keeps whatever it already shows.
            item.imageUrl?.let {
                if (it.isNotEmpty()) {
                    Glide.with(context).load(item.imageUrl).into(iconIV)
                }
            }
        }
    }
}
