/*
 * A RecyclerView adapter that renders InfoListItems. Each item's type string is matched to an
 * InfoListItemType, and that enum ordinal becomes the view type. HEADER_ITEM uses the header
 * layout and holder, while LIST_ITEM and BULLET_ITEM share the list-item layout and holder.
 */
package com.valdano.pv.core.ui.popup.infoListBottomSheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.valdano.pv.R
import com.valdano.pv.core.model.action.InfoListItem
import com.valdano.pv.core.model.action.InfoListItemType
import com.valdano.pv.databinding.NcInfoListHeaderItemBinding
import com.valdano.pv.databinding.NcInfoListItemBinding

class InfoListBottomSheetAdapter(
    private val context: Context,
    private var infoList: List<InfoListItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any unknown view type (-1) gets an empty placeholder View that is never bound.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        InfoListItemType.HEADER_ITEM.ordinal -> InfoListHeaderItemViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.nc_info_list_header_item,
                parent,
                false
            ) as NcInfoListHeaderItemBinding
        )
        InfoListItemType.LIST_ITEM.ordinal, InfoListItemType.BULLET_ITEM.ordinal -> InfoListItemViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.nc_info_list_item,
                parent,
                false
            ) as NcInfoListItemBinding
        )
        else -> object : RecyclerView.ViewHolder(View(context)) {}
    }

    /**
     * The view type is recomputed with the same mapping used in onCreateViewHolder, so each cast
     * matches the holder created for that type. The placeholder type has no branch and is skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            InfoListItemType.HEADER_ITEM.ordinal -> {
                (holder as InfoListHeaderItemViewHolder).bindView(infoList[position])
            }
            InfoListItemType.LIST_ITEM.ordinal, InfoListItemType.BULLET_ITEM.ordinal -> {
                (holder as InfoListItemViewHolder).bindView(infoList[position])
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A type that is not an exact enum name maps to -1, which gets the placeholder holder.
        val type = infoList[position].type
        return InfoListItemType.values().firstOrNull { it.name == type }?.ordinal ?: -1
    }

    /**
     * Each entry becomes one row, placeholders included.
     */
    override fun getItemCount(): Int {
        return infoList.size
    }
}
