package com.valdano.base.section

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.actions.ExitWorkflowAction
import com.valdano.base.section.model.actions.MoveToInitAction
import com.valdano.base.section.model.actions.TerminalSectionAction
import com.valdano.base.section.model.rules.expression.BaseExpression
import com.valdano.base.section.model.validation.BaseValidation
import com.valdano.base.ui.view.timelineStepsView.StepsView
import obsavex.view.MultiButtonFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SectionTest {

    private val template = """
        {"success": true, "data": {"workflowId": "wf-1",
          "action": {"type": "MOVE_TO_SECTION", "mappingId": "m1", "fields": []},
          "template": {"workflowType": "KYC", "sectionMappings": [
            {"mappingId": "m0", "sectionType": "ADDRESS", "section": {"id": "s0", "fieldGroups": [{"id": "g0", "dividerType": "NONE", "fields": [
                 {"id": "street", "type": "RICH_LABEL", "fieldDataType": "STREET", "title": "Your address", "visible": true}]}]}},
            {"mappingId": "m1", "sectionType": "SHOP_DETAILS", "title": {"title": "Shop details"},
             "section": {"id": "s1", "fieldGroups": [
               {"id": "g1", "dividerType": "NONE", "fields": [
                 {"id": "intro", "type": "RICH_LABEL", "fieldDataType": "INTRO", "title": "About your shop", "label": "Tell us about it", "visible": true},
                 {"id": "owner", "type": "RADIO_BUTTON", "fieldDataType": "OWNERSHIP", "title": "Do you own the shop?", "visible": true,
                  "values": [{"code": "YES", "displayCodeName": "Yes"}, {"code": "NO", "displayCodeName": "No"}]},
                 {"id": "note", "type": "DISCLAIMER", "fieldDataType": "NOTE", "visible": true, "optional": true,
                  "values": [{"title": {"text": "Please note", "urls": []}, "description": {"text": "Fees may apply", "urls": []}}]},
                 {"id": "styled", "type": "STYLE_LABEL", "fieldDataType": "STYLED", "label": "Almost there", "visible": true, "optional": true},
                 {"id": "photo", "type": "GENERIC_IMAGE", "fieldDataType": "PHOTO", "visible": true, "optional": true,
                  "imageDetail": {"imageUrl": "https://example.invalid/shop.png", "aspectRatio": 1.0, "widthPercentage": 50.0}},
                 {"id": "bar", "type": "LINEAR_PROGRESS_BAR", "fieldDataType": "BAR", "visible": true, "optional": true, "progress": 3, "max": 4},
                 {"id": "hours", "type": "MULTI_BUTTON_V3", "fieldDataType": "HOURS", "title": "Hours", "visible": true, "optional": true,
                  "values": [{"code": "AM", "displayCodeName": "Morning"}, {"code": "PM", "displayCodeName": "Evening"}]},
                 {"id": "gst", "type": "RADIO_BUTTON_V2", "fieldDataType": "GST", "title": "Registered for tax?", "visible": true, "optional": true,
                  "values": [{"code": "Y", "displayCodeName": "Registered"}, {"code": "N", "displayCodeName": "Not registered"}]}]},
               {"id": "g2", "dividerType": "LINE", "fields": [
                 {"id": "terms", "type": "RICH_CHECKBOX", "fieldDataType": "TNC", "title": "I accept the {{terms}}", "href": "https://example.invalid/tnc", "visible": true},
                 {"id": "days", "type": "MULTI_BUTTON_V2", "fieldDataType": "OPEN_DAYS", "title": "Open on", "visible": true,
                  "values": [{"code": "SAT", "displayCodeName": "Saturday"}, {"code": "SUN", "displayCodeName": "Sunday"}]},
                 {"id": "consent", "type": "RICH_CHECKBOX_WITH_MULTI_LINK", "fieldDataType": "CONSENT", "title": "Share my details",
                  "subtitle": "With the bank", "alignment": "RIGHT", "visible": true, "optional": true},
                 {"id": "plan", "type": "SELECTION_INFORMATION_WITH_BUTTON", "fieldDataType": "PLAN", "visible": true, "buttonText": "Change",
                  "selectionData": {"title": "Chosen plan", "description": "Basic", "keyValues": [{"key": "Fee", "value": "Nil"}]}},
                 {"id": "steps", "type": "PROGRESS_TIMELINE", "fieldDataType": "STEPS", "visible": true, "optional": true, "editable": false, "currentProgress": "DOCS",
                  "values": [{"code": "SHOP", "displayName": "Shop"}, {"code": "DOCS", "displayName": "Documents"}, {"code": "DONE", "displayName": "Done"}]}]}
             ]}}]}}}
    """
    private val submitAnswer = """{"success": true, "data": {"action": {"type": "TERMINAL_ACTION"}}}"""

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val container = RelativeLayout(activity).also { activity.setContentView(it) }
    private val repository = TemplateRepository(template, submitAnswer)
    private val section = startSection(activity, activity, container, repository).also { idle() }

    /** Runs what waits on the main thread: posted live data values and pending bindings. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun views(group: View = container): List<View> =
        listOf(group) + ((group as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts() = views().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    @Test
    fun sectionFromJsonRendersItsWidgetsWithTheDividerOfTheirGroup() {
        val texts = texts()
        for (text in listOf("About your shop", "Tell us about it", "Do you own the shop?", "Yes", "No", "I accept the terms", "Open on",
                "Share my details", "With the bank", "Chosen plan", "Basic", "Change", "Fee", "Nil")) {
            assertTrue("$text in $texts", text in texts)
        }
        assertEquals(listOf("Saturday", "Sunday"), views().filterIsInstance<MultiButtonFlowLayout>()[1]
            .let { flow -> views(flow).filterIsInstance<TextView>().map { it.text.toString() } })
        assertEquals(1, views().filterIsInstance<StepsView>().size)
        for (text in listOf("Please note", "Fees may apply", "Almost there", "Hours", "Registered", "Not registered")) {
            assertTrue("$text in $texts", text in texts)
        }
        assertEquals(listOf("Morning", "Evening"), views().filterIsInstance<MultiButtonFlowLayout>()[0]
            .let { flow -> views(flow).filterIsInstance<TextView>().map { it.text.toString() } })
        assertEquals(3, views().filterIsInstance<ProgressBar>().single().progress)
        assertTrue(views().any { it is ImageView && (it.parent as View).findViewById<View>(obsavex.R.id.tvFooter) != null })
        // the action names m1, so the other mapping's section stays away
        assertTrue("Your address" !in texts)
        // the second group's LINE divider
        assertEquals(1, views().count { it.tag == "layout/nc_divider_0" })
    }

    @Test
    fun sectionActionsRunThroughTheActionManager() {
        val liveData = section.sectionViewModel.sectionLiveData
        fun dispatch(json: String) =
            section.sectionViewModel.handleAction(sectionGson.fromJson(json, BaseSectionAction::class.java), null).also { idle() }

        // update field: the terms checkbox gets ticked
        dispatch("""{"type": "UPDATE_FIELDS_ACTION", "fields": [{"id": "terms", "defaultValue": true}]}""")
        assertTrue(container.findViewById<CheckBox>(obsavex.R.id.cbTermsAndCondition)!!.isChecked)

        dispatch("""{"type": "MOVE_TO_INIT"}""")
        assertTrue(liveData.actionMutableLiveData.value is MoveToInitAction)

        dispatch("""{"type": "MOVE_TO_PRE_SDK_SCREEN_ACTION"}""")
        assertTrue(liveData.exitWorkflowActionLiveData.value is ExitWorkflowAction)

        dispatch("""{"type": "OPEN_POPUP", "data": {"type": "GENERIC_DIALOG", "title": "Leave the form?"}}""")
        assertTrue(liveData.popupLiveData.value is DialogFragment)

        // the user picks "No", then submit sends the section's field data and runs the answer's action
        views().filterIsInstance<RadioButton>().single { it.text == "No" }.performClick()
        idle()
        dispatch("""{"type": "SUBMIT"}""")
        val sent = sectionGson.toJson(repository.submitted.single())
        assertTrue(sent, sent.contains("\"mappingId\":\"m1\""))
        assertTrue(sent, Regex("\\{[^{}]*\"fieldId\":\"owner\"[^{}]*\\}").find(sent)!!.value.contains("\"NO\""))
        assertTrue(liveData.terminalActionLiveData.value is TerminalSectionAction)
    }

    @Test
    fun aSectionAskingForAPermissionOtherThanLocationIsSubmittedOnceItIsGranted() {
        fun dispatch(json: String) =
            section.sectionViewModel.handleAction(sectionGson.fromJson(json, BaseSectionAction::class.java), null).also { idle() }
        dispatch("""{"type": "MOVE_TO_SECTION", "mappingId": "m1", "fields": [], "permissionData": {"permissions": [{"permissionType": "CAMERA"}]}}""")
        dispatch("""{"type": "SUBMIT"}""")
        assertEquals(1, repository.submitted.size)
        assertEquals(false, section.sectionViewModel.sectionLiveData.blockUiInteraction.value)
    }

    @Test
    fun anImeiValidationTakesAValidImeiThatStartsWithZero() {
        assertTrue(sectionGson.fromJson("""{"type": "IMEI"}""", BaseValidation::class.java).isValid("012345678901237"))
    }

    @Test
    fun anAtLeastRuleCountsANestedAndThatHolds() {
        val atLeast = sectionGson.fromJson("""{"type": "ATLEAST", "count": 1, "expressions": [
            {"type": "AND", "expressions": [{"type": "EQUALS", "fieldId": "owner", "value": "NO"}]}]}""", BaseExpression::class.java)
        assertTrue(atLeast.evaluate(mapOf("owner" to "NO")))
    }

    /** Renders a section of one group holding [fields], in a host of its own, and returns that host. */
    private fun startOneGroupSection(fields: String): View {
        val template = """
            {"success": true, "data": {"workflowId": "wf-3",
              "action": {"type": "MOVE_TO_SECTION", "mappingId": "m1", "fields": []},
              "template": {"workflowType": "KYC", "sectionMappings": [
                {"mappingId": "m1", "sectionType": "SHOP_DETAILS", "title": {"title": "Shop details"},
                 "section": {"id": "s1", "fieldGroups": [{"id": "g1", "dividerType": "NONE", "fields": [$fields]}]}}]}}}
        """
        val host = RelativeLayout(activity).also { activity.setContentView(it) }
        startSection(activity, activity, host, TemplateRepository(template, submitAnswer)).also { idle() }
        return host
    }

    /** Where the one link in the text view showing [shown] starts and ends. */
    private fun linkIn(host: View, shown: String): List<Int> {
        val text = views(host).filterIsInstance<TextView>().single { it.text.toString() == shown }.text as android.text.Spanned
        val link = text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java).single()
        return listOf(text.getSpanStart(link), text.getSpanEnd(link))
    }

    @Test
    fun aDisclaimerLinksThePlaceholderWordsEvenWhenTheyAlsoComeEarlier() {
        val host = startOneGroupSection("""
                  {"id": "note", "type": "DISCLAIMER", "fieldDataType": "NOTE", "visible": true, "optional": true,
                   "values": [{"description": {"text": "See the fees below: {{fees}}", "urls": ["https://example.invalid/fees"]}}]}
        """)
        assertEquals(listOf(20, 24), linkIn(host, "See the fees below: fees"))
    }

    @Test
    fun aRichLabelWithoutADefaultShowsTheLabelThatARuleGivesIt() {
        val host = startOneGroupSection("""
                  {"id": "owner", "type": "RADIO_BUTTON", "fieldDataType": "OWNERSHIP", "title": "Do you own the shop?", "visible": true,
                   "values": [{"code": "YES", "displayCodeName": "Yes"}, {"code": "NO", "displayCodeName": "No"}]},
                  {"id": "ask", "type": "RICH_LABEL", "fieldDataType": "ASK", "visible": true, "optional": true,
                   "rules": [{"expression": {"type": "EQUALS", "fieldId": "owner", "value": "NO"}, "result": {"label": "Ask the owner to sign"}}]}
        """)
        views(host).filterIsInstance<RadioButton>().single { it.text == "No" }.performClick()
        idle()
        assertTrue(views(host).any { it is TextView && it.isShown && it.text.toString() == "Ask the owner to sign" })
    }

    @Test
    fun aMultiLinkCheckboxShowsItsTextOnceWhenAClosingMarkerComesFirstOrAnOpeningOneIsLeftOpen() {
        val host = startOneGroupSection("""
                  {"id": "agree", "type": "RICH_CHECKBOX_WITH_MULTI_LINK", "fieldDataType": "AGREE", "title": "I agree", "visible": true, "optional": true,
                   "subtitle": "Read {{tos}}, then {{ more", "description": "Smile :}} and read {{tos}}",
                   "intents": [{"identifier": "tos", "type": "LINK", "link": "https://example.invalid/tos", "displayString": "the terms"}]}
        """)
        val texts = views(host).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue("$texts", "Read the terms, then {{ more" in texts)
        assertTrue("$texts", "Smile :}} and read the terms" in texts)
    }

    @Test
    fun aDisclaimerWithAClosingMarkerBeforeItsPlaceholderLinksThePlaceholder() {
        val host = startOneGroupSection("""
                  {"id": "note", "type": "DISCLAIMER", "fieldDataType": "NOTE", "visible": true, "optional": true,
                   "values": [{"description": {"text": "Smile :}} and see {{fees}}", "urls": ["https://example.invalid/fees"]}}]}
        """)
        assertEquals(listOf(16, 20), linkIn(host, "Smile : and see fees"))
    }
}
