/*
 * Adapts a searchable list that mixes title rows and selectable item rows, each chosen by the
 * integer type stored on its Item. Title rows show stripName, and item rows pass the ListItem, its
 * selection state and the icon settings to ItemViewHolder. Clicks come back from the holder
 * through ItemActionsListener and are forwarded, with the ListItem at that position, to the
 * optional actionListener.
 */
package com.valdano.pv.core.widget.searchablelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.valdano.pv.R
import com.valdano.pv.databinding.NcItemListRowBinding
import java.io.Serializable

/**
 * items is held by reference and replaced in place by updateList, so callers that share this list
 * see the same contents.
 */
class ItemAdapter(
    val items: ArrayList<Item>,
    private val showIcon: Boolean,
    private val isMultiSelect: Boolean,
    private val selectedIconUrl: String?,
    private val unselectedIconUrl: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemViewHolder.ItemActionsListener {

    interface ActionListener {
        fun onItemClick(listItem: ListItem?, position: Int)
    }

    var actionListener: ActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1 = title row, 3 = list item row
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.msc_item_title,
                    parent,
                    false
                )
                NewTitleViewHolder(view)
            }
            3 -> ItemViewHolder(
                DataBindingUtil.inflate<NcItemListRowBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.nc_item_list_row,
                    parent,
                    false
                ), this
            )
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    /**
     * Rows of any other type get an empty holder from onCreateViewHolder, and nothing is bound to
     * them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (items[position].type) {
            1 -> (holder as NewTitleViewHolder).bindView(items[position].stripName)
            3 -> (holder as ItemViewHolder).bindView(
                items[position].listItem, items[position].listItem?.isSelected ?: false,
                showIcon,
                isMultiSelect,
                selectedIconUrl,
                unselectedIconUrl
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The listener receives whatever ListItem sits at that position, which may be null.
     */
    override fun onItemClicked(position: Int) {
        if (actionListener != null) {
            actionListener!!.onItemClick(items[position].listItem, position)
        }
    }

    /**
     * Copies the new rows into the adapter's own list and redraws every row, with no per-item
     * change notifications.
     */
    fun updateList(items: List<Item>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Writes the same ListItem into one or two positions. Nothing happens when first is null, and
     * a second value of -1 skips the second write.
     */
    fun updateSelectedItems(listItem: ListItem,
                            first: Int?,
                            second: Int) {
        if (first != null) {
            items[first].listItem = listItem
            if (second != -1) {
                items[second].listItem = listItem
            }
        }
    }

    /**
     * Equality and hash use only the ListItem identifier. Rows with the same identifier are equal
     * whatever their type or stripName, and rows without a ListItem are all equal. The hash is
     * 31*17 plus the identifier's hash, which gives 527 when there is no identifier.
     */
    class Item : Serializable {
        var type = 0
        var listItem: ListItem? = null
        var stripName: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) {
                return false
            }
            val other1 = other
            return listItem?.identifier == other1.listItem?.identifier
        }

        override fun hashCode(): Int {
            var hashCode = 17
            hashCode = 31 * hashCode + (listItem?.identifier?.hashCode() ?: 0)
            return hashCode
        }
    }

    companion object
}
