/*
 * Binds a list or bullet row. It picks the icon source by item type and applies the optional text
 * styles.
 */
package com.valdano.pv.core.ui.popup.infoListBottomSheet

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valdano.pv.R
import com.valdano.pv.core.model.action.InfoListItem
import com.valdano.pv.core.model.action.InfoListItemType
import com.valdano.pv.databinding.NcInfoListItemBinding
import obsavex.util.Util

class InfoListItemViewHolder(
    private val binding: NcInfoListItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val context: Context
        get() = binding.root.context

    fun bindView(
        item: InfoListItem
    ) {
        with(binding) {
            this.setItem(item)
            // Holders are recycled, so the visibility is reset on each bind before a branch may
            // set it to GONE.
            iconIV.visibility = View.VISIBLE
            // A bullet item always shows the bundled bullet drawable and ignores imageUrl. Other
            // items hide the icon when the URL is null or empty.
            if (item.type == InfoListItemType.BULLET_ITEM.name) {
                Glide.with(context).load(R.drawable.ic_pv_bullet).into(iconIV)
            } else {
                if (!item.imageUrl.isNullOrEmpty()) {
                    Glide.with(context).load(item.imageUrl).into(iconIV)
                } else {
                    iconIV.visibility = View.GONE
                }
            }

            // Each style is applied only when it is present. Otherwise the view keeps its current
            // styling.
            item.textStyle?.let {
                Util.applyStyle(textTV, it)
            }

            item.subTextStyle?.let {
                Util.applyStyle(subTextTV, it)
            }
        }
    }
}
