/*
 * Adapter that shows one row per StepDetails in a fixed list given at construction. The click
 * listener and action handler are set once on each binding when its holder is created. Each bind
 * builds a new StepDetailsVm from the step at that position and sets it on the binding. As a
 * result, all row values are recomputed on every rebind.
 */
package com.valdano.pv.core.widget.summaryWidget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.pv.core.model.response.StepDetails
import com.valdano.pv.databinding.ItemKycSummaryStepBinding

class SummaryStepsAdapter(
    private val list: List<StepDetails>,
    private val stepsClickListener: ISummaryStepsClickListener,
    private val actionHandler: SectionActionHandler
) : RecyclerView.Adapter<SummaryStepsAdapter.SummaryStepsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryStepsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because the RecyclerView adds the row view itself.
        val binding = ItemKycSummaryStepBinding.inflate(inflater, parent, false)
        binding.setSummaryStepsClickListener(stepsClickListener)
        binding.setSectionActionHandler(actionHandler)
        return SummaryStepsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SummaryStepsViewHolder, position: Int) {
        holder.bindView(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class SummaryStepsViewHolder(private val binding: ItemKycSummaryStepBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindView(infoItem: StepDetails) {
            val context = binding.root.context
            // A new view model on each bind, so no state is carried over from the step the holder
            // showed before.
            val vm = StepDetailsVm(context, infoItem)
            binding.setVm(vm)
        }
    }
}
