/*
 * Backs one date field: it keeps the picked time in selectedTimeInMills and exposes the formatted
 * date, hint, title, validation message and validity to the view as LiveData. A pick enters
 * through either onDateChange overload, or through updateFieldValue, which routes to the millis
 * overload. The time is first normalised by the component's day-time setting. onValueChange then
 * rechecks validity, emits the time to the rule engine and stores it as field data. Rule results
 * and resets swap the active validation list and recheck validity. Minimum and maximum bounds come
 * from LengthType entries in that list, either absolute or relative to the current time.
 */
package obsavex.viewmodel;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valdano.base.section.model.DateComponentData;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.UpdateFieldData;
import com.valdano.base.section.model.request.fieldData.LongFieldData;
import com.valdano.base.section.model.rules.result.BaseResult;
import com.valdano.base.section.model.rules.result.Result;
import com.valdano.base.section.model.validation.BaseValidation;
import com.valdano.base.section.model.validation.EmptyValidation;
import com.valdano.base.section.model.validation.LengthType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import kotlin.Pair;

import obsavex.BaseFieldDataFactory;
import com.valdano.kotlin.extension.ui.SingleLiveEvent;
import obsavex.ruleEngine.RuleEmittingObject;
import obsavex.util.NCUtils;
import obsavex.util.NativeAnalyticsUtil;

public class DateVM extends BaseComponentVM {

    /**
     * These are the only dayTime values with special handling in getDayTimeMillis; any other
     * value, including null, strips the time of day instead.
     */
    private static final String DAY_START = "DAY_START";
    private static final String DAY_END = "DAY_END";
    private DateComponentData dateComponentData;
    /**
     * Fired with a null payload by onClick; observers only need the event itself to open a picker.
     */
    private SingleLiveEvent<Void> showPicker = new SingleLiveEvent<>();
    /**
     * setValidationMsg posts a message only while this text is non-empty.
     */
    private MutableLiveData<String> dateChosen = new MutableLiveData<>();
    private MutableLiveData<String> validationMsg = new MutableLiveData<>();
    private MutableLiveData<String> hintTextML = new MutableLiveData<>();
    private SingleLiveEvent<Boolean> datePickerTapped = new SingleLiveEvent<>();

    @Nullable
    private Long selectedTimeInMills;
    /**
     * Text reported by the view through setDateEditTextValue; checkValidations treats an empty
     * value as a missing date for EmptyValidation.
     */
    String dateEditTextValue;
    private MutableLiveData<String> title = new MutableLiveData<>();

    /**
     * Holds the id of the most recent failing LengthType validation that had an id; a later
     * failure without an id keeps the earlier one.
     */
    public String validationId = "";

    public DateVM(SectionComponentData sectionComponentData, BaseFieldDataFactory fieldDataFactory) {
        super(sectionComponentData,fieldDataFactory);
        // The cast means the component data passed in must be a DateComponentData, otherwise
        // construction throws ClassCastException.
        this.dateComponentData = (DateComponentData) sectionComponentData;
    }

    @Override
    public void init() {
        // Seeds the active list from the configured validations only while it is empty, so a list
        // already replaced by a rule survives a repeated init.
        if (dateComponentData.getUpdatedValidations().isEmpty()) {
            dateComponentData.setUpdatedValidations(dateComponentData.getValidations());
        }
        // A default date is applied only when no field data exists. dateEditTextValue and
        // selectedTimeInMills are set as well, so the field counts as filled without user input.
        if (dateComponentData.getDefaultDate() != null && dateComponentData.getFieldData() == null) {
            LongFieldData longFieldData = new LongFieldData();
            longFieldData.setValue(dateComponentData.getDefaultDate());
            dateEditTextValue = dateComponentData.getDefaultDate().toString();
            selectedTimeInMills = dateComponentData.getDefaultDate();
            getFieldDataMutableLiveData().setValue(longFieldData);
        }
        hintTextML.setValue(dateComponentData.getHintText());
        super.init();
        title.setValue(dateComponentData.getTitle());
        // Runs last so valid reflects any default date applied above and the hint and title just
        // set.
        checkValidity();
    }

    @Override
    public void populateDefault() {
        // Republishes stored field data but leaves selectedTimeInMills and dateEditTextValue
        // untouched, so validity still depends on what the view reports.
        LongFieldData longFieldData = (LongFieldData) dateComponentData.getFieldData();
        if (longFieldData != null) {
            getFieldDataMutableLiveData().setValue(longFieldData);
        }
    }

    public void onValueChange(Object value) {
        // Callers set selectedTimeInMills before calling, so validity and the emitted rule value
        // already use the new time when field data is written last.
        checkValidity();
        invokeRuleEmittingObject();
        setFieldData(value);
    }

    @Override
    public void resortToDefaultValues(RuleEmittingObject ruleEmittingObject) {
        // Restores visibility, validations and hint from the component data; the title set by a
        // rule is not reset here.
        hidden.setValue(!dateComponentData.getVisible());
        dateComponentData.setUpdatedValidations(dateComponentData.getValidations());
        hintTextML.setValue(dateComponentData.getHintText());
        checkValidity();
    }

    @Override
    public void onRuleSatisfied(Result result, RuleEmittingObject ruleEmittingObject) {
        // Each non-null property of the result is applied and a null one leaves state as is,
        // except the title, which falls back to the component's own title.
        BaseResult baseResult = (BaseResult) result;
        if (baseResult.getVisible() != null) {
            hidden.setValue(!baseResult.getVisible());
        }
        if (baseResult.getOptional() != null) {
            dateComponentData.setOptional(baseResult.getOptional());
        }
        if (baseResult.getValidations() != null) {
            dateComponentData.setUpdatedValidations(baseResult.getValidations());
        }
        if (baseResult.getHintText() != null) {
            hintTextML.setValue(baseResult.getHintText());
        }
        if (baseResult.getTitle() != null) {
            title.setValue(baseResult.getTitle());
        } else {
            title.setValue(dateComponentData.getTitle());
        }
        // Visibility, optionality and validations may all have changed above, so validity is
        // recomputed.
        checkValidity();
    }

    public DateComponentData getDateComponentData() {
        return dateComponentData;
    }

    public void onClick() {
        showPicker.setValue(null);
    }

    public MutableLiveData<String> getDateChosen() {
        return dateChosen;
    }

    public SingleLiveEvent<Void> getShowPicker() {
        return showPicker;
    }

    /**
     * postValue delivers the text later on the main thread, so setValidationMsg, reached within
     * this same call, still reads the previous dateChosen.
     */
    public void onDateChange(long selectedTime) {
        Calendar calendar = NCUtils.getCalendarInstance();
        calendar.setTimeInMillis(selectedTime);
        dateChosen.postValue(NCUtils.getFormattedDate(calendar.getTime()));
        this.selectedTimeInMills = getDayTimeMillis(calendar.getTime(), dateComponentData.getDayTime());
        onValueChange(selectedTimeInMills);
    }

    /**
     * Calendar months are zero-based, so January is 0; the time of day keeps whatever the calendar
     * held and is normalised by getDayTimeMillis.
     */
    public void onDateChange(int year, int month, int day) {
        Calendar calendar = NCUtils.getCalendarInstance();
        calendar.set(year, month, day);
        dateChosen.setValue(NCUtils.getFormattedDate(calendar.getTime()));
        this.selectedTimeInMills = getDayTimeMillis(calendar.getTime(), dateComponentData.getDayTime());
        onValueChange(selectedTimeInMills);
    }

    /**
     * With dayTime "DAY_START" the result is the start of the picked day, with "DAY_END" its end,
     * and otherwise the date with its time removed.
     */
    private long getDayTimeMillis(Date date, String dayTime) {
        if (DAY_START.equals(dayTime)) {
            return NCUtils.atStartOfDay(date).getTime();
        } else if (DAY_END.equals(dayTime)) {
            return NCUtils.atEndOfDay(date).getTime();
        }
        return NCUtils.removeTimeFromProvidedDate(date).getTime();
    }

    @Override
    public void checkValidity() {
        // A hidden field never blocks the form, so validations are skipped.
        if (hidden.getValue() != null && hidden.getValue()) {
            valid.setValue(true);
            return;
        }
        // An optional field is exempt only while nothing is picked; once a date exists it must
        // still pass every validation.
        if (Boolean.TRUE.equals(dateComponentData.getOptional()) && null == selectedTimeInMills) {
            valid.setValue(true);
            return;
        }
        if (dateComponentData.getUpdatedValidations().isEmpty()) {
            valid.setValue(true);
            return;
        }
        checkValidations();
    }

    /**
     * Each matching validation overwrites valid, so with several matches the last one in the list
     * decides. When none matched, the field turns invalid if the text or the time is missing;
     * otherwise it turns valid.
     */
    private void checkValidations() {
        boolean areValidValidations = false;
        boolean isValidTstamp;
        for (BaseValidation baseValidation : dateComponentData.getUpdatedValidations()) {
            if (TextUtils.isEmpty(dateEditTextValue) && baseValidation instanceof EmptyValidation) {
                areValidValidations = true;
                valid.setValue(false);
                validationMsg.setValue(baseValidation.getMessage());
            } else if (baseValidation instanceof LengthType && null != selectedTimeInMills) {
                areValidValidations = true;
                Date date = new Date(selectedTimeInMills);
                // Bounds are inclusive: min is a start of day and max an end of day, so a time
                // exactly on either boundary is neither before nor after and passes.
                isValidTstamp = !isDateAfterMaxDate(date) && !isDateBeforeMinDate(date);
                if (isValidTstamp) {
                    valid.setValue(true);
                } else {
                    valid.setValue(false);
                    setValidationMsg(baseValidation);
                }
            }
        }

        if (!areValidValidations) {
            if (TextUtils.isEmpty(dateEditTextValue) || null == selectedTimeInMills) {
                valid.setValue(false);
            } else {
                valid.setValue(true);
            }
        }
    }

    /**
     * Sets validity and time directly, without running validations or emitting a rule value.
     */
    public void setValidity(Boolean isValid, Long selectedTime){
        valid.setValue(isValid);
        selectedTimeInMills=selectedTime;
    }

    /**
     * Without a maximum bound nothing counts as too late.
     */
    Boolean isDateAfterMaxDate(Date desiredDate) {
        if (getMaxDate() != null) {
            return desiredDate.after(getMaxDate());
        }
        return false;
    }

    Boolean isDateBeforeMinDate(Date desiredDate) {
        if (getMinDate() != null) {
            return desiredDate.before(getMinDate());
        }
        return false;
    }


    private void invokeRuleEmittingObject() {
        // The emitted value is selectedTimeInMills and may be null when nothing has been picked.
        RuleEmittingObject ruleEmittingObject = new RuleEmittingObject<>(dateComponentData.getFieldDataType(), dateComponentData.getType(), dateComponentData.getId());
        ruleEmittingObject.emittedValue = selectedTimeInMills;
        setRuleEmittingLiveData(ruleEmittingObject);
    }

    @Nullable
    public Date getMinDate() {
        // The first LengthType that is relative or has a non-zero minimum decides. For a relative
        // entry, minLength is an offset in milliseconds from now, so -86400000 gives the start of
        // yesterday. Otherwise it is an absolute epoch time, and zero means that entry sets no
        // minimum, so the scan continues. getMinDate and getMaxDate scan separately and may take
        // their bounds from different entries.
        for (BaseValidation baseValidation : dateComponentData.getUpdatedValidations()) {
            if (baseValidation instanceof LengthType) {
                LengthType lengthType = (LengthType) baseValidation;
                if (Objects.equals(lengthType.getLengthType(), "RELATIVE")) {
                    return NCUtils.atStartOfDay(new Date(System.currentTimeMillis()+lengthType.getMinLength()));
                } else if (lengthType.getMinLength() != 0) {
                    return NCUtils.atStartOfDay(new Date(lengthType.getMinLength()));
                }
            }
        }

        return null;
    }

    void setValidationMsg(BaseValidation baseValidation){
        // validationId is only overwritten when the validation supplies one.
        if (!(TextUtils.isEmpty(dateChosen.getValue()))){
            if (baseValidation.getValidationId()!=null){
                validationId = baseValidation.getValidationId();
            }
            validationMsg.setValue(baseValidation.getMessage());
        }
    }

    @Nullable
    public Date getMaxDate() {
        // Same scan as getMinDate but rounded to the end of the day. For a relative entry, a
        // maxLength of 0 still yields a bound, the end of today.
        for (BaseValidation baseValidation : dateComponentData.getUpdatedValidations()) {
            if (baseValidation instanceof LengthType) {
                LengthType lengthType = (LengthType) baseValidation;
                if (Objects.equals(lengthType.getLengthType(), "RELATIVE")) {
                    return NCUtils.atEndOfDay(new Date(System.currentTimeMillis()+lengthType.getMaxLength()));
                } else if (lengthType.getMaxLength() != 0) {
                    return NCUtils.atEndOfDay(new Date(lengthType.getMaxLength()));
                }
            }
        }
        return null;
    }

    public MutableLiveData<String> getValidationMsg() {
        return validationMsg;
    }

    public Long getSelectedTimeInMills() {
        return selectedTimeInMills;
    }

    /**
     * Priority runs from the picked time to defaultDisplayValue, then the minimum, then the
     * maximum, else null. A picked time is swapped for defaultDisplayValue only when both bounds
     * exist, the time lies outside them and that value is set. Relative bounds are recomputed from
     * the current time on every call.
     */
    public Date getDefaultDate() {
        Date defaultDate = null;
        if (selectedTimeInMills != null) {
            defaultDate = new Date(selectedTimeInMills);

            if (getMinDate() != null && getMaxDate() != null &&
                    (defaultDate.after(getMaxDate()) ||
                            defaultDate.before(getMinDate())) &&
                    dateComponentData.getDefaultDisplayValue() != null) {
                defaultDate = new Date(dateComponentData.getDefaultDisplayValue());
            }
        } else if (dateComponentData.getDefaultDisplayValue() != null) {
            defaultDate = new Date(dateComponentData.getDefaultDisplayValue());
        } else if (getMinDate() != null) {
            defaultDate = getMinDate();
        } else if (getMaxDate() != null) {
            defaultDate = getMaxDate();
        }

        return defaultDate;
    }

    /* to check if dd/MM/yyyy is valid or not */
    public boolean isValidDate(String input) {
        String format = "dd/MM/yyyy";
        if (input != null && input.length() >= 10) {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            formatter.setLenient(false);

            try {
                formatter.parse(input);
            } catch (ParseException pe) {
                return false;
            }
            return true;
        } else return false;
    }

    public SingleLiveEvent<Boolean> getDatePickerTapped() {
        return datePickerTapped;
    }

    public MutableLiveData<String> getHintTextML() {
        return hintTextML;
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public void setDateEditTextValue(String dateEditTextValue) {
        this.dateEditTextValue = dateEditTextValue;
    }

    public void sendDatePickerInputMethodEvent(boolean isDateEnteredManual) {
        // The pair's first element is passed as the event name and its second as the event
        // parameters.
        Pair<String, HashMap<String, Object>> datePickerEventMap = NativeAnalyticsUtil.datePickerInputMethod(isDateEnteredManual, dateComponentData.getFieldDataType());
        sendAnalyticsEvent(datePickerEventMap.getFirst(), datePickerEventMap.getSecond());
    }

    public boolean isEmptyValidationPresent() {
        return NCUtils.isEmptyValidationPresent(dateComponentData.getUpdatedValidations());
    }

    @Override
    public void updateFieldValue(UpdateFieldData updateFieldResult) {
        // Visibility is applied before the value so that the checkValidity run inside onDateChange
        // already sees the new hidden state. Only Double and Long values are treated as times;
        // other value types are ignored.
        super.updateFieldValue(updateFieldResult);
        if (updateFieldResult != null) {
            if (updateFieldResult.getVisible() != null) {
                hidden.setValue(!updateFieldResult.getVisible());
            }
            if (updateFieldResult.getValue() instanceof Double) {
                // time in milliseconds may arrive as a Double instead of a Long
                double actualTimeInMill = (double) updateFieldResult.getValue();
                // The cast truncates any fractional milliseconds.
                onDateChange((long) actualTimeInMill);
            } else if (updateFieldResult.getValue() instanceof Long) {
                long actualTimeInMill = (long) updateFieldResult.getValue();
                onDateChange(actualTimeInMill);
            }
            if (updateFieldResult.getEditable() != null) {
                editable.setValue(updateFieldResult.getEditable());
            }
        }
    }
}
