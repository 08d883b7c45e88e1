/*
 * Shows a list of address entries in a RecyclerView. Each row uses one of two data-binding
 * layouts, chosen from the entry's type string. Rows of either kind report a tap to the callback
 * as their adapter position, and the adapter keeps no selection state of its own. The list is held
 * by reference, so entries that the list's owner adds or flags show up after the matching notify
 * call. setCallback must run before any rows are created, because each view holder copies the
 * callback when it is built.
 */
package com.valdano.pv.core.widget.addressList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.valdano.pv.R
import com.valdano.pv.databinding.NcAddNewAddressBinding
import com.valdano.pv.databinding.NcAddressListItemBinding

class PVAddressListAdapter constructor(
    private val list: List<PVAddressListItem>,
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var callback: IAddressListCallback? = null

    fun setCallback(callback: IAddressListCallback?) {
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            AddressListItemType.ITEM_TYPE_ADDRESS.ordinal -> {
                val addressListItemBinding = DataBindingUtil.inflate<NcAddressListItemBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.nc_address_list_item, parent, false)
                AddressListItemViewHolder(addressListItemBinding, callback)
            }

            // Both this branch and the else branch inflate the add-new-address layout, so any
            // unknown view type gets that row.
            AddressListItemType.ITEM_TYPE_ADD_NEW_ADDRESS.ordinal -> {
                val addAddressBinding = DataBindingUtil.inflate<NcAddNewAddressBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.nc_add_new_address, parent, false)
                AddAddressViewHolder(addAddressBinding, callback)

            }
            else -> {
                val addAddressBinding = DataBindingUtil.inflate<NcAddNewAddressBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.nc_add_new_address, parent, false)
                AddAddressViewHolder(addAddressBinding, callback)
            }
        }
    }


    /**
     * Only the two known types are bound, and a row of any other view type is left without data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            AddressListItemType.ITEM_TYPE_ADDRESS.ordinal -> {
                (holder as AddressListItemViewHolder).bindView(list[position])
            }
            AddressListItemType.ITEM_TYPE_ADD_NEW_ADDRESS.ordinal -> {
                (holder as AddAddressViewHolder).bindView(list[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Enum.valueOf needs the type string to match a constant name exactly, or it throws. A null
     * type reads as ITEM_TYPE_ADDRESS through the item's getter.
     */
    override fun getItemViewType(position: Int): Int {
        return AddressListItemType.valueOf(list[position].type.toString()).ordinal
    }

    inner class AddressListItemViewHolder(private val binding: NcAddressListItemBinding,
                                          private val callback: IAddressListCallback?) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // -1 is RecyclerView.NO_POSITION, meaning the row is not currently tied to a
                // position, for example while it is being removed, so the tap is dropped.
                if (adapterPosition != -1) {
                    callback?.onItemSelected(adapterPosition)
                }
            }
        }

        fun bindView(item: PVAddressListItem) {
            binding.value = item
        }
    }

    inner class AddAddressViewHolder(private val binding: NcAddNewAddressBinding,
                                     private val callback: IAddressListCallback?) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                if (adapterPosition != -1) {
                    callback?.onItemSelected(adapterPosition)
                }
            }
        }

        fun bindView(item: PVAddressListItem) {
            binding.value = item
        }
    }
}
