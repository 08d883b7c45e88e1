/*
 * Builds a document-number entry widget in which each VALUE field format becomes its own
 * one-character box, and each SEPARATOR field format becomes a fixed label placed between the
 * boxes. createView inflates the layout and initialises the view model, then initUI calls
 * renderEditTexts to create the boxes and addListeners to wire them. After that, initUI observes
 * the hint, validation and field-data LiveData. The editTexts list belongs to the instance, and
 * getInstance shares that instance, so each render replaces the list. Observers and listeners
 * therefore capture their own copy of the list as boxes, because a later widget may overwrite
 * editTexts.
 */
package com.valdano.pv.core.widget.documentFormV2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.fieldData.StringFieldData
import com.valdano.pv.R
import com.valdano.pv.core.ui.customviews.PVEditTextSelectable
import com.valdano.pv.core.ui.customviews.PVEditTextSelectableListener
import com.valdano.pv.core.util.widget.DocumentFieldFormatType
import com.valdano.pv.core.util.widget.DocumentFormSeparator
import com.valdano.pv.core.widget.documentForm.DocumentFormComponentData
import com.valdano.pv.databinding.WidgetDocumentFormV2Binding

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.style.typography.TypographyFactory
import obsavex.util.NCUtils
import obsavex.util.Util
import obsavex.util.textInputAsFlow
import obsavex.viewmodel.BaseComponentVM

class DocumentFormV2Parser : ViewParser<DocumentFormV2VM, WidgetDocumentFormV2Binding>() {
    /**
     * vm.init() runs before binding.vm is set and before initUI, which reads
     * vm.documentFormComponentData and its LiveData. The returned pair holds the styled root view
     * and the same view model.
     */
    override fun createView(
        context: Context,
        vm: DocumentFormV2VM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<WidgetDocumentFormV2Binding, DocumentFormV2VM>
    ): Pair<View, BaseComponentVM> {
        val binding: WidgetDocumentFormV2Binding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.widget_document_form_v2,
                parent,
                false
            )
        binding.lifecycleOwner = lifecycleOwner
        vm.init()
        binding.vm = vm
        initUI(vm, binding, lifecycleOwner)
        return Pair(styleApplicator.applyStyle(binding, vm), vm)
    }

    /**
     * Boxes are rendered first so that editTexts holds this widget's boxes when it is captured
     * below. Each title style attribute is applied only when it is non-null.
     */
    private fun initUI(vm: DocumentFormV2VM, binding: WidgetDocumentFormV2Binding, lifecycleOwner: LifecycleOwner) {
        with(binding.root.context) {

            with(vm.documentFormComponentData) {
                renderEditTexts(this.fieldFormatList, vm, binding, lifecycleOwner)
                this.titleStyle?.apply {
                    this.textTint?.let {
                        binding.documentTitle.setTextColor(NCUtils.getTint(binding.root.context, it))
                    }
                    this.alignment?.let {
                        binding.documentTitle.gravity = NCUtils.getAlignment(it)
                    }
                    this.textStyle?.let {
                        TextViewCompat.setTextAppearance(
                            binding.documentTitle,
                            TypographyFactory().get(it)
                        )
                    }
                }
            }
            // This captures this widget's boxes immediately after rendering and before another
            // render on the shared instance can replace editTexts.
            val boxes = editTexts
            // The hint is shown only when it is non-empty and no validation message is pending, so
            // a current error message always takes priority over the hint.
            vm.hintMessage.observe(lifecycleOwner) {
                binding.tvDocumentMessage.isVisible = true
                if (it.isNullOrEmpty() || vm.validationMsg.value.isNullOrEmpty().not()) {
                    binding.tvDocumentMessage.isVisible = false
                } else {
                    setDocumentHintMessage(binding.tvDocumentMessage, vm)
                }
            }
            // There are three cases. An empty message with a hint present restores the hint and
            // the primary title colour. A non-empty message is shown with the message and title in
            // the error colour. Otherwise the message view is hidden. For example, if
            // validationMsg is "" and hintMessage is "Enter ID", the first branch runs.
            vm.validationMsg.observe(lifecycleOwner) {
                binding.tvDocumentMessage.isVisible = true
                if (it.isNullOrEmpty() && vm.hintMessage.value.isNullOrEmpty().not()) {
                    setDocumentHintMessage(binding.tvDocumentMessage, vm)
                    binding.documentTitle.setTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
                } else if (!it.isNullOrEmpty()) {
                    binding.tvDocumentMessage.text = it
                    binding.tvDocumentMessage.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorTextError
                        )
                    )
                    binding.documentTitle.setTextColor(ContextCompat.getColor(this, R.color.colorTextError))
                } else {
                    binding.tvDocumentMessage.isVisible = false
                    binding.documentTitle.setTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
                }
            }
            vm.fieldDataMutableLiveData.observe(lifecycleOwner) { field ->
                // The shared instance's editTexts may hold a later widget's boxes by now.
                editTexts = boxes
                updateView(
                    fieldData = field,
                    context = this,
                    vm = vm,
                    viewDataBinding = binding
                )
            }
        }
    }

    /**
     * renderEditTexts passes maxLength as 1 while the LengthFilter allows 2, so a second character
     * can still land in a full box. For example, a box holds "4" and the user types "7", giving
     * "47". The text is trimmed to "7", the cursor moves to the end, and focus moves to the next
     * box if there is one.
     */
    private fun addListeners(
        binding: WidgetDocumentFormV2Binding,
        vm: DocumentFormV2VM,
        maxLength: Int,
        lifecycleOwner: LifecycleOwner
    ) {
        // The listeners close over this list rather than the editTexts field, so they keep
        // addressing this widget's boxes after a later render.
        val boxes = editTexts
        boxes.forEachIndexed { i, selectable ->
            checkValidityWithDebounce(selectable, vm, lifecycleOwner)
            selectable.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Trimming runs before the focus checks, so the length test sees the single
                // remaining character. A box that becomes blank, for example after its character
                // is deleted, sends focus back to the previous box. The first box has no previous
                // box.
                override fun afterTextChanged(s: Editable) {
                    // keep only the newest character once the field overflows
                    if (s.length == maxLength + 1) {
                        s.delete(0, maxLength)
                        Selection.setSelection(s, s.length)
                    }

                    if (s.length == maxLength && i + 1 < boxes.size) {
                        boxes[i + 1].requestFocus()
                    } else if (s.isBlank() && i > 0) {
                        boxes[i - 1].requestFocus()
                    }
                    binding.tvDocumentMessage.text = ""
                }
            })
            // This watcher is added after the trimming watcher on the same box, so it runs after
            // it for each change. It sends the view model the joined text of every box, not only
            // this one.
            selectable.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    binding.tvDocumentMessage.text = ""
                    vm.onValueChange(getText(boxes))
                }
            })
            // The shared layout is marked activated while this box has focus, which lets its
            // background reflect focus.
            selectable.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                binding.documentLayout.apply {
                    isActivated = hasFocus
                }
            }
            // The delete key moves focus to the previous box. In the first box the delete key
            // leaves focus where it is.
            selectable.listener = object : PVEditTextSelectableListener {
                override fun onKeycodeDeletePressed() {
                    if (i > 0) {
                        boxes[i - 1].requestFocus()
                    }
                }
            }
        }
    }

    /**
     * With hintTextStyle set, the style is applied and every occurrence of textToHighlight in the
     * hint is made bold and coloured as configured. Without that style, the plain hint is shown in
     * the hint colour.
     */
    private fun setDocumentHintMessage(view: AppCompatTextView, vm: DocumentFormV2VM) {
        with(view) {
            vm.documentFormComponentData.hintTextStyle?.let { textStyle ->
                Util.applyStyle(this, textStyle)
                text = if (textStyle.highlightStyle != null) {
                    val textToHighlight = textStyle.highlightStyle?.textToHighlight
                    val isBold = textStyle.highlightStyle?.bold ?: false
                    val color =
                        NCUtils.getColorFromEnum(textStyle.highlightStyle?.highlightColor, context)
                    Util.generateSpannableTextForAllSubstrings(
                        vm.hintMessage.value,
                        textToHighlight,
                        false,
                        isBold,
                        color
                    )
                } else {
                    vm.hintMessage.value
                }
            } ?: run {
                text = vm.hintMessage.value
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorTextHintText
                    )
                )
            }
        }
    }

    /**
     * This list holds only the VALUE boxes, sorted by field order. Separators are left out, so
     * index i in the list is character i of the value.
     */
    var editTexts = arrayListOf<PVEditTextSelectable>()

    /**
     * For example, formats with order 1 VALUE, 2 SEPARATOR and 3 VALUE add three views to the
     * layout, but editTexts holds only two boxes. A type matching neither branch still gets a
     * default box in the layout, but that box is neither styled nor tracked.
     */
    private fun renderEditTexts(
        fieldFormatList: List<DocumentFormComponentData.FieldFormat>?,
        vm: DocumentFormV2VM,
        binding: WidgetDocumentFormV2Binding,
        lifecycleOwner: LifecycleOwner
    ) {
        with(binding.root.context) {
            // editTexts lives on the shared instance from getInstance, so each render starts a new
            // list and the listeners of each widget keep their own boxes.
            editTexts = arrayListOf()
            // A null list creates no boxes, and addListeners then has nothing to wire.
            fieldFormatList?.sortedBy { it.order }?.forEach {
                val documentNumber =
                    PVEditTextSelectable(this).apply {
                        maxLines = MAX_LINES_EDITTEXT
                        // The filter's limit of 2 leaves room for the overflow character that
                        // afterTextChanged trims back to one.
                        filters =
                            arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_LENGTH_EDITTEXT))
                        textSize = EDIT_TEXT_TEXT_SIZE

                        setTypeface(null, Typeface.BOLD)
                    }
                when (it.type) {
                    DocumentFieldFormatType.SEPARATOR.name -> {
                        documentNumber.apply {
                            background = null
                            setTextColor(ContextCompat.getColor(context, R.color.colorTextHintText))
                            // A separator with no separatorType falls back to CHARACTER_X.
                            setText(DocumentFormSeparator.getValueByName(it.separatorType ?: DocumentFormSeparator.CHARACTER_X.name))
                        }
                    }

                    DocumentFieldFormatType.VALUE.name -> {
                        documentNumber.apply {
                            backgroundTintList =
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.colorTextPrimary
                                    )
                                )
                            setTextColor(ContextCompat.getColor(context, R.color.colorTextPrimary))
                            imeOptions = EditorInfo.IME_ACTION_NEXT
                            inputType = NCUtils.getKeyboardType(it.inputType, null)
                        }
                        editTexts.add(documentNumber)
                    }
                }
                // Disabled boxes still count in editTexts and in the joined value.
                documentNumber.isEnabled = it.editable
                binding.etDocumentNumber.addView(documentNumber)
            }
            // maxLength 1 makes each box hold a single character, which is what the overflow
            // trimming and the auto-advance rely on.
            addListeners(binding, vm, 1, lifecycleOwner)
        }
    }

    @OptIn(FlowPreview::class)
    private fun checkValidityWithDebounce(view: AppCompatEditText, vm: DocumentFormV2VM, lifecycleOwner: LifecycleOwner) {
        // Checks for errors only after input pauses for errorMessageTimerInMs, or 500 ms when that
        // is unset. Collected in the lifecycleOwner's scope, so it ends with that owner and a
        // recreated view doesn't add to the collectors of the old one.
        view.textInputAsFlow()
            .map { it }
            .debounce(vm.documentFormComponentData.errorMessageTimerInMs ?: DEFAULT_DEBOUNCE_ERROR_MESSAGE)
            .onEach {
                vm.checkForErrorCase()
            }.launchIn(lifecycleOwner.lifecycleScope)
    }

    /**
     * The boxes are concatenated in order with no separator text, and an empty box adds nothing.
     * For example, boxes "1", "" and "3" give "13".
     */
    private fun getText(boxes: List<PVEditTextSelectable>): String {
        return boxes.joinToString("") { it.text.toString() }
    }

    /**
     * Character i of a StringFieldData value goes into box i, and other FieldData types are
     * ignored. Each setText fires the box's text watchers, so filling the boxes also calls
     * vm.onValueChange and moves focus forward from filled boxes.
     */
    override fun updateView(
        fieldData: FieldData,
        context: Context,
        vm: DocumentFormV2VM,
        viewDataBinding: ViewDataBinding
    ) {
        // initialize UI with fieldData value
        if (fieldData is StringFieldData) {
            // A null value changes nothing. For a value "12345" with three boxes, the boxes get
            // "1", "2" and "3", and "45" is dropped. A shorter value leaves the later boxes as
            // they were.
            fieldData.value?.toCharArray()?.forEachIndexed { index, c ->
                if (index < editTexts.size) {
                    editTexts[index].setText(c.toString())
                }
            }
        }
    }

    /**
     * MAX_LENGTH_EDITTEXT is the filter limit, one more than the per-box length passed to
     * addListeners. DEFAULT_DEBOUNCE_ERROR_MESSAGE is in milliseconds. getInstance returns the
     * same instance on every call, which makes the editTexts field shared state.
     */
    companion object {
        private const val MAX_LINES_EDITTEXT = 1
        private const val EDIT_TEXT_TEXT_SIZE = 20f
        private const val MAX_LENGTH_EDITTEXT = 2
        private const val DEFAULT_DEBOUNCE_ERROR_MESSAGE = 500L
        private val instance = DocumentFormV2Parser()
        fun getInstance(): DocumentFormV2Parser {
            return instance
        }
    }

    /**
     * This returns the fixed type key "DOCUMENT_FORM_V2". The key is set when the instance is
     * constructed, so it is ready before any call.
     */
    override fun getType(): String {
        return type
    }

    private val type = "DOCUMENT_FORM_V2"
}
