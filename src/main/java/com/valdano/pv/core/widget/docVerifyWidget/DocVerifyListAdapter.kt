/*
 * Shows key-value rows in a RecyclerView using one item layout. Each row binds its own KeyValue
 * together with the separator string given to the adapter, which every row shares.
 */
package com.valdano.pv.core.widget.docVerifyWidget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.valdano.pv.R
import com.valdano.pv.core.model.KeyValue
import com.valdano.pv.databinding.NcDocVerifyListItemBinding

class DocVerifyListAdapter(private val itemList: List<KeyValue<String>>, private val columnSeparator: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding: NcDocVerifyListItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.nc_doc_verify_list_item,
                parent, false)
        return VerificationItemViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only one holder type is ever created, so this cast holds for every position.
        val filterVerifyItemViewHolder = holder as VerificationItemViewHolder
        filterVerifyItemViewHolder.bindView(itemList.get(position))
    }

    override fun getItemCount(): Int {
        // The row count is the size of the list passed in; positions index it directly.
        return itemList.size
    }

    /**
     * The class is inner so bindView can read the adapter's columnSeparator. It keeps the binding,
     * so a rebind only sets the two layout variables.
     */
    inner class VerificationItemViewHolder(private val binding: NcDocVerifyListItemBinding) :  RecyclerView.ViewHolder(binding.root) {
        fun bindView(item : KeyValue<String>) {
            binding.item = item
            binding.columnSeparator = columnSeparator
        }
    }
}
