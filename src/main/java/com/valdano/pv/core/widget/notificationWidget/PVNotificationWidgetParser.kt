/*
 * Builds the notification bar view from its VM. createView inflates the binding, styles the title
 * and colours the card by notification type. When imageUrl is non-empty, it also tints an info
 * icon whose taps toggle a tooltip. The tooltip object and its visibility live in the VM, and an
 * observer on tooltipVisibility shows or closes it. The parser holds no per-view fields, so one
 * shared instance serves every widget.
 */
package com.valdano.pv.core.widget.notificationWidget

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.valdano.base.section.model.ViewTooltipComponentData
import obsavex.view.tooltipView.TooltipView as ViewTooltip
import com.valdano.pv.R
import com.valdano.pv.core.util.PVUtil
import com.valdano.pv.databinding.PvNotificationWidgetBinding

import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.Util
import obsavex.viewmodel.BaseComponentVM

class PVNotificationWidgetParser : ViewParser<PVNotificationWidgetVM, PvNotificationWidgetBinding>() {

    override fun createView(context: Context, vm: PVNotificationWidgetVM, parent: ViewGroup?, lifecycleOwner: LifecycleOwner, styleApplicator: BaseWidgetStyleApplicator<PvNotificationWidgetBinding, PVNotificationWidgetVM>): Pair<View, BaseComponentVM> {
        val binding: PvNotificationWidgetBinding =
            PvNotificationWidgetBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )
        binding.lifecycleOwner = lifecycleOwner
        binding.vm = vm


        // With no titleStyle, the title keeps the layout's own look.
        vm.componentData.titleStyle?.let {
            Util.applyStyle(binding.titleTV, it)
        }



        setCardBackground(vm.componentData.notificationType, context, binding)


        // The icon and tooltip are set up only when imageUrl is neither null nor empty.
        if(!vm.componentData.imageUrl.isNullOrEmpty()){
            setTrailingIconWithTooltip(vm, context, binding, lifecycleOwner)
        }

        return Pair(styleApplicator.applyStyle(binding, vm), vm)
    }
    private fun setTrailingIconWithTooltip(
        vm: PVNotificationWidgetVM,
        context: Context,
        binding: PvNotificationWidgetBinding,
        lifecycleOwner: LifecycleOwner
    ){

        // The tint is applied even when no tooltip text follows.
        binding.infoIcon.setColorFilter(context.getColor(R.color.lego_colorUIDark))
        // If the tooltip text is missing or blank, the icon gets no click listener and vm.tooltip
        // stays null, so the observer below does nothing.
        vm.componentData.toolTipInfo?.let { toolTipInfo ->
            toolTipInfo.text?.let { toolTipText ->
                if (toolTipText.isNotBlank()) {
                    val icon = binding.infoIcon
                    setToolTipView(icon, vm, toolTipText)
                    icon.setOnClickListener {
                        // Registers the VM's interaction listener so the next interaction
                        // elsewhere hides the tooltip. The toggle treats null as false, so false
                        // becomes true and the tooltip shows.
                        vm.handlerUserInteractionListener(true)
                        vm.tooltipVisibility.value = !(vm.tooltipVisibility.value ?: false)
                    }
                }
            }
        }

        // Observed even without a tooltip; the initial false value calls close only through a
        // null-safe let.
        vm.tooltipVisibility.observe(lifecycleOwner) {
            if (it)
                vm.tooltip?.let { toolTip -> toolTip.show() }
            else
                vm.tooltip?.let { toolTip -> toolTip.close() }
        }
    }

    private fun setCardBackground(
        notificationType: String,
        context: Context,
        binding: PvNotificationWidgetBinding
    ) {
        // Matching is case-sensitive; an unknown value such as "success" leaves the card's layout
        // colour unchanged.
        when(notificationType){
            "SUCCESS" -> binding.card.setCardBackgroundColor(context.getColor(R.color.lego_colorTagSuccess))
            "INFO" -> binding.card.setCardBackgroundColor(context.getColor(R.color.info_bg))
            "ERROR" -> binding.card.setCardBackgroundColor(context.getColor(R.color.error_color))
            "WARNING" -> binding.card.setCardBackgroundColor(context.getColor(R.color.warning_tag_bg))
        }
    }

    private fun setToolTipView(view: View, vm: PVNotificationWidgetVM, toolTipText: String) {
        val context = view.context
        vm.tooltip = PVUtil.getToolTipView(
            context, view, ViewTooltipComponentData().apply {
                text = toolTipText
                // Yields "bottom", the lowercase enum name.
                direction = ViewTooltip.Position.BOTTOM.name.lowercase()
                timer = 5L
            })
    }


    override fun getType(): String = "NOTIFICATION_BAR"

    companion object{
        /**
         * One shared parser for every notification widget, which works because createView keeps
         * all state in the binding and the VM.
         */
        private val instance: PVNotificationWidgetParser = PVNotificationWidgetParser()

        fun getInstance() : PVNotificationWidgetParser{
            return instance
        }
    }
}
