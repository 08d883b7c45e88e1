package com.valdano.pv.core.widget.mediaUploadWidget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valdano.pv.R
import com.valdano.pv.core.widget.mediaUploadWidget.DocumentTypes
import com.valdano.pv.core.widget.mediaUploadWidget.listener.ClickListener
import com.valdano.pv.databinding.ItemDocumentSelectionBinding

import java.util.ArrayList

/**
 * [DocumentAdapter] is an adapter for displaying a list of [DocumentTypes] in a [RecyclerView].
 *
 * [clickListener] is a [ClickListener] that handles clicks on the items in the adapter.
 * [context] is the [Context] of the application.
 * [items] is an [ArrayList] of [DocumentTypes] that represent the items in the adapter.
 *
 * [previousSelectedIndex] is the index of the previously selected item in the adapter.
 *
 * @constructor Creates a new [DocumentAdapter] with the provided [context], [items], and [clickListener].
 */
class DocumentAdapter(
    private val context: Context,
    private val items: ArrayList<DocumentTypes>,
    private val clickListener: ClickListener<DocumentTypes>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first click, so the first click clears no other item; only clicks
     * update it.
     */
    var previousSelectedIndex: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ItemDocumentSelectionBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_document_selection,
            parent, false
        )
        return DocumentSelectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DocumentSelectionViewHolder).bind(items[position])
    }

    override fun getItemCount() = items.size

    inner class DocumentSelectionViewHolder(private val binding: ItemDocumentSelectionBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {

        init {
            itemView.setOnClickListener {
                // adapterPosition is -1 while the holder is detached or its item is pending
                // removal, so a click in that window is ignored rather than indexing the list with
                // -1.
                if (adapterPosition == -1) return@setOnClickListener

                items[adapterPosition].isSelected = true
                // The listener receives the clicked item already marked selected, before the
                // earlier selection is cleared.
                clickListener.onClick(items[adapterPosition], adapterPosition)
                previousSelectedIndex?.takeIf { it != adapterPosition }?.let { oldIndex ->
                    items[oldIndex].isSelected = false
                    notifyItemChanged(oldIndex)
                }
                notifyItemChanged(adapterPosition)
                // Remembered so the next click can clear this item and refresh its row.
                previousSelectedIndex = adapterPosition
            }
        }

        fun bind(docItem: DocumentTypes) {
            binding.setItem(docItem)
            // Runs on every bind, so a recycled row gets the image of its current item.
            Glide.with(context).load(docItem.imageUrl).into(binding.ivDocumentImage)
        }
    }
}
