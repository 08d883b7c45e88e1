/*
 * Small helpers for building sections: converting dp to pixels, turning section data into views
 * while collecting their view models, and checking whether an activity can still be used.
 */
package com.valdano.base.section.utils

import android.content.Context
import android.util.Pair
import android.util.TypedValue
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.widget.Component

import obsavex.viewmodel.BaseComponentVM

object SectionUtils {

    /**
     * Treats value as dp and returns pixels, truncated toward zero: 5 dp at density 1.5 gives 7.5,
     * which becomes 7.
     */
    fun getSizeInDp(value: Int, context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            context.resources?.displayMetrics
        ).toInt()
    }

    /**
     * Each created pair's view model is appended to baseComponentVMS in the same order as the
     * returned views; an empty input returns an empty list and adds nothing.
     */
    fun getViews(
        sectionComponentDataList: List<SectionComponentData>,
        component: Component<SectionComponentData, Pair<View, BaseComponentVM>>,
        baseComponentVMS: MutableList<BaseComponentVM>
    ): List<View> {
        val views: MutableList<View> = ArrayList()
        for (sectionComponentData in sectionComponentDataList) {
            val view = component.create(sectionComponentData)
            baseComponentVMS.add(view.second)
            views.add(view.first)
        }
        return views
    }

    fun isActivityLive(activity: AppCompatActivity): Boolean {
        return !activity.isDestroyed && !activity.isFinishing
    }

}
