/*
 * Lists info items in a RecyclerView, one ItemInfoBinding row per item. Every row gets the same
 * divider details and action handler. onCreateViewHolder sets the handler once per inflated row.
 * onBindViewHolder passes the row's item, the shared divider and whether it is the final position
 * to the holder, which then applies any title style, label style and image effect.
 */
package com.valdano.pv.core.widget.infoList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.pv.core.model.uiComponents.DividerDetail
import com.valdano.pv.core.util.PVUtil
import com.valdano.pv.databinding.ItemInfoBinding
import obsavex.util.Util

class InfoListAdapter
    (
    private val list: List<InfoListComponentData.InfoItem>,
    private val dividerDetails: DividerDetail?,
    private val actionHandler: SectionActionHandler
) :
    RecyclerView.Adapter<InfoListAdapter.InformationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InformationViewHolder {
        val binding = ItemInfoBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Set once when the row is created, because the same handler serves every row and
        // rebinding never changes it.
        binding.sectionActionHandler = actionHandler
        return InformationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InformationViewHolder, position: Int) {
        // With 3 items, only position 2 is bound with isLastItem true.
        holder.bindView(
            list[position],
            dividerDetails,
            position == itemCount - 1
        )
    }

    override fun getItemCount() = list.size

    class InformationViewHolder(private val binding: ItemInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindView(
            infoItem: InfoListComponentData.InfoItem,
            dividerDetails: DividerDetail?,
            isLastItem: Boolean
        ) {
            binding.data = infoItem
            binding.dividerDetails = dividerDetails
            binding.isLastItem = isLastItem
            // Each style is applied only when the item has it; a missing style makes no call.
            infoItem.titleStyle?.let {
                Util.applyStyle(
                    binding.tvTitle,
                    it
                )
            }
            infoItem.labelStyle?.let {
                Util.applyStyle(
                    binding.tvLabel,
                    it
                )
            }
            // The effect is applied only when both imageData and its effect are non-null.
            infoItem.imageData?.effect?.let {
                PVUtil.applyEffect(
                    binding.ivInfo,
                    it
                )
            }
        }
    }
}
