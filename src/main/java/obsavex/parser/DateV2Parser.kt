/*
 * Builds and drives a date input widget backed by a DateV2VM. createView inflates the layout,
 * binds the view model, and wires LiveData observers, a typed-date callback, a text watcher and a
 * debounced validity check, so typed text, picker choices and external field data all reach the
 * view model through onDateChange. The view model's validation messages, hint, placeholder and
 * tooltip data flow back into the TextInputLayout, title colour and a tooltip popup. Tapping to
 * pick a date opens either the platform DatePickerDialog or a custom picker, depending on the
 * component's fieldDataType.
 */
package obsavex.parser

import android.app.DatePickerDialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.valdano.base.section.model.ViewTooltipComponentData
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.fieldData.LongFieldData
import com.valdano.base.ui.view.dateEditText.DateEditText
import com.valdano.base.ui.view.datePicker.PhonepeDatePickerDialogBuilder
import java.util.Calendar
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import obsavex.R
import obsavex.databinding.NcTooltipViewWidgetBinding
import obsavex.databinding.WidgetDateV2Binding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.NCUtils
import obsavex.util.textInputAsFlow
import obsavex.view.tooltipView.TooltipView
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.DateV2VM
import obsavex.viewmodel.TooltipViewVM

class DateV2Parser :
    ViewParser<DateV2VM, WidgetDateV2Binding>() {

    /**
     * Returns the styled root view paired with the same view model. vm.init() runs before the
     * binding receives the view model, and every observer is tied to lifecycleOwner, so they stop
     * when that owner is destroyed.
     */
    override fun createView(
        context: Context,
        vm: DateV2VM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<WidgetDateV2Binding, DateV2VM>
    ): Pair<View, BaseComponentVM>? {
        // The layout is inflated without a parent and not attached. The caller is expected to add
        // the returned view itself.
        val viewDataBinding =
            DataBindingUtil.inflate<WidgetDateV2Binding>(LayoutInflater.from(context), R.layout.widget_date_v2, null, false)
        // Without a lifecycle owner, LiveData-backed binding expressions in the layout would not
        // refresh.
        viewDataBinding.lifecycleOwner = lifecycleOwner
        vm.init()
        viewDataBinding.data = vm

        // Each emission of showPicker opens a new dialog. The emitted value itself is ignored.
        vm.showPicker.observe(lifecycleOwner) {
            showPicker(vm, context)
        }
        // External field data updates are routed through updateView, which feeds the stored
        // millisecond value back into the view model.
        vm.fieldDataMutableLiveData.observe(lifecycleOwner) { t ->
            updateView(
                t,
                context,
                vm,
                viewDataBinding
            )
        }
        // The layout starts in a neutral state: the hint is shown as helper text and no error is
        // displayed.
        viewDataBinding.dateInputParent.helperText = vm.hintTextML.value
        viewDataBinding.dateInputParent.isErrorEnabled = false
        viewDataBinding.dateInputParent.error = null
        // The soft keyboard opens when the date field gains focus and is hidden when it loses
        // focus.
        viewDataBinding.dateEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                NCUtils.openKeyBoard(context, viewDataBinding.dateEditText)
            } else {
                NCUtils.hideKeyboardFrom(context, viewDataBinding.dateEditText)
            }
        }
        viewDataBinding.dateEditText.listen()
        viewDataBinding.dateEditText.registerCallback(object : DateEditText.DateEditTextCallback {
            // DateEditText reports a 1-based month, while onDateChange takes a 0-based Calendar
            // month, the same form the native DatePickerDialog passes. For example, typing
            // 15/03/2024 arrives as month 3 and is sent as 2, which is Calendar.MARCH. The raw
            // text is stored first, and the event flag true marks keyboard entry.
            override fun validDateEntered(year: Int, month: Int, day: Int) {
                vm.setDateEditTextValue(viewDataBinding.dateEditText.text.toString())
                vm.onDateChange(year, month - 1, day)
                vm.sendDatePickerInputMethodEvent(true)
            }

            // The raw text is still stored so the view model keeps what the user typed. Validity
            // is set to false with no message.
            override fun invalidDateEntered() {
                vm.setDateEditTextValue(viewDataBinding.dateEditText.text.toString())
                vm.setValidity(false, null)
            }
        })
        viewDataBinding.dateEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            // Any error is cleared on every keystroke and the hint is restored, if one exists. The
            // debounced check below then reapplies an error once typing pauses.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                viewDataBinding.dateInputParent.isErrorEnabled = false
                viewDataBinding.tvTitle.setTextColor(
                    ContextCompat.getColor(
                        viewDataBinding.root.context,
                        R.color.colorTextPrimary
                    )
                )
                viewDataBinding.dateInputParent.error = null
                if (vm.hintTextML.value != null) {
                    viewDataBinding.dateInputParent.isHelperTextEnabled = true
                    viewDataBinding.dateInputParent.helperText = vm.hintTextML.value
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Validity is checked only after typing pauses for errorMessageTimerInMs, or 500 ms when
        // unset, so an error does not flash on every keystroke. The flow is launched in the
        // lifecycleOwner's scope, so it ends with that owner.
        viewDataBinding.dateEditText.textInputAsFlow().debounce(vm.dateV2ComponentData.errorMessageTimerInMs ?: 500L).onEach {
            // Reads the view model's current validity rather than the emitted text, so the result
            // depends on the callbacks above having already updated it.
            checkForValidity(viewDataBinding,
                vm,
                vm.valid.value!!,
                context)
        }.launchIn(lifecycleOwner.lifecycleScope)
        // Messages pushed by the view model override the typed-date checks. An empty message
        // clears the error state.
        vm.validationMsg.observe(
            lifecycleOwner
        ) { msg ->
            setValidationMsg(
                viewDataBinding,
                msg,
                vm
            )
        }
        vm.hintTextML.observe(lifecycleOwner){
            viewDataBinding.dateInputParent.helperText = it
        }
        vm.placeholderTextML.observe(lifecycleOwner){
            viewDataBinding.dateEditText.hint = it
        }
        // The info icon is loaded only when the component has an info action with an image URL.
        // The URL is first passed through the action handler's theme-based resolver.
        vm.dateV2ComponentData.infoAction?.apply {
            this.imageUrl?.let {url->
                Glide.with(context).load(vm.sectionActionHandler.getThemeBasedUrl(url)).into(viewDataBinding.ivInfo)
            }
        }
        // Each emission of tooltip data builds and shows a fresh tooltip anchored to the info
        // icon.
        vm.tooltipInfoData.observe(lifecycleOwner){
            handleInfoButtonClick(viewDataBinding, it)
        }
        return Pair(
            styleApplicator.applyStyle(
                viewDataBinding,
                vm
            ), vm
        )
    }

    private fun handleInfoButtonClick(
        viewDataBinding: WidgetDateV2Binding,
        viewTooltipComponentData: ViewTooltipComponentData
    ) {
        setUpToolTip(viewDataBinding, viewTooltipComponentData)
    }

    private fun setUpToolTip(
        viewDataBinding: WidgetDateV2Binding,
        viewTooltipComponentData: ViewTooltipComponentData
    ) {
        val tooltipBinding = DataBindingUtil.inflate<NcTooltipViewWidgetBinding>(
            LayoutInflater.from(
                viewDataBinding.root.context
            ), R.layout.nc_tooltip_view_widget, null, false
        )
        tooltipBinding.vm = TooltipViewVM(viewTooltipComponentData)
        getToolTipView(
            viewDataBinding.root.context,
            viewDataBinding.ivInfo,
            viewTooltipComponentData
        ).show()
    }

    /**
     * The tooltip hides when tapped and fades in and out over 100 ms. Auto-hide is enabled only
     * for a non-null, non-zero timer. For example, a timer of 3000 hides the tooltip after that
     * delay, while null or 0 keeps it until tapped. Spacing, arrow size and corner radius come
     * from dimension resources.
     */
    private fun getToolTipView(
        context: Context,
        view: View,
        viewTooltipComponentData: ViewTooltipComponentData
    ): TooltipView {
        val binding = DataBindingUtil.inflate<NcTooltipViewWidgetBinding>(
            LayoutInflater.from(
                context
            ), R.layout.nc_tooltip_view_widget, null, false
        )
        binding.vm = TooltipViewVM(viewTooltipComponentData)
        val autoHide = viewTooltipComponentData.timer != null && viewTooltipComponentData.timer != 0L
        val distanceWithView = context.resources.getDimensionPixelOffset(R.dimen.default_space_4)
        val widthMarginSpace = context.resources.getDimensionPixelOffset(R.dimen.default_space_22)
        val arrowWidth = context.resources.getDimensionPixelOffset(R.dimen.default_space_10)
        val arrowHeight = context.resources.getDimensionPixelOffset(R.dimen.default_space_12)
        val radius = context.resources.getDimensionPixelOffset(R.dimen.default_space_12)
        return TooltipView.on(view)
            .customView(binding)
            .dataBinding(binding)
            .arrowHeight(arrowHeight)
            .distanceWithView(distanceWithView)
            .arrowWidth(arrowWidth)
            .clickToHide(true)
            .autoHide(autoHide, viewTooltipComponentData.timer)
            .corner(radius)
            .applyShadow(true)
            .position(viewTooltipComponentData.direction)
            .margin(widthMarginSpace, 0, widthMarginSpace, 0)
            .animation(TooltipView.FadeTooltipAnimation(100))
    }

    /**
     * Helper text is hidden first. When the message is non-empty, the error text, the error title
     * colour and the logged event are applied only if the message differs from the error already
     * shown. The same message arriving twice is therefore logged once.
     */
    private fun setValidationMsg(
        viewDataBinding: WidgetDateV2Binding,
        msg: String,
        vm: DateV2VM
    ) {
        viewDataBinding.dateInputParent.isHelperTextEnabled = false
        if (!TextUtils.isEmpty(msg)) {
            viewDataBinding.dateInputParent.isErrorEnabled = true
            if (msg != viewDataBinding.dateInputParent.error) {
                viewDataBinding.dateInputParent.error = msg
                viewDataBinding.tvTitle.setTextColor(
                    ContextCompat.getColor(
                        viewDataBinding.root.context,
                        R.color.colorTextError
                    )
                )
                vm.logValidationEvent(msg, vm.validationId)
            }
        } else {
            // An empty message returns the widget to its neutral look and brings the hint back.
            viewDataBinding.dateInputParent.isErrorEnabled = false
            viewDataBinding.tvTitle.setTextColor(
                ContextCompat.getColor(
                    viewDataBinding.root.context,
                    R.color.colorTextPrimary
                )
            )
            if (vm.hintTextML.value != null) {
                viewDataBinding.dateInputParent.isHelperTextEnabled = true
                viewDataBinding.dateInputParent.helperText = vm.hintTextML.value
            }
        }
    }

    /**
     * Called after the debounce period. A valid state clears any error and shows the hint. An
     * invalid state is handed to setErrorMessage, which looks at the actual text.
     */
    private fun checkForValidity(
        viewDataBinding: WidgetDateV2Binding,
        vm: DateV2VM,
        valid: Boolean,
        context: Context
    ) {
        viewDataBinding.dateInputParent.isHelperTextEnabled = false
        viewDataBinding.tvTitle.setTextColor(
            ContextCompat.getColor(
                viewDataBinding.root.context,
                R.color.colorTextPrimary
            )
        )
        if (valid) {
            viewDataBinding.dateInputParent.isErrorEnabled = false
            viewDataBinding.tvTitle.setTextColor(
                ContextCompat.getColor(
                    viewDataBinding.root.context,
                    R.color.colorTextPrimary
                )
            )
            viewDataBinding.dateInputParent.error = null
            if (vm.hintTextML.value != null) {
                viewDataBinding.dateInputParent.isHelperTextEnabled = true
                viewDataBinding.dateInputParent.helperText = vm.hintTextML.value
            }
        } else {
            setErrorMessage(viewDataBinding, vm, context)
        }
    }

    /**
     * Text that is empty with no empty-field validation is treated as acceptable and shows the
     * hint. Empty text when that validation is present leaves the current error state as it is.
     */
    private fun setErrorMessage(viewDataBinding: WidgetDateV2Binding, vm: DateV2VM, context: Context) {
        if (TextUtils.isEmpty(viewDataBinding.dateEditText.text)) {
            if (!vm.isEmptyValidationPresent) {
                viewDataBinding.dateInputParent.isErrorEnabled = false
                viewDataBinding.tvTitle.setTextColor(
                    ContextCompat.getColor(
                        viewDataBinding.root.context,
                        R.color.colorTextPrimary
                    )
                )
                if (vm.hintTextML.value != null) {
                    viewDataBinding.dateInputParent.isHelperTextEnabled = true
                    viewDataBinding.dateInputParent.helperText = vm.hintTextML.value
                }
            }
        } else {
            // For non-empty text, error mode is switched on. The invalid-date message and the
            // error colour are set only when vm.isValidDate rejects the text. Otherwise any
            // existing error text stays in place.
            viewDataBinding.dateInputParent.isErrorEnabled = true
            val errorMsg = context.getString(R.string.det_invalid_date)
            if (!vm.isValidDate(viewDataBinding.dateEditText.text.toString())) {
                viewDataBinding.tvTitle.setTextColor(
                    ContextCompat.getColor(
                        viewDataBinding.root.context,
                        R.color.colorTextError
                    )
                )
                viewDataBinding.dateInputParent.error = errorMsg
            }
        }
    }

    /**
     * The type string this parser reports for the components it handles.
     */
    override fun getType(): String {
        return "DATE_V2"
    }

    override fun updateView(
        fieldData: FieldData,
        context: Context,
        vm: DateV2VM,
        viewDataBinding: ViewDataBinding
    ) {
        // The cast throws ClassCastException if any FieldData other than LongFieldData arrives
        // here. The value is passed to the millisecond overload of onDateChange.
        val date = (fieldData as LongFieldData).value
        vm.onDateChange(date)
    }

    /**
     * The tap is posted before any dialog opens. A fieldDataType containing "NEW", such as
     * "DATE_NEW", always uses the native dialog. Every other type tries the custom picker and
     * falls back to the native dialog if building or showing it throws.
     */
    private fun showPicker(dateVM: DateV2VM, context: Context) {
        dateVM.datePickerTapped.postValue(true)
        when {
            dateVM.dateComponentData.fieldDataType != null && dateVM.dateComponentData.fieldDataType!!.contains(
                "NEW"
            ) -> showNativeDatePickerDialog(dateVM, context)
            else -> {
                try {
                    showCustomDatePickerDialog(dateVM, context)
                } catch (e: Exception) {
                    showNativeDatePickerDialog(dateVM, context)
                }
            }
        }
    }

    /**
     * The custom picker is bounded by the view model's min and max dates and starts at its default
     * date. A null selection is ignored. Otherwise the epoch millis are sent to the view model,
     * and the event flag false marks picker input.
     */
    private fun showCustomDatePickerDialog(dateVM: DateV2VM, context: Context) {
        PhonepeDatePickerDialogBuilder()
            .title(dateVM.dateComponentData.title)
            .maxDate(dateVM.maxDate)
            .minDate(dateVM.minDate)
            .defaultDate(dateVM.defaultDate)
            .contex(context)
            .onDateChangedListener { date ->
                if (date == null) return@onDateChangedListener
                NCUtils.getCalendarInstance().timeInMillis = date.time
                dateVM.onDateChange(date.time)
                dateVM.sendDatePickerInputMethodEvent(false)
            }
            .build().show()
    }

    /**
     * The picker opens on the previously selected time when one exists, or otherwise on the
     * calendar from NCUtils. The year, month and day are read from that calendar.
     */
    private fun showNativeDatePickerDialog(dateVM: DateV2VM, context: Context) {
        val instance = NCUtils.getCalendarInstance()
        if (dateVM.selectedTimeInMills != null) {
            instance.timeInMillis = dateVM.selectedTimeInMills!!
        }
        val year = instance[Calendar.YEAR]
        val month = instance[Calendar.MONTH]
        val day = instance[Calendar.DAY_OF_MONTH]

        // create a new DatePickerDialog with values you want to show
        val datePickerDialog = DatePickerDialog(
            context,
            R.style.MyDatePickerStyle,
            { datePicker, year, month, dayOfMonth ->
                dateVM.onDateChange(year, month, dayOfMonth)
                // Picker input is marked with false, in contrast to typed input, which sends true.
                dateVM.sendDatePickerInputMethodEvent(false)
            },
            year,
            month,
            day
        )

        // Add minimum date
        if (dateVM.minDate != null) {
            // The min and max Date values are converted through a Calendar to the epoch millis
            // that DatePicker expects. A null bound leaves that side unrestricted.
            val startDate = NCUtils.getCalendarInstance()
            startDate.time = dateVM.minDate!!
            datePickerDialog.datePicker.minDate = startDate.timeInMillis
        }

        // Add maximum date
        if (dateVM.maxDate != null) {
            val endDate = NCUtils.getCalendarInstance()
            endDate.time = dateVM.maxDate!!
            datePickerDialog.datePicker.maxDate = endDate.timeInMillis
        }

        datePickerDialog.show()
    }

    companion object {

        /**
         * Each call creates a new parser, and no instance is shared.
         */
        @JvmStatic
        fun getInstance() = DateV2Parser()
    }
}
