/*
 * Builds the view for the "SUMMARY_VIEW_WIDGET" type and wires its step list. createView inflates
 * the binding, stores the view model and its action handler in fields, and initializes the view
 * model. It then logs a shown event and returns the styled view paired with the view model. When
 * the section data is a SummaryComponentData, the parser requests steps and observes
 * summaryStepsResponse, rebuilding the list on each emission. The parser is also the step click
 * listener. Clicks that carry an action are logged through the stored view model and forwarded to
 * the stored handler.
 */
package com.valdano.pv.core.widget.summaryWidget

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.WidgetActionHandler
import com.valdano.base.ui.helper.DividerItemDecoration
import com.valdano.pv.R
import com.valdano.pv.core.model.response.StepDetails
import com.valdano.pv.core.util.isUsefulList
import com.valdano.pv.databinding.NcKycSummaryWidgetBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class SummaryWidgetParser :
    ViewParser<SummaryWidgetVm, NcKycSummaryWidgetBinding>(), ISummaryStepsClickListener {

    companion object {

        /**
         * Returns a new parser on every access. Each widget therefore holds its own actionHandler
         * and viewModel fields.
         */
        val instance: SummaryWidgetParser
            get() = SummaryWidgetParser()
    }

    private var actionHandler: WidgetActionHandler? = null
    private var viewModel: SummaryWidgetVm? = null

    override fun getType(): String = "SUMMARY_VIEW_WIDGET"

    override fun createView(
        context: Context,
        vm: SummaryWidgetVm,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcKycSummaryWidgetBinding, SummaryWidgetVm>
    ): Pair<View, BaseComponentVM> {
        val kycSumInflater = LayoutInflater.from(context)
        val binding = NcKycSummaryWidgetBinding.inflate(kycSumInflater, null, false)
        viewModel = vm
        binding.setVm(vm)
        binding.lifecycleOwner = lifecycleOwner
        // Must be set before logWidgetShownEvent, which reads this field. If it is null, no event
        // is sent.
        actionHandler = vm.kycSummaryComponentData.actionHandler
        binding.setSectionActionHandler(vm.sectionActionHandler)
        initViewModel(vm, lifecycleOwner, binding, context)
        logWidgetShownEvent()
        return Pair(styleApplicator.applyStyle(binding, vm), vm)
    }

    private fun logWidgetShownEvent() {
        actionHandler?.sendAnalyticsEvent(
            "PV_SUMMARY_VIEW_SHOWN",
            hashMapOf()
        )
    }

    private fun initViewModel(
        vm: SummaryWidgetVm,
        lifecycleOwner: LifecycleOwner,
        binding: NcKycSummaryWidgetBinding,
        context: Context
    ) {
        // After init, the error detail is bound, steps are requested and observation starts, but
        // only when sectionComponentData is a SummaryComponentData. Any other data leaves the list
        // unset.
        vm.init()
        (vm.sectionComponentData as? SummaryComponentData)?.let {
            binding.setNeworkErrorDetail(it.networkErrorDetail)
            vm.getSummarySteps(it)
            observeChanges(vm, lifecycleOwner, binding, context)
        }
    }

    private fun observeChanges(
        vm: SummaryWidgetVm,
        lifecycleOwner: LifecycleOwner,
        binding: NcKycSummaryWidgetBinding,
        context: Context
    ) {
        // Each emission rebinds the whole summary and passes its list to renderSteps.
        vm.summaryStepsResponse.observe(lifecycleOwner, { summaryData ->
            binding.setData(summaryData)
            renderSteps(summaryData.summaryList, binding, vm.sectionActionHandler, context)
        })
    }

    private fun renderSteps(
        list: ArrayList<StepDetails>?,
        binding: NcKycSummaryWidgetBinding,
        sectionActionHandler: SectionActionHandler,
        context: Context
    ) {
        // When isUsefulList rejects the list, the RecyclerView is left as it was.
        if (isUsefulList(list)) {
            val itemDecor = DividerItemDecoration(
                ContextCompat.getDrawable(context, R.drawable.transparent_divider_24),
                false,
                false,
                0f,
                0f
            )
            binding.rvSteps.addItemDecoration(itemDecor)
            // The adapter gets this parser as its click listener, so row taps reach
            // onSummaryStepClicked below.
            binding.rvSteps.adapter = SummaryStepsAdapter(
                (list ?: arrayListOf()), this, sectionActionHandler
            )
            binding.rvSteps.layoutManager = LinearLayoutManager(context)
        }
    }

    override fun onSummaryStepClicked(vm: StepDetailsVm) {
        // Taps on steps without an action do nothing. They are neither logged nor handled.
        vm.action?.let {
            viewModel?.logStepClickedEvent(vm)
            actionHandler?.handleAction(it)
        }
    }
}
