package com.valdano.pv.core.widget

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.valdano.base.section.Section
import com.valdano.base.section.TemplateRepository
import com.valdano.base.section.model.FetchMediaConfig
import com.valdano.base.section.model.UserInteractionListener
import com.valdano.base.section.model.UserLocationData
import com.valdano.base.section.model.WidgetActionHandler
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.contracts.WidgetActionCallback
import com.valdano.base.section.model.request.fieldData.StringFieldData
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import com.valdano.base.ui.progressButton.ProgressButton
import com.valdano.pv.R
import com.valdano.pv.core.component.PVUtils
import com.valdano.pv.core.constants.PVConstants
import com.valdano.pv.core.model.request.FullPageSearchWidgetRequest
import com.valdano.pv.core.network.GsonProvider
import com.valdano.pv.core.ui.customviews.PVEditTextSelectable
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchComponentData
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchWidgetDialogVM
import com.valdano.pv.core.workflow.PVActionManager
import com.valdano.pv.core.workflow.PVFieldDataFactory
import com.valdano.pv.core.workflow.PVSectionActionHandler
import com.valdano.pv.core.workflow.PVShadowWidgetActionHandler
import com.valdano.pv.core.workflow.PVStyleApplicatorFactory
import com.valdano.pv.core.workflow.PVSubmitLoaderFactory
import com.valdano.pv.core.workflow.PVWorkflowManager
import obsavex.viewmodel.BaseComponentVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The PV widgets in the section host as the KYC view model hosts them (the view model itself can't be made
 * here: it takes Guardian): PVWorkflowManager builds the section with PVComponentFactory (PVComponentBuilder's
 * parsers) and PhonePeVerified's default parts, the template is read with the PV Gson, and the section moved
 * to renders as PVSectionFragment renders it.
 */
@RunWith(RobolectricTestRunner::class)
class PVWidgetsSectionTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(obsavex.R.style.FormWidgetsTheme) }.setup().get()
    private val container = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    private val floating = FrameLayout(activity)
    private val submitAnswer = """{"success": true, "data": {"action": {"type": "TERMINAL_ACTION"}}}"""

    private fun template(fields: String) = """
        {"success": true, "data": {"workflowId": "wf-21",
          "action": {"type": "MOVE_TO_SECTION", "mappingId": "m1", "fields": []},
          "template": {"workflowType": "KYC", "sectionMappings": [
            {"mappingId": "m1", "sectionType": "KYC_DETAILS", "title": {"title": "Your details"},
             "bottomButtonTitle": {"title": "Continue"},
             "section": {"id": "s1", "fieldGroups": [{"id": "g1", "dividerType": "NONE", "fields": [$fields]}]}}]}}}
    """

    private fun start(repository: TemplateRepository): Section {
        listOf(container, floating).forEach { (it.parent as? ViewGroup)?.removeView(it) }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(container)
            addView(floating)
        })
        val section = PVWorkflowManager(
            activity, activity, repository, PVSectionActionHandler(), PVShadowWidgetActionHandler(), PVActionManager("KYC"), "KYC",
            PVStyleApplicatorFactory(), PVFieldDataFactory(), null, PVSubmitLoaderFactory(activity), null, null, null
        ).initWorkflow(PVConstants.PV_SECTION_INTERACTION_TYPE, GsonProvider.provideGson(), true)
        section.sectionViewModel.sectionLiveData.moveToSection.observe(activity) {
            section.sectionView.setLifecycleOwner(activity)
            section.sectionView.setContainerView(container)
            section.sectionView.setBottomView(null)
            section.sectionView.setFloatingView(floating)
            section.sectionViewModel.initiateRendering(it.sectionMapping.sectionMapping.sectionId)
        }
        idle()
        return section
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun views(group: View = container): List<View> =
        listOf(group) + ((group as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun shownTexts() = views().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    @Test
    fun everyPVWidgetRendersFromSectionJson() {
        val widgets = linkedMapOf(
            "ALERT_BAR" to """"title": "Check your details"""",
            "DOC_VERIFY_WIDGET" to """"title": "Verify your PAN", "inputType": "TEXT"""",
            "MEDIA_UPLOAD_WIDGET" to """"title": "Shop photos", "documentHeader": "Shop photos", "documentDescription": "Front and inside", "documentTypes": [{"name": "Shop front", "documentType": "SHOP_PHOTO"}]""",
            "PRODUCT_LIST" to """"title": "Devices", "productList": [{"id": "p1", "title": "Soundbox"}]""",
            "SEARCHABLE_LIST" to """"title": "Languages", "listGroups": [{"title": "Languages", "listItems": [{"value": "HI", "title": "Hindi"}]}]""",
            "CAMERA_WIDGET" to """"title": "Shop front", "actionText": "Take photo", "documents": [{"documentType": "SHOP", "minCount": 1, "maxCount": 1}]""",
            "DRAW_WIDGET" to """"title": "Your signature", "actionText": "Sign here"""",
            "CARD_CHECKBOX" to """"title": "I agree", "description": "To the terms"""",
            "CARD_INFO_BADGE" to """"title": "Instant settlement", "badgeText": "New"""",
            "ICON_ACTION_WIDGET" to """"title": "Help", "imageUrl": "https://example.invalid/help.png", "action": {"type": "SUBMIT"}""",
            "POPUP_BUTTON" to """"title": "Why do we ask?", "popupType": "DIALOG", "popupData": {"title": "Why", "description": "The law asks"}""",
            "AUDIO_WIDGET" to """"title": "Listen", "subTitle": "How to sign", "audioUrl": "https://example.invalid/a.mp3"""",
            "POPUP_BUTTON_V2" to """"title": "What is KYC?", "popupType": "DIALOG", "popupData": {"title": "KYC", "description": "Know your customer"}""",
            "INFO_LIST_WIDGET" to """"title": "Keep ready", "values": [{"label": "Your PAN card"}]""",
            "SUMMARY_VIEW_WIDGET" to """"title": "Summary"""",
            "LOTTIE_WIDGET" to """"title": "Animation", "assetDetail": {"assetType": "LOTTIE", "assetData": {"imageUrl": "https://example.invalid/wait.json", "aspectRatio": 1.0, "widthPercentage": 50.0}}""",
            "BUTTON_WITH_ACTION" to """"title": "Skip for now", "action": {"type": "SUBMIT"}""",
            "DOCUMENT_FORM" to """"title": "PAN number", "editable": true, "validations": []""",
            "DOCUMENT_FORM_V2" to """"title": "Aadhaar number", "editable": true, "validations": []""",
            "LOAD_CLIENT_WIDGET" to """"title": "Client", "clientMetadata": {}""",
            "FULL_SCREEN_WEB_VIEW_WIDGET" to """"title": "Terms"""",
            "FULL_SCREEN_SEARCH_FIELD_V2" to """"title": "Your bank", "placeholder": "Search banks"""",
            "ADDRESS_LIST" to """"title": "Addresses", "values": [{"id": "a1", "title": "Home", "addressLine1": "12 Main Road", "addressLine2": "MG Road", "city": "Pune"}]""",
            "CAMERA_WIDGET_V2" to """"title": "Shop inside", "actionText": "Take another photo"""",
            "BUTTON_WITH_EVENT_RULE" to """"title": "Use this address", "data": "USE_ADDRESS"""",
            "NOTIFICATION_BAR" to """"title": "Your details are safe"""",
            "ITEM_LIST_WITH_FORM_INPUT" to """"title": "Accounts", "values": [{"id": "i1", "title": "Savings"}], "formDetails": {"title": "Account number"}""",
            "FULL_SCREEN_TRANSIENT_VIEW" to """"title": "Please wait", "elements": [{"type": "TEXT", "text": "Checking"}]"""
        )
        val fields = widgets.entries.joinToString(",\n") { (type, data) ->
            """{"id": "${type.lowercase()}", "type": "$type", "fieldDataType": "$type", "visible": true, "optional": true, $data}"""
        }
        val section = start(TemplateRepository(template(fields), submitAnswer, GsonProvider.provideGson()))

        // each field has the view model that PVUtils names for its type, and its view is shown in the field group
        val vms = section.sectionViewModel.baseComponentVMS.associateBy { it.sectionComponentData.id }
        for (type in widgets.keys) {
            assertEquals(type, PVUtils.getVMClass<BaseComponentVM>(type), vms[type.lowercase()]?.javaClass)
        }
        val group = views().filterIsInstance<ViewGroup>().single { it.childCount == widgets.size }
        for (index in 0 until group.childCount) {
            assertTrue(widgets.keys.elementAt(index), group.getChildAt(index).isShown)
        }
        val texts = shownTexts()
        for (text in listOf("Check your details", "Verify your PAN", "Shop photos", "Front and inside", "Soundbox", "Hindi", "To the terms",
                "Instant settlement", "New", "Help", "Why do we ask?", "Listen", "What is KYC?", "Your PAN card", "Skip for now", "PAN number",
                "Aadhaar number", "Your bank", "Home", "MG Road, Pune", "Use this address", "Your details are safe", "Savings", "Account number")) {
            assertTrue("$text in $texts", text in texts)
        }
        assertTrue(views().any { it is LottieAnimationView })
    }

    @Test
    fun typedAndCheckedInputRunsTheRulesAndTheValidationsGateTheSubmit() {
        val fields = """
            {"id": "pan", "type": "DOCUMENT_FORM", "fieldDataType": "PAN", "title": "PAN number", "visible": true, "editable": true, "optional": false,
             "fieldFormatDetails": [{"type": "LENGTH", "length": 5, "order": 1}, {"type": "SEPARATOR", "separatorType": "SPACE", "order": 2},
               {"type": "LENGTH", "length": 5, "order": 3}],
             "validations": [{"type": "REGEX", "regex": "^[A-Z]{5}[0-9]{4}[A-Z]$", "message": "Enter a valid PAN"}]},
            {"id": "consent", "type": "CARD_CHECKBOX", "fieldDataType": "CONSENT", "title": "Consent", "description": "I agree to share my PAN",
             "visible": true, "optional": false, "validations": [{"type": "BOOLEAN", "value": true, "message": "Please agree"}]},
            {"id": "note", "type": "ALERT_BAR", "fieldDataType": "NOTE", "title": "We will verify your PAN", "visible": false, "optional": true,
             "rules": [{"expression": {"type": "EQUALS", "fieldId": "consent", "value": true}, "result": {"visible": true}}]}
        """
        val repository = TemplateRepository(template(fields), submitAnswer, GsonProvider.provideGson())
        val section = start(repository)
        val button = views().filterIsInstance<ProgressButton>().single()
        val pan = container.findViewById<EditText>(R.id.et_document_number)!!
        val message = container.findViewById<TextView>(R.id.tv_document_message)!!
        fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        fun submit() = views(button).first { it.hasOnClickListeners() }.performClick().also { idle() }

        // nothing entered: the required fields keep the section from going
        assertFalse(button.isEnabled)
        submit()
        assertTrue(repository.submitted.isEmpty())

        // a PAN that fails the pattern shows its message once typing pauses
        pan.setText("ABCDE1234")
        idleFor(600)
        assertEquals("Enter a valid PAN", message.text.toString())
        assertFalse(button.isEnabled)

        // a valid PAN clears it, shows in its format and is the field's value; the unchecked consent still blocks
        pan.setText("ABCDE1234F")
        idleFor(600)
        assertEquals("ABCDE 1234F", pan.text.toString())
        assertEquals("", message.text.toString())
        assertEquals("ABCDE1234F", (section.sectionViewModel.fieldDataList.single { it.fieldId == "pan" } as StringFieldData).value)
        assertFalse(button.isEnabled)
        assertFalse(shownTexts().contains("We will verify your PAN"))

        // checking the consent shows the note by its rule and lets the section go
        container.findViewById<CheckBox>(R.id.checkboxCB)!!.performClick()
        idle()
        assertTrue(shownTexts().contains("We will verify your PAN"))
        assertTrue(button.isEnabled)
        idleFor(1000)
        submit()
        val sent = GsonProvider.provideGson().toJson(repository.submitted.single())
        assertTrue(sent, sent.contains("ABCDE1234F"))
    }

    @Test
    fun theInfoListSheetShowsItsRowsAndPassesOverARowOfAnotherType() {
        val fields = """{"id": "note", "type": "ALERT_BAR", "fieldDataType": "NOTE", "title": "Check your details", "visible": true, "optional": true}"""
        val section = start(TemplateRepository(template(fields), submitAnswer, GsonProvider.provideGson()))
        // an OPEN_BOTTOM_SHEET_V2 action, shown as PVContainerFragment shows it; its middle row has a type that this
        // version doesn't list
        val action = GsonProvider.provideGson().fromJson("""{"type": "OPEN_BOTTOM_SHEET_V2", "title": "Keep ready", "infoList": [
              {"type": "HEADER_ITEM", "text": "Documents"}, {"type": "NOTE_ITEM", "text": "Originals only"},
              {"type": "BULLET_ITEM", "text": "Your PAN card"}]}""",
            com.valdano.pv.core.model.action.OpenBottomSheetActionV2::class.java)
        com.valdano.pv.core.ui.popup.infoListBottomSheet.InfoListBottomSheet(activity, section.sectionViewModel).show(action)
        idle()

        val list = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.infoListRV)!!
        // the stand-in layout gives the list no layout manager; a vertical list, as the sheet shows its rows
        list.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
        idle()
        assertEquals(3, list.childCount)
        val texts = views(list).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue("$texts", texts.containsAll(listOf("Documents", "Your PAN card")))
    }

    @Test
    fun audioWidgetWithoutAnAudioUrlIgnoresATap() {
        val fields = """
            {"id": "listen", "type": "AUDIO_WIDGET", "fieldDataType": "AUDIO", "title": "Listen", "subTitle": "How to sign", "visible": true,
             "optional": true}
        """
        start(TemplateRepository(template(fields), submitAnswer, GsonProvider.provideGson()))
        val widget = views().first { v -> v.hasOnClickListeners() && views(v).any { it is TextView && it.text.toString() == "Listen" } }

        widget.performClick()
        idle()
        assertFalse(container.findViewById<View>(R.id.leftProgress)!!.isShown)
    }

    @Test
    fun documentFormWithoutFormatsKeepsTheTypedNumber() {
        val fields = """
            {"id": "gst", "type": "DOCUMENT_FORM", "fieldDataType": "GSTIN", "title": "GST number", "visible": true, "editable": true,
             "optional": true, "validations": []}
        """
        val section = start(TemplateRepository(template(fields), submitAnswer, GsonProvider.provideGson()))
        val gst = container.findViewById<EditText>(R.id.et_document_number)!!

        gst.setText("27ABCDE1234F1Z5")
        idle()
        assertEquals("27ABCDE1234F1Z5", gst.text.toString())
        assertEquals("27ABCDE1234F1Z5", (section.sectionViewModel.fieldDataList.single { it.fieldId == "gst" } as StringFieldData).value)
    }

    @Test
    fun eachDocumentFormV2KeepsItsOwnBoxes() {
        val boxes = """"fieldFormatDetails": [{"type": "VALUE", "inputType": "NUMBER", "order": 1}, {"type": "SEPARATOR", "separatorType": "SPACE", "order": 2},
               {"type": "VALUE", "inputType": "NUMBER", "order": 3}]"""
        val fields = """
            {"id": "first", "type": "DOCUMENT_FORM_V2", "fieldDataType": "FIRST", "title": "First code", "visible": true, "editable": true,
             "optional": true, "validations": [], $boxes},
            {"id": "second", "type": "DOCUMENT_FORM_V2", "fieldDataType": "SECOND", "title": "Second code", "visible": true, "editable": true,
             "optional": true, "validations": [], $boxes}
        """
        val section = start(TemplateRepository(template(fields), submitAnswer, GsonProvider.provideGson()))
        val inputs = views().filterIsInstance<PVEditTextSelectable>().filter { it.isEnabled && it.background != null }
        assertEquals(4, inputs.size)

        // typing into the first widget's first box fills that widget and moves on to its own next box
        inputs[0].requestFocus()
        inputs[0].setText("7")
        idle()
        fun value(id: String) = (section.sectionViewModel.fieldDataList.singleOrNull { it.fieldId == id } as? StringFieldData)?.value
        assertEquals("7", value("first"))
        assertTrue(value("second").isNullOrEmpty())
        assertTrue(inputs[1].hasFocus())
    }

    @Test
    fun searchWithAConfiguredPayloadSendsItsRequest() {
        val data = GsonProvider.provideGson().fromJson(
            """{"id": "bank", "type": "FULL_SCREEN_SEARCH_FIELD_V2", "fieldDataType": "BANK", "title": "Your bank", "visible": true,
                "requestDetails": {"url": "search/banks", "debounceCallIntervalInMs": 300, "payload": {"sourceConfig": {"type": "BANKS"}}}}""",
            FullScreenSearchComponentData::class.java
        )
        val sent = mutableListOf<FullPageSearchWidgetRequest>()
        data.actionHandler = object : WidgetActionHandler {
            override fun sendAnalyticsEvent(event: String, eventData: HashMap<String, Any>) = Unit
            override fun handleAction(action: BaseSectionAction, widgetActionCallback: WidgetActionCallback?) = Unit
            override fun fetchMedia(config: FetchMediaConfig) = Unit
            override fun getUserLocationData(): UserLocationData? = null
            override fun <T_SUCCESS, T_ERROR> getWidgetResponse(
                widgetApiMetaData: BaseWidgetApiMetaData, shadowResponseCallback: ShadowResponseCallback<T_SUCCESS, T_ERROR>
            ) {
                sent.add(widgetApiMetaData as FullPageSearchWidgetRequest)
            }
            override fun handleUserInteractionListener(
                userActivityListener: UserInteractionListener, register: Boolean, interactionStartTime: Long, noInteractionNotifyThreshold: Long
            ) = Unit
        }
        val vm = FullScreenSearchWidgetDialogVM(data)

        // once typing pauses, the configured payload goes out with the typed text
        vm.onTextInput("State Bank")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val request = sent.single()
        assertEquals("search/banks", request.url)
        assertEquals("State Bank", request.payload.searchString)
        assertEquals("BANKS", request.payload.sourceConfig?.type)
    }

    @Test
    fun transientViewShowsItsLabelAfterAnElementWithNoView() {
        val fields = """
            {"id": "wait", "type": "FULL_SCREEN_TRANSIENT_VIEW", "fieldDataType": "WAIT", "title": "Please wait", "visible": true, "optional": true,
             "elements": [{"type": "TEXT", "text": "Checking"}, {"type": "LABEL", "text": "Checking your details"}]}
        """
        start(TemplateRepository(template(fields), submitAnswer, GsonProvider.provideGson()))

        // the element that gives no view is skipped and the label after it is shown
        assertTrue(shownTexts().contains("Checking your details"))
    }

    @Test
    fun anActionFieldThatOnlyShowsTheInfoListKeepsItsRows() {
        val fields = """{"id": "info", "type": "INFO_LIST_WIDGET", "fieldDataType": "INFO", "title": "Keep ready", "visible": true,
            "optional": true, "values": [{"label": "Your PAN card"}]}"""
        // the section's action updates the field with its visibility only
        val actionField = """{"id": "info", "type": "INFO_LIST_WIDGET", "fieldDataType": "INFO", "visible": true}"""
        start(TemplateRepository(template(fields).replace(""""fields": []""", """"fields": [$actionField]"""), submitAnswer,
            GsonProvider.provideGson()))

        assertTrue(shownTexts().toString(), "Your PAN card" in shownTexts())
    }

    /** A mandatory media upload whose upload call is answered with [response]; returns its view model once the upload ends. */
    private fun uploadAnsweredWith(response: com.valdano.pv.core.model.response.MediaUploadResponse):
        com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetVM {
        val fields = """{"id": "shop", "type": "MEDIA_UPLOAD_WIDGET", "fieldDataType": "SHOP_PHOTO", "title": "Shop photos", "visible": true,
            "optional": false, "uploadUrl": "https://example.invalid/upload", "documentTypes": [{"name": "Shop front",
            "documentType": "SHOP_PHOTO", "minCount": 1, "maxCount": 1, "placeholderList": [{"documentLabel": "FRONT", "textToDisplay": "Front"}]}]}"""
        val section = start(TemplateRepository(template(fields), submitAnswer, GsonProvider.provideGson()))
        val vm = section.sectionViewModel.baseComponentVMS.single() as com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetVM
        val host = vm.componentData.actionHandler
        vm.componentData.actionHandler = object : com.valdano.base.section.model.WidgetActionHandler by host {
            override fun <T_SUCCESS, T_ERROR> getWidgetResponse(widgetApiMetaData: com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData,
                shadowResponseCallback: com.valdano.base.section.model.contracts.ShadowResponseCallback<T_SUCCESS, T_ERROR>) {
                @Suppress("UNCHECKED_CAST")
                val callback = shadowResponseCallback as com.valdano.base.section.model.contracts.ShadowResponseCallback<Any, Any>
                android.os.Handler(Looper.getMainLooper()).post { callback.onSuccess(response) }
            }
        }
        val picked = java.io.File(activity.cacheDir, "shop.pdf").apply { writeText("%PDF-1.4") }

        vm.uploadFile(picked, 0, null, null, activity)
        val deadline = System.nanoTime() + 20_000_000_000
        while (vm.uploadProgressLiveData.value == true) {
            check(System.nanoTime() < deadline) { "no answer" }
            Thread.sleep(10)
            idle()
        }
        return vm
    }

    @Test
    fun anUploadAnsweredWithoutADocumentIdLeavesTheMediaUploadUnfilled() {
        // the upload call succeeds, but its answer carries no document id
        val vm = uploadAnsweredWith(com.valdano.pv.core.model.response.MediaUploadResponse())

        assertTrue(vm.documentMetaList.toString(), vm.documentMetaList.isEmpty())
        assertEquals(false, vm.valid.value)
    }

    @Test
    fun aProductListWithNoProductsAndNoSourceShowsItsEmptyEntry() {
        val fields = """{"id": "devices", "type": "PRODUCT_LIST", "fieldDataType": "DEVICE", "title": "Devices", "visible": true,
            "optional": true, "productList": [], "empty": {"id": "none", "title": "No devices yet"}}"""
        val section = start(TemplateRepository(template(fields), submitAnswer, GsonProvider.provideGson()))

        assertTrue(shownTexts().toString(), "No devices yet" in shownTexts())
        assertEquals(false, (section.sectionViewModel.baseComponentVMS.single() as com.valdano.pv.core.widget.productList.ProductListVM).loading.value)
    }

    @Test
    fun anUploadAnsweredWithADocumentIdFillsTheMediaUpload() {
        // the upload call succeeds with the stored document's id; the grid is told to show it
        val vm = uploadAnsweredWith(GsonProvider.provideGson().fromJson("""{"documentId": "doc-1"}""",
            com.valdano.pv.core.model.response.MediaUploadResponse::class.java))

        assertEquals(listOf("doc-1"), vm.documentMetaList.map { it.documentId })
    }
}
