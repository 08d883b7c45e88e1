/*
 * Builds the floating widget area for one field group and positions it. create works only when the
 * parent is a LinearLayout: it sets the layout's orientation from the group's floating properties
 * and collects the child views and their view models through SectionUtils.getViews.
 * renderViewAlignment then changes the given layout params in place through FloatingLayoutUtils,
 * raising bottom-anchored groups by the height of the bottom container.
 */
package com.valdano.base.section.viewFactory

import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.valdano.base.section.model.FieldGroupProperties
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.utils.FloatingLayoutUtils
import com.valdano.base.section.utils.SectionUtils
import com.valdano.base.widget.Component

import obsavex.viewmodel.BaseComponentVM

class FloatingViewFactory(private val component: Component<SectionComponentData, Pair<View, BaseComponentVM>>?) {


    inner class FloatingViewData(
        val floatingViewGroup : ViewGroup?,
        private val views: List<View>?,
        private val viewVMs: List<BaseComponentVM>?
    ) {
        fun getFloatingViews(): List<View>? {
            return views
        }

        fun getFloatingViewVMs(): List<BaseComponentVM>? {
            return viewVMs
        }
    }

    fun create( floatingParent : ViewGroup , fieldGroup: TemplateData.FieldGroup): FloatingViewData? {
        // Any parent that is not a LinearLayout makes create return null.
        val floatingViewGroup: LinearLayout? = if (floatingParent is LinearLayout) floatingParent else null
        if (floatingViewGroup != null) {
            val properties = fieldGroup.properties
            val floating = properties?.floating
            val orientation = floating?.orientation

            // The layout is vertical only when an orientation is present and is not "HORIZONTAL",
            // so "VERTICAL" or any other string gives vertical, while missing properties give
            // horizontal.
            val isVertical = if (properties != null && floating != null && orientation != null) {
                orientation != "HORIZONTAL"

            } else {
                false
            }

            floatingViewGroup.orientation = if(isVertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            // With clipping off, children may draw outside the bounds of this group.
            floatingViewGroup.clipChildren = false

            // getViews fills this list as an output argument. It stays empty, and views stays
            // null, when the group has no fields or there is no component.
            val viewVms: MutableList<BaseComponentVM> = ArrayList<BaseComponentVM>()
            var views:List<View>? = null
            if (fieldGroup.fields.isNotEmpty() && component != null) {
               views = SectionUtils.getViews(fieldGroup.fields, component, viewVms)
            }

            return FloatingViewData(floatingViewGroup, views, viewVms)
        }
        return null
    }

    fun renderViewAlignment(
        layoutParams: ViewGroup.LayoutParams,
        fieldGroupProperties: FieldGroupProperties,
        bottomContainerHeight: Int
    ): ViewGroup.LayoutParams {
        // Bottom-anchored widgets are lifted above the bottom container
        val bottomMargin = when {
            // Only BOTTOM_LEFT and BOTTOM_RIGHT take the container height as their margin. With a
            // height of 120 the bottom margin is 120; any other position or a null position gives
            // 0.
            fieldGroupProperties.floating?.position == "BOTTOM_LEFT" ||
                    fieldGroupProperties.floating?.position == "BOTTOM_RIGHT" -> {
                bottomContainerHeight
            }
            else -> 0
        }
        val position = fieldGroupProperties.floating?.position
        val alignmentParams = when {

            position != null -> {
                FloatingLayoutUtils.setAlignment(layoutParams, position)
            }
            else -> null
        }
        // The default single-argument alignment is used whenever the positioned call was skipped
        // because position is null, or when that call returned null.
        if(alignmentParams == null){
            FloatingLayoutUtils.setAlignment(layoutParams)
        }
        // Left, top and right margins are always reset to 0. The same params object that was
        // passed in is returned.
        FloatingLayoutUtils.setMargin(layoutParams, 0, 0, 0, bottomMargin)
        return layoutParams
    }

}
