package obsavex.parser

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.valdano.base.section.TemplateRepository
import com.valdano.base.section.model.StyleLabelComponentData
import com.valdano.base.section.model.request.fieldData.LongFieldData
import com.valdano.base.section.model.request.fieldData.StringFieldData
import com.valdano.base.section.startSection
import com.valdano.base.ui.progressButton.ProgressButton
import obsavex.R
import obsavex.databinding.NcStyleLabelWidgetBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FormWidgetsSectionTest {

    private val template = """
        {"success": true, "data": {"workflowId": "wf-2",
          "action": {"type": "MOVE_TO_SECTION", "mappingId": "m1", "fields": []},
          "template": {"workflowType": "KYC", "sectionMappings": [
            {"mappingId": "m1", "sectionType": "SHOP_DETAILS", "title": {"title": "Shop details"},
             "bottomButtonTitle": {"title": "Continue"},
             "section": {"id": "s1", "fieldGroups": [
               {"id": "g1", "dividerType": "NONE", "fields": [
                 {"id": "name", "type": "FORM", "fieldDataType": "NAME", "title": "Your name", "visible": true, "editable": true, "optional": false,
                  "validations": [{"type": "EMPTY", "message": "Name is required"}]},
                 {"id": "kind", "type": "DROPDOWN", "fieldDataType": "SHOP_KIND", "title": "Shop kind", "visible": true, "optional": false,
                  "validations": [{"type": "EMPTY", "message": "Pick a kind"}],
                  "values": [{"code": "SHOP", "displayCodeName": "Shop"}, {"code": "HOME", "displayCodeName": "Home"}]},
                 {"id": "gst", "type": "FORM", "fieldDataType": "GST", "title": "GST number", "visible": false, "editable": true, "optional": true,
                  "rules": [{"expression": {"type": "EQUALS", "fieldId": "kind", "value": "SHOP"}, "result": {"visible": true}}]},
                 {"id": "dob", "type": "DATE", "fieldDataType": "DOB", "title": "Date of birth", "visible": true, "optional": true},
                 {"id": "notice", "type": "ERROR", "fieldDataType": "NOTICE", "visible": false,
                  "defaultValue": {"error": [{"code": "HOME", "message": "Homes are not served"}]},
                  "rules": [{"expression": {"type": "EQUALS", "fieldId": "kind", "value": "HOME"}, "result": {"visible": true}}]}]},
               {"id": "g2", "dividerType": "NONE", "fields": [
                 {"id": "nick", "type": "FORM_V2", "fieldDataType": "NICK", "title": "Nickname", "visible": true, "editable": true, "optional": true},
                 {"id": "city", "type": "DROPDOWN_V2", "fieldDataType": "CITY", "title": "City", "visible": true, "optional": true,
                  "infoAction": {"type": "TOOLTIP", "toolTipInfo": {"text": "Where the shop is", "direction": "bottom"}},
                  "values": [{"code": "PUNE", "displayCodeName": "Pune"}]},
                 {"id": "since", "type": "DATE_V2", "fieldDataType": "SINCE", "title": "Open since", "visible": true, "optional": true},
                 {"id": "sales", "type": "CURRENCY_QUICK_SELECT", "fieldDataType": "SALES", "title": "Monthly sales", "visible": true, "optional": true,
                  "values": [{"code": "1000000", "displayCodeName": "10000"}]},
                 {"id": "pan", "type": "DOCUMENT_NO_FIELD", "fieldDataType": "PAN", "title": "PAN number", "visible": true, "optional": true, "validations": []}]}
             ]}}]}}}
    """
    private val submitAnswer = """{"success": true, "data": {"action": {"type": "TERMINAL_ACTION"}}}"""

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val context = ContextThemeWrapper(activity, R.style.FormWidgetsTheme)
    private val container = RelativeLayout(context).also { activity.setContentView(it) }
    private val repository = TemplateRepository(template, submitAnswer)
    private val section = startSection(context, activity, container, repository)

    /**
     * The date widget sets the typed day on a calendar in Asia/Kolkata at the current time of day and
     * writes it back in the default zone: in another zone, at the hours when the two dates differ, the
     * written day is read again as typed and the field steps a day on each frame without end. The
     * device zone is the app's own.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun indianTime() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun views(group: View = container): List<View> =
        listOf(group) + ((group as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun field(title: String, group: View = container) = views(group).filterIsInstance<TextInputLayout>().single { it.hint == title }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun submit(group: View = container) {
        idle(1000)
        // the button's own click area, whose listener submits only while the button is enabled
        views(views(group).filterIsInstance<ProgressButton>().single()).first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    private fun choose(title: String, position: Int, group: View = container) {
        field(title, group).editText!!.performClick()
        idle()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvBottomSheet)!!
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun shown(text: String, group: View = container) = views(group).any { it is TextView && it.isShown && it.text.toString() == text }

    private fun fieldValue(id: String) = section.sectionViewModel.fieldDataList.single { it.fieldId == id }

    @Test
    fun typingChoosingAndSubmittingUpdateTheFieldDataAndAnEmptyRequiredFieldBlocksTheSubmit() {
        idle()
        val shown = views().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        for (title in listOf("Nickname", "City", "Open since", "Monthly sales", "PAN number")) {
            assertTrue("$title in $shown", title in shown)
        }
        val button = views().filterIsInstance<ProgressButton>().single()

        // the dropdown's info icon shows its tooltip over the window; a tap on the bubble closes it
        views().filter { it.id == R.id.ivInfo }.forEach { it.performClick() }
        idle(200)
        val tip = views(activity.window.decorView).single { it is TextView && it.isShown && it.text == "Where the shop is" }
        generateSequence(tip) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle(200)
        assertFalse(views(activity.window.decorView).any { it is TextView && it.text == "Where the shop is" })

        // the mistake: the required name is typed and erased again; once typing pauses the message shows
        // and the submit stays blocked
        field("Your name").editText!!.setText("A")
        field("Your name").editText!!.setText("")
        idle(600)
        assertEquals("Name is required", field("Your name").error)
        assertFalse(button.isEnabled)
        submit()
        assertTrue(repository.submitted.isEmpty())

        // the dropdown opens its sheet; by the rules "Home" shows the error widget, "Shop" hides it and
        // shows the GST field instead
        assertFalse(field("GST number").isShown)
        choose("Shop kind", 1)
        assertTrue(shown("Homes are not served"))
        choose("Shop kind", 0)
        assertFalse(shown("Homes are not served"))
        assertEquals("Shop", field("Shop kind").editText!!.text.toString())
        assertEquals("SHOP", (fieldValue("kind") as StringFieldData).value)
        assertTrue(field("GST number").isShown)

        // a date typed digit by digit is put in shape and stored as that day
        field("Date of birth").editText!!.setText("15081990")
        idle()
        assertEquals("15/08/1990", field("Date of birth").editText!!.text.toString())
        val day = Calendar.getInstance().apply { timeInMillis = (fieldValue("dob") as LongFieldData).value }
        assertEquals(listOf(1990, Calendar.AUGUST, 15), listOf(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH]))

        // typing the name clears the mistake and lets the section go
        field("Your name").editText!!.setText("Asha")
        idle()
        assertEquals("Asha", (fieldValue("name") as StringFieldData).value)
        assertTrue(button.isEnabled)
        submit()
        assertEquals(1, repository.submitted.size)
    }

    @Test
    fun aFormV2FieldMadeReadOnlyAndThenEditableAgainTakesTextAgain() {
        idle()
        fun dispatch(json: String) = section.sectionViewModel.handleAction(
            com.valdano.base.section.sectionGson.fromJson(json, com.valdano.base.section.model.actions.BaseSectionAction::class.java), null
        ).also { idle() }
        dispatch("""{"type": "UPDATE_FIELDS_ACTION", "fields": [{"id": "nick", "editable": false}]}""")
        dispatch("""{"type": "UPDATE_FIELDS_ACTION", "fields": [{"id": "nick", "editable": true}]}""")
        val title = views().single { it is TextView && it.text.toString() == "Nickname" }
        val input = generateSequence(title) { it.parent as? View }.first { it.id == R.id.rlWrapper }
            .findViewById<android.widget.EditText>(R.id.editText)!!
        assertTrue(input.isEnabled)
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT, input.inputType and android.text.InputType.TYPE_MASK_CLASS)
    }

    @Test
    fun anAmountInACurrencyOtherThanRupeesIsStoredAsTyped() {
        // the sales field configured in euros: what is typed is shown and stored as it is
        val host = RelativeLayout(context).also { activity.setContentView(it) }
        val euros = startSection(context, activity, host, TemplateRepository(
            template.replace("\"title\": \"Monthly sales\",", "\"title\": \"Monthly sales\", \"currencyType\": \"EUR\","), submitAnswer))
        idle()
        views(host).filterIsInstance<com.valdano.base.ui.view.amountInput.AmountEditText>().single().setText("250")
        idle()
        assertEquals("250", (euros.sectionViewModel.fieldDataList.single { it.fieldId == "sales" } as StringFieldData).value)
    }

    @Test
    fun requiredDatesHoldingADayAndACheckARuleAddedThenTookBackLetTheSectionGo() {
        val dates = """
            {"success": true, "data": {"workflowId": "wf-3", "action": {"type": "MOVE_TO_SECTION", "mappingId": "m2", "fields": []},
              "template": {"workflowType": "KYC", "sectionMappings": [{"mappingId": "m2", "sectionType": "SHOP_DATES",
                "title": {"title": "Shop dates"}, "bottomButtonTitle": {"title": "Continue"},
                "section": {"id": "s2", "fieldGroups": [{"id": "g1", "dividerType": "NONE", "fields": [
                  {"id": "kind", "type": "DROPDOWN", "fieldDataType": "SHOP_KIND", "title": "Shop kind", "visible": true, "optional": true,
                   "values": [{"code": "SHOP", "displayCodeName": "Shop"}, {"code": "HOME", "displayCodeName": "Home"}]},
                  {"id": "dob", "type": "DATE", "fieldDataType": "DOB", "title": "Date of birth", "visible": true, "optional": false,
                   "validations": [{"type": "EMPTY", "message": "Pick a day"}]},
                  {"id": "since", "type": "DATE_V2", "fieldDataType": "SINCE", "title": "Open since", "visible": true, "optional": false,
                   "validations": [{"type": "EMPTY", "message": "Pick a day"}]},
                  {"id": "until", "type": "DATE", "fieldDataType": "UNTIL", "title": "Lease until", "visible": true, "optional": false,
                   "rules": [{"expression": {"type": "EQUALS", "fieldId": "kind", "value": "SHOP"}, "result": {"validations": [{"type": "EMPTY", "message": "Pick a day"}]}}]}]}]}}]}}}
        """
        val box = RelativeLayout(context).also { activity.setContentView(it) }
        val repo = TemplateRepository(dates, submitAnswer)
        val dated = startSection(context, activity, box, repo)
        idle()
        // the user types a day into both required dates, then picks "Shop" (the lease end becomes
        // required) and changes to "Home" (it no longer is)
        val (dob, since) = views(box).filterIsInstance<com.valdano.base.ui.view.dateEditText.DateEditText>()
        dob.setText("15081990")
        since.setText("01022015")
        idle(600)
        choose("Shop kind", 0, box)
        choose("Shop kind", 1, box)
        idle(1000)
        val valid = dated.sectionViewModel.baseComponentVMS.associate { it.sectionComponentData.id to it.valid.value }
        assertEquals(mapOf("kind" to true, "dob" to true, "since" to true, "until" to true), valid)
        submit(box)
        assertEquals(1, repo.submitted.size)
    }

    @Test
    fun textFieldsWithoutValidationsThatARuleMakesRequiredHoldTheSectionWhileEmpty() {
        val host = RelativeLayout(context).also { activity.setContentView(it) }
        val required = """"rules": [{"expression": {"type": "EQUALS", "fieldId": "kind", "value": "SHOP"}, "result": {"optional": false}}]"""
        val made = startSection(context, activity, host, TemplateRepository("""
            {"success": true, "data": {"workflowId": "wf-4", "action": {"type": "MOVE_TO_SECTION", "mappingId": "m1", "fields": []},
              "template": {"workflowType": "KYC", "sectionMappings": [{"mappingId": "m1", "sectionType": "SHOP_DETAILS",
                "title": {"title": "Shop details"}, "bottomButtonTitle": {"title": "Continue"},
                "section": {"id": "s1", "fieldGroups": [{"id": "g1", "dividerType": "NONE", "fields": [
                  {"id": "kind", "type": "DROPDOWN", "fieldDataType": "SHOP_KIND", "title": "Shop kind", "visible": true, "optional": true,
                   "values": [{"code": "SHOP", "displayCodeName": "Shop"}, {"code": "HOME", "displayCodeName": "Home"}]},
                  {"id": "shop", "type": "FORM", "fieldDataType": "SHOP_NAME", "title": "Shop name", "visible": true, "editable": true, "optional": true, $required},
                  {"id": "owner", "type": "FORM_V2", "fieldDataType": "OWNER", "title": "Owner", "visible": true, "editable": true, "optional": true, $required}]}]}}]}}}
        """, submitAnswer))
        idle()
        // picking "Shop" makes both empty text fields required
        choose("Shop kind", 0, host)
        idle(600)
        val valid = made.sectionViewModel.baseComponentVMS.associate { it.sectionComponentData.id to it.valid.value }
        assertEquals(mapOf("kind" to true, "shop" to false, "owner" to false), valid)
        assertFalse(views(host).filterIsInstance<ProgressButton>().single().isEnabled)
    }

    @Test
    fun aProgressBarBoundToAProgressAboveTheOldMaxShowsAllOfIt() {
        val vm = obsavex.viewmodel.LinearProgressBarVM(com.valdano.base.section.model.LinearProgressBarComponentData(), obsavex.BaseFieldDataFactory())
        vm.progress.value = 150
        vm.max.value = 200
        val binding = obsavex.databinding.NcLinearProgressBarBinding.inflate(android.view.LayoutInflater.from(context), null, false)
        binding.setVm(vm)
        binding.executePendingBindings()
        assertEquals(listOf(150, 200), listOf(binding.progressLpi.progress, binding.progressLpi.max))
    }

    @Test
    fun aListValidationShowsItsMessageWhenEveryButtonIsDeselectedButAHiddenOneDoesNotBlock() {
        val host = RelativeLayout(context).also { activity.setContentView(it) }
        startSection(context, activity, host, TemplateRepository("""
            {"success": true, "data": {"workflowId": "wf-3", "action": {"type": "MOVE_TO_SECTION", "mappingId": "m1", "fields": []},
              "template": {"workflowType": "KYC", "sectionMappings": [{"mappingId": "m1", "sectionType": "SHOP_DETAILS",
                "title": {"title": "Shop details"}, "bottomButtonTitle": {"title": "Continue"},
                "section": {"id": "s1", "fieldGroups": [{"id": "g1", "dividerType": "NONE", "fields": [
                  {"id": "colours", "type": "MULTI_BUTTON_V2", "fieldDataType": "COLOURS", "title": "Colours", "visible": true, "optional": false,
                   "validations": [{"type": "LENGTH", "minLength": 0, "maxLength": 2, "message": "Two at most"},
                     {"type": "LIST", "values": ["RED"], "message": "Red is needed"}],
                   "values": [{"code": "RED", "displayCodeName": "Red"}, {"code": "BLUE", "displayCodeName": "Blue"}]},
                  {"id": "extra", "type": "MULTI_BUTTON_V2", "fieldDataType": "EXTRA", "title": "Extra", "visible": false, "optional": false,
                   "validations": [{"type": "LIST", "values": ["X"], "message": "X is needed"}], "values": [{"code": "X", "displayCodeName": "X"}]}]}]}}]}}}
        """, submitAnswer))
        idle()
        val button = views(host).filterIsInstance<ProgressButton>().single()
        val red = views(host).single { it is TextView && it.text.toString() == "Red" }

        // choosing red satisfies the list, and the hidden widget with nothing chosen does not hold the section
        red.performClick()
        idle()
        assertFalse(shown("Red is needed", host))
        assertTrue(button.isEnabled)

        // deselecting it again leaves nothing chosen: the list message shows and the section is held
        red.performClick()
        idle()
        assertTrue(shown("Red is needed", host))
        assertFalse(button.isEnabled)
    }

    @Test
    fun aStyleLabelBindingShowsItsDataLabel() {
        val binding = NcStyleLabelWidgetBinding.inflate(LayoutInflater.from(context), null, false)
        binding.data = StyleLabelComponentData().apply { label = "Open all week" }
        binding.executePendingBindings()
        assertEquals("Open all week", binding.tvLabel.text.toString())
    }
}
