/*
 * Builds the date-entry widget: it inflates the date layout, binds a DateVM to it, and links the
 * view model's LiveData to the input layout's hint, helper and error text. createView sets up all
 * wiring. Picker requests go to showPicker, incoming field data goes to updateView, and debounced
 * validity goes to checkForValidity, which picks setErrorMessage or setValidStateMessage. Typed
 * dates come through the DateEditText callback, and picked dates come from a custom or platform
 * dialog, with each accepted date reaching vm.onDateChange. Helper text and error text share one
 * input layout, so most paths turn one off before showing the other.
 */
package obsavex.parser

import android.app.DatePickerDialog
import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.fieldData.LongFieldData
import com.valdano.base.ui.view.datePicker.PhonepeDatePickerDialogBuilder
import com.valdano.base.ui.view.dateEditText.DateEditText
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import obsavex.R
import obsavex.databinding.NcDateBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.NCUtils
import obsavex.util.debounce
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.DateVM

class DateParser :
    ViewParser<DateVM, NcDateBinding>() {
    public override fun createView(
        context: Context,
        vm: DateVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcDateBinding, DateVM>
    ): Pair<View, BaseComponentVM>? {
        // Inflated without a parent and not attached; the styled root is handed back to the caller
        // in the returned Pair.
        val viewDataBinding = DataBindingUtil.inflate<NcDateBinding>(
            LayoutInflater.from(
                context
            ), R.layout.nc_date, null, false
        )
        // The lifecycle owner is set before the view model is bound so LiveData used by the
        // layout's binding expressions can update the views.
        viewDataBinding.setLifecycleOwner(lifecycleOwner)
        // init runs before the view model is bound and before dateComponentData is read below.
        vm.init()
        viewDataBinding.setData(vm)
        val dateComponentData = vm.dateComponentData
        viewDataBinding.dateInputParent.setHint(dateComponentData.title)
        viewDataBinding.dateInputParent.setLayoutParams(
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        )
        // Each emission opens a picker dialog; the emitted value itself is ignored.
        vm.showPicker.observe(lifecycleOwner,
            Observer<Void?> { showPicker(vm, context) })
        vm.fieldDataMutableLiveData.observe(
            lifecycleOwner,
            Observer { fieldData: FieldData ->
                updateView(
                    fieldData,
                    context,
                    vm,
                    viewDataBinding
                )
            })

        // Seeds the helper text with the current value; the hintTextML observer further down keeps
        // it in step afterwards.
        viewDataBinding.dateInputParent.setHelperText(vm.hintTextML.value)
        viewDataBinding.dateInputParent.isErrorEnabled = false
        viewDataBinding.dateInputParent.error = null
        // The format placeholder and keyboard appear only while the field has focus, and both are
        // cleared when focus leaves.
        viewDataBinding.dateEditText.onFocusChangeListener =
            View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    NCUtils.openKeyBoard(context, view)
                    viewDataBinding.dateEditText.setHint("DD/MM/YYYY")
                } else {
                    NCUtils.hideKeyboardFrom(context, viewDataBinding.dateEditText)
                    viewDataBinding.dateEditText.setHint("")
                }
            }
        viewDataBinding.dateEditText.listen()
        viewDataBinding.dateEditText.registerCallback(object : DateEditText.DateEditTextCallback {
            // Clears any shown error and stores the raw text so the view model still holds what
            // was typed; the error itself appears later through the debounced validity observer.
            override fun invalidDateEntered() {
                setValidStateMessage(viewDataBinding, vm)
                vm.setDateEditTextValue(viewDataBinding.dateEditText.text.toString())
                vm.setValidity(false, null)
            }

            // For example, typing 15/03/2024 reports month 3, which reaches the view model as
            // onDateChange(2024, 2, 15).
            override fun validDateEntered(year: Int, month: Int, day: Int) {
                vm.setDateEditTextValue(viewDataBinding.dateEditText.text.toString())
                // The edit text reports a 1-based month; the view model expects Calendar's 0-based month
                vm.onDateChange(year, month - 1, day)
                // true marks a typed date; both picker dialogs pass false.
                vm.sendDatePickerInputMethodEvent(true)
            }
        })
        // Validity changes are debounced by 500 ms on the main thread, so while the user types
        // only the last value in a burst updates the error display.
        vm.valid
            .debounce(500L, CoroutineScope(Dispatchers.Main)).observe(lifecycleOwner,
                Observer { valid: Boolean ->
                    checkForValidity(
                        viewDataBinding,
                        vm,
                        valid,
                        context
                    )
                })
        vm.validationMsg.observe(lifecycleOwner,
            Observer { message: String ->
                setValidationMsg(
                    viewDataBinding,
                    message,
                    vm
                )
            })
        vm.hintTextML.observe(lifecycleOwner,
            Observer { text: String? -> viewDataBinding.dateInputParent.setHelperText(text) })
        // Returns the styled root view paired with the same view model.
        return Pair.create<View, BaseComponentVM>(
            styleApplicator.applyStyle(
                viewDataBinding,
                vm
            ), vm
        )
    }

    /**
     * A non-empty message turns on error display. An empty message hides the error and restores
     * the helper text when hintTextML holds a value.
     */
    private fun setValidationMsg(
        viewDataBinding: NcDateBinding,
        message: String,
        dateVM: DateVM
    ) {
        viewDataBinding.dateInputParent.isHelperTextEnabled = false
        if (!TextUtils.isEmpty(message)) {
            viewDataBinding.dateInputParent.isErrorEnabled = true
            // The error is reassigned only when the text differs from what is already shown.
            if (message != viewDataBinding.dateInputParent.error) {
                viewDataBinding.dateInputParent.error = message
            }
        } else {
            viewDataBinding.dateInputParent.isErrorEnabled = false
            if (dateVM.hintTextML != null && dateVM.hintTextML.value != null) {
                viewDataBinding.dateInputParent.isHelperTextEnabled = true
                viewDataBinding.dateInputParent.helperText = dateVM.hintTextML.value
            }
        }
    }

    /**
     * Helper text is switched off first. A valid state clears the error and restores the helper
     * text, and an invalid state is passed to setErrorMessage.
     */
    private fun checkForValidity(
        viewDataBinding: NcDateBinding,
        dateVM: DateVM,
        valid: Boolean,
        context: Context
    ) {
        viewDataBinding.dateInputParent.isHelperTextEnabled = false
        if (valid) {
            viewDataBinding.dateInputParent.error = null
            setValidStateMessage(viewDataBinding, dateVM)
        } else {
            setErrorMessage(viewDataBinding, dateVM, context)
        }
    }

    /**
     * An empty field counts as valid unless the view model has an empty-value validation, in which
     * case its validationMsg is shown. A non-empty field gets the invalid-date string only when
     * isValidDate rejects the text; otherwise the current error is left as it is.
     */
    private fun setErrorMessage(
        viewDataBinding: NcDateBinding,
        dateVM: DateVM,
        context: Context
    ) {
        if (TextUtils.isEmpty(viewDataBinding.dateEditText.text)) {
            if (!dateVM.isEmptyValidationPresent) {
                setValidStateMessage(viewDataBinding, dateVM)
            } else {
                viewDataBinding.dateInputParent.isHelperTextEnabled = false
                viewDataBinding.dateInputParent.error = dateVM.validationMsg.value
            }
        } else {
            viewDataBinding.dateInputParent.isErrorEnabled = true
            val error = context.getString(R.string.det_invalid_date)
            if (!dateVM.isValidDate(viewDataBinding.dateEditText.text.toString())) {
                viewDataBinding.dateInputParent.error = error
            }
        }
    }

    /**
     * Hides the error. Helper text is re-enabled only when hintTextML has a value; otherwise it
     * stays in whatever state it was left.
     */
    internal fun setValidStateMessage(
        viewDataBinding: NcDateBinding,
        dateVM: DateVM
    ) {
        viewDataBinding.dateInputParent.isErrorEnabled = false
        if (dateVM.hintTextML != null && dateVM.hintTextML.value != null) {
            viewDataBinding.dateInputParent.isHelperTextEnabled = true
            viewDataBinding.dateInputParent.helperText = dateVM.hintTextML.value
        }
    }

    /**
     * Key under which this parser is identified.
     */
    public override fun getType(): String = "DATE"

    override fun updateView(
        fieldData: FieldData,
        context: Context,
        vm: DateVM,
        viewDataBinding: ViewDataBinding
    ) {
        // Any FieldData that is not a LongFieldData makes this cast throw ClassCastException.
        val longFieldData = fieldData as LongFieldData
        // Uses the same single-long onDateChange overload that the custom picker calls with
        // Date.time.
        vm.onDateChange(longFieldData.value)
    }

    private fun showPicker(dateVM: DateVM, context: Context) {
        // Marks the tap before either dialog is chosen, so it is recorded even if the custom
        // dialog fails.
        dateVM.datePickerTapped.postValue(true)
        val dateComponentData = dateVM.dateComponentData
        // A fieldDataType containing "NEW" skips the custom dialog and uses the platform picker.
        if (dateComponentData.fieldDataType != null && dateComponentData.fieldDataType.contains("NEW")) {
            showNativeDatePickerDialog(dateVM, context)
            return
        }
        try {
            showCustomDatePickerDialog(dateVM, context)
        } catch (e: Exception) {
            showNativeDatePickerDialog(dateVM, context)
        }
    }

    private fun showCustomDatePickerDialog(dateVM: DateVM, context: Context) {
        PhonepeDatePickerDialogBuilder()
            .title(dateVM.dateComponentData.title)
            .maxDate(dateVM.maxDate)
            .minDate(dateVM.minDate)
            .defaultDate(dateVM.defaultDate)
            .contex(context)
            .onDateChangedListener { date: Date? ->
                if (date != null) {
                    NCUtils.getCalendarInstance().timeInMillis = date.time
                    // The picked Date is passed to the view model as its millisecond time; a null
                    // date is ignored.
                    dateVM.onDateChange(date.time)
                    dateVM.sendDatePickerInputMethodEvent(false)
                }
            }
            .build()
            .show()
    }

    /**
     * Starts on the stored selection when one exists, otherwise on whatever
     * NCUtils.getCalendarInstance returns.
     */
    private fun showNativeDatePickerDialog(dateVM: DateVM, context: Context) {
        val calendarInstance = NCUtils.getCalendarInstance()
        if (dateVM.selectedTimeInMills != null) {
            calendarInstance.timeInMillis = dateVM.selectedTimeInMills!!.toLong()
        }
        val year = calendarInstance[Calendar.YEAR]
        val month = calendarInstance[Calendar.MONTH]
        // Calendar.MONTH is 0-based, as DatePickerDialog expects, so no month adjustment is made
        // here, unlike the typed path.
        val dayOfMonth = calendarInstance[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(
            context, R.style.MyDatePickerStyle,
            DatePickerDialog.OnDateSetListener { view: DatePicker?, selectedYear: Int, monthOfYear: Int, selectedDayOfMonth: Int ->
                dateVM.onDateChange(selectedYear, monthOfYear, selectedDayOfMonth)
                dateVM.sendDatePickerInputMethodEvent(false)
            },
            year,
            month,
            dayOfMonth
        )
        // Minimum and maximum bounds are applied only when the view model provides them, converted
        // through a calendar to milliseconds.
        if (dateVM.minDate != null) {
            val calendar = NCUtils.getCalendarInstance()
            calendar.time = dateVM.minDate
            datePickerDialog.datePicker.minDate = calendar.timeInMillis
        }
        if (dateVM.maxDate != null) {
            val calendar_max = NCUtils.getCalendarInstance()
            calendar_max.time = dateVM.maxDate
            datePickerDialog.datePicker.maxDate = calendar_max.timeInMillis
        }
        datePickerDialog.show()
    }

    companion object {
        /**
         * Each access creates a new DateParser rather than returning a shared one; JvmStatic
         * exposes it as a static getter to Java callers.
         */
        @JvmStatic
        val instance: DateParser
            get() = DateParser()
    }
}
