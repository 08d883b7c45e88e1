/*
 * Shows a list of product rows, an add-product row and a refresh row in a RecyclerView, picking
 * the layout and holder from each item's type string. getItemViewType turns that string into an
 * enum ordinal, and onCreateViewHolder and onBindViewHolder both branch on it, so the three must
 * agree. Taps on holders go back through the shared Callback: row taps pass the adapter position
 * to onSelect, and the refresh button calls onRefresh.
 */
package com.valdano.pv.core.widget.productList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valdano.pv.R
import com.valdano.pv.databinding.NcAddANewProductBinding
import com.valdano.pv.databinding.NcProductListItemBinding
import com.valdano.pv.databinding.NcProductListRefreshBinding

/**
 * The adapter keeps the list it is given and reads it on every count, type and bind call, so the
 * owner must notify it after changing that list.
 */
class ProductListAdapter(val list: List<ProductListItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each holder copies this reference when it is created, so it must be set before the first
     * holder is built; setting it later does not reach holders that already exist.
     */
    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            ProductListItemType.ITEM_TYPE_PRODUCT.ordinal -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context), R.layout.nc_product_list_item, parent, false
                ) as NcProductListItemBinding
                ProductListItemViewHolder(binding, callback)
            }
            ProductListItemType.ITEM_TYPE_ADD_PRODUCT.ordinal -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context), R.layout.nc_add_a_new_product, parent, false
                ) as NcAddANewProductBinding
                AddProductViewHolder(binding, callback)
            }
            ProductListItemType.ITEM_TYPE_REFRESH.ordinal -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context), R.layout.nc_product_list_refresh, parent, false
                ) as NcProductListRefreshBinding
                ProductListRefreshViewHolder(binding, callback)
            }
            else -> {
                // Unknown view types get an empty placeholder view
                object : RecyclerView.ViewHolder(View(parent.context)) {}
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Types with no branch here are left unbound, which matches the empty placeholder view
        // built for them in onCreateViewHolder.
        when (getItemViewType(position)) {
            ProductListItemType.ITEM_TYPE_PRODUCT.ordinal -> (holder as ProductListItemViewHolder).bindView(
                list[position]
            )
            ProductListItemType.ITEM_TYPE_ADD_PRODUCT.ordinal -> (holder as AddProductViewHolder).bindView(
                list[position]
            )
            ProductListItemType.ITEM_TYPE_REFRESH.ordinal -> (holder as ProductListRefreshViewHolder).bindView(
                list[position]
            )
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type getter never returns null, so a missing type becomes ITEM_TYPE_PRODUCT; any
        // other string must match a constant name exactly for valueOf to accept it.
        return ProductListItemType.valueOf(list[position].type.toString()).ordinal
    }

    inner class ProductListItemViewHolder constructor(
        private val binding: NcProductListItemBinding,
        private val callback: Callback?
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {
        init {
            binding.root.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or is not yet laid
                // out; the check stops a stale tap from reaching onSelect.
                if (adapterPosition != RecyclerView.NO_POSITION) callback?.onSelect(
                    adapterPosition
                )
            }
        }

        fun bindView(value: ProductListItem) {
            binding.value = value
            // The last row has no divider below it
            if (value == list.last()) {
                binding.divider.visibility = View.GONE
            } else {
                binding.divider.visibility = View.VISIBLE
            }
            // The bank placeholder shows while the image loads and also when it fails or imageUrl
            // is null.
            Glide.with(binding.ivIcon.context)
                .load(value.imageUrl)
                .placeholder(R.drawable.placeholder_pv_account_balance_bank)
                .error(R.drawable.placeholder_pv_account_balance_bank)
                .into(binding.ivIcon)
        }
    }

    inner class AddProductViewHolder constructor(
        private val binding: NcAddANewProductBinding,
        private val callback: Callback?
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {
        init {
            binding.root.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) callback?.onSelect(
                    adapterPosition
                )
            }
        }

        fun bindView(value: ProductListItem) {
            binding.value = value
            // Only a placeholder is set here, with no error drawable, unlike product rows.
            Glide.with(binding.ivIcon.context)
                .load(value.imageUrl)
                .placeholder(R.drawable.ic_pv_addbank)
                .into(binding.ivIcon)
        }
    }

    inner class ProductListRefreshViewHolder constructor(
        private val binding: NcProductListRefreshBinding,
        private val callback: Callback?
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {
        init {
            // Only the action button reacts to taps, not the whole row, and it sends no position.
            binding.actionButton.setOnClickListener {
                callback?.onRefresh()
            }
        }

        fun bindView(value: ProductListItem) {
            binding.value = value
        }
    }

    interface Callback {
        fun onSelect(index: Int)
        fun onRefresh()
    }
}
