/*
 * Builds a section's bottom button from its bottomButtonV2 settings. For type "BLOCK" a separate,
 * simpler binding with only a title is returned. Any other type fills the V2 layout: title,
 * divider, middle gravity, and the left, right and sticky containers. Those containers are filled
 * with field views whose ids are looked up across every field group of the section. The view
 * models of those inline views build up in baseComponentVMS, which is shared by every call to
 * create on this instance.
 */
package com.valdano.base.section.viewFactory

import android.content.Context
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.ViewDataBinding

import com.valdano.base.section.databinding.SectionBottomButtonBinding
import com.valdano.base.section.databinding.SectionBottomButtonV2Binding
import com.valdano.base.section.model.BottomButtonV2
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.utils.SectionUtils
import com.valdano.base.ui.progressButton.ProgressButton
import com.valdano.base.widget.Component

import obsavex.viewmodel.BaseComponentVM

class SectionBottomButtonV2Factory(
    private val context: Context,
    private val component: Component<SectionComponentData, Pair<View,BaseComponentVM>>): ISectionBottomButtonFactory {

    /**
     * This list is never cleared here, so it keeps growing with each create call.
     */
    override val baseComponentVMS: MutableList<BaseComponentVM> = ArrayList<BaseComponentVM>()
    override fun create(sectionMapping: TemplateData.SectionMapping): Pair<ViewDataBinding, ProgressButton> {
        // The V2 binding is inflated before the type is checked, so a BLOCK button discards it.
        val sectionBottomButtonV2Binding = SectionBottomButtonV2Binding.inflate(LayoutInflater.from(context))
        sectionMapping.bottomButtonV2?.let {bottomButton->
            if(bottomButton.type == "BLOCK"){
                // Because let is inline, this return leaves create itself.
                return createBlockBottomButton(bottomButton)
            }
           sectionBottomButtonV2TypeView(bottomButton, sectionBottomButtonV2Binding , sectionMapping)
        }
        // This binding is also returned, unfilled, when bottomButtonV2 is null.
        return Pair(sectionBottomButtonV2Binding, sectionBottomButtonV2Binding.actionButton)
    }


    /**
     * Only the title and subtitle are applied; inline and sticky fields are ignored for BLOCK
     * buttons.
     */
    private fun createBlockBottomButton(bottomButton: BottomButtonV2): Pair<ViewDataBinding, ProgressButton> {
        val blockBottomButton = SectionBottomButtonBinding.inflate(LayoutInflater.from(context))
        bottomButton.title?.let {
            blockBottomButton.actionButton.setText(it.titleData)
            blockBottomButton.actionButton.setSubText(it.subTitle)
        }
        return Pair(blockBottomButton, blockBottomButton.actionButton)
    }

    private fun sectionBottomButtonV2TypeView(
        bottomButton: BottomButtonV2,
        sectionBottomButtonV2Binding: SectionBottomButtonV2Binding,
        sectionMapping: TemplateData.SectionMapping,
    ) {
        bottomButton.let { it ->
            it.title?.let {
                sectionBottomButtonV2Binding.actionButton.setText(it.titleData)
                sectionBottomButtonV2Binding.actionButton.setSubText(it.subTitle)
            }

            // The comparison is against a nullable flag, so null keeps the divider visible.
            if(it.hideStickyDivider == true){
                sectionBottomButtonV2Binding.stickyContainerDivider.visibility = View.GONE
            }
            val llRightContainer = sectionBottomButtonV2Binding.llRightContainer
            inflateViewToBottomView(llRightContainer, it.rightInlineFieldIds, sectionMapping)
            val llLeftContainer = sectionBottomButtonV2Binding.llLeftContainer
            inflateViewToBottomView(llLeftContainer, it.leftInlineFieldIds, sectionMapping)
            // INLINE_FLOW stretches the action button to the full width. Other types keep the
            // width set by the layout.
            if (it.type == "INLINE_FLOW") {
                sectionBottomButtonV2Binding.actionButton.layoutParams.width =
                    ViewGroup.LayoutParams.MATCH_PARENT
            }
            val llMiddleContainer = sectionBottomButtonV2Binding.llMiddleContainer
            setMiddleContainerGravity(it, llMiddleContainer)
            val llStickyContainer = sectionBottomButtonV2Binding.llStickyContainer
            inflateViewToBottomView(llStickyContainer, it.stickyFieldIds, sectionMapping)

        }
    }

    private fun setMiddleContainerGravity(
        bottomButton: BottomButtonV2,
        llMiddleContainer: LinearLayout
    ) {
        // The match ignores case, so "right" gives RIGHT, and any other value gives LEFT.
        val gravity = if (bottomButton.alignment.equals("RIGHT", ignoreCase = true))
            Gravity.RIGHT else Gravity.LEFT
        llMiddleContainer.gravity = gravity
    }

    private fun inflateViewToBottomView(
        container: ViewGroup, fieldsId: List<String>, sectionMapping: TemplateData.SectionMapping
    ) {
        // With no ids the container is left as inflated, including its visibility.
        if (fieldsId.isEmpty()) return
        val sectionComponentDataList = getSectionComponentDataList(fieldsId, sectionMapping)
        if (sectionComponentDataList.isNotEmpty()) {
            // A container is made visible only when at least one id matches a field.
            container.visibility = View.VISIBLE
            val views = SectionUtils.getViews(sectionComponentDataList, component, baseComponentVMS)
            for (v in views) {
                container.addView(v)
            }
        }
    }

    /**
     * Fields come back in the section's field-group order, not in the order of fieldsId. For
     * example, ids [b, a] with fields [a, b] give [a, b]. Unknown ids are dropped, and a field id
     * that appears in two groups is added twice.
     */
    private fun getSectionComponentDataList(
        fieldsId: List<String>,
        sectionMapping: TemplateData.SectionMapping
    ): List<SectionComponentData> {
        val sectionComponentDataList: MutableList<SectionComponentData> = ArrayList()
        for (fieldGroup in sectionMapping.section.fieldGroups) {
            for (data in fieldGroup.fields) {
                if (fieldsId.contains(data.id)) {
                    sectionComponentDataList.add(data)
                }
            }
        }
        return sectionComponentDataList
    }


}
