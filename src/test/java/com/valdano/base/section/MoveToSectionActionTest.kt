package com.valdano.base.section

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.valdano.base.section.action.ActionManager
import com.valdano.base.section.action.IActionHandler
import com.valdano.base.section.action.impl.MoveToSectionActionHandler
import com.valdano.base.section.model.MoveToSectionActionMetaData
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.actions.MoveToSectionAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoveToSectionActionTest {

    private val template = """
        {"data": {"template": {"workflowType": "KYC", "sectionMappings": [
          {"mappingId": "m1", "sectionType": "BASIC_DETAILS", "section": {"fieldGroups": []}},
          {"mappingId": "m2", "sectionType": "ADDRESS", "section": {"fieldGroups": []}}
        ]}}}
    """

    @Test
    fun moveToSection_emitsTheMappingItNames() {
        val gson = Gson()
        val dataManager = SectionDataManager()
        dataManager.init(gson.fromJson(template, TemplateData::class.java), "KYC")
        val moveToSection = MutableLiveData<Any>()
        val actionManager = ActionManager("KYC")
        actionManager.register(mapOf<String, IActionHandler<*, *>>("MOVE_TO_SECTION" to MoveToSectionActionHandler()))
        actionManager.registerActionLiveMap(mapOf<String, MutableLiveData<*>>("MOVE_TO_SECTION" to moveToSection))
        actionManager.setSectionDataManager(dataManager)

        val action = gson.fromJson("""{"type": "MOVE_TO_SECTION", "mappingId": "m2", "fields": []}""", MoveToSectionAction::class.java)
        actionManager.handleAction(action, null)

        val metaData = moveToSection.value as MoveToSectionActionMetaData
        assertEquals("ADDRESS", metaData.sectionMapping.sectionMapping.sectionType)
    }
}
