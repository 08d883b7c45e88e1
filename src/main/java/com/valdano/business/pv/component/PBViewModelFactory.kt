/*
 * Supplies view models for one component's data by giving that data, the action handler, Gson and
 * the field data factory to BaseViewModelFactory.
 */
package com.valdano.business.pv.component

import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData

import obsavex.BaseFieldDataFactory
import obsavex.BaseViewModelFactory

class PBViewModelFactory(
        private val sectionComponentData: SectionComponentData,
        private val sectionActionHandler: SectionActionHandler,
        private val gson: Gson,
        private val fieldDataFactory: BaseFieldDataFactory) :
        BaseViewModelFactory(sectionComponentData, sectionActionHandler, gson, fieldDataFactory) {

    /**
     * This adds nothing to the base create, and PBComponent calls it with the class from
     * PBUtils.getVMClass.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return super.create(modelClass)
    }

}
