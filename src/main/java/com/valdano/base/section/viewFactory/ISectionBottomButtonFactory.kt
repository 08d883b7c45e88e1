/*
 * Defines how a section's bottom button is built: create returns the inflated binding together
 * with its ProgressButton, and baseComponentVMS holds the view models gathered while building.
 */
package com.valdano.base.section.viewFactory

import android.util.Pair

import androidx.databinding.ViewDataBinding

import com.valdano.base.section.model.TemplateData
import com.valdano.base.ui.progressButton.ProgressButton

import obsavex.viewmodel.BaseComponentVM

interface ISectionBottomButtonFactory {

    fun create(sectionMapping: TemplateData.SectionMapping): Pair<ViewDataBinding, ProgressButton>

    val baseComponentVMS: MutableList<BaseComponentVM>
}
