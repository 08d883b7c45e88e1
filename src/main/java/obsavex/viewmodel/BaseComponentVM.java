/*
 * Base view model for one form component described by a SectionComponentData, exposing title,
 * hidden, editable, validity and toast state as LiveData. Callers construct it and then call init,
 * which derives hidden and validity from the component data, creates the RuleMediator over the
 * component's rules, and runs the subclass's populateDefault. When the value changes, setFieldData
 * builds FieldData through the factory, stores it on the component data and publishes a
 * RuleEmittingObject. Emitted values come back through the decision observer, and a rule the
 * mediator reports as unmet makes the subclass restore its defaults.
 */
package obsavex.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.UpdateFieldData;
import com.valdano.base.section.model.request.fieldData.FieldData;
import com.valdano.base.section.model.rules.result.Result;

import java.util.HashMap;
import java.util.Map;

import obsavex.BaseFieldDataFactory;
import com.valdano.kotlin.extension.ui.SingleLiveEvent;
import obsavex.ruleEngine.ResultApplier;
import obsavex.ruleEngine.RuleEmittingObject;
import obsavex.ruleEngine.RuleMediator;

public abstract class BaseComponentVM extends ViewModel implements ResultApplier {

    protected MutableLiveData<String> titleTextLiveData = new MutableLiveData<>();
    protected MutableLiveData<Boolean> hidden = new MutableLiveData<>();
    protected MutableLiveData<Boolean> editable = new MutableLiveData<>();
    protected MutableLiveData<Boolean> valid = new MutableLiveData<>();
    /**
     * Starts at false, while the other state fields above start with no value.
     */
    protected MutableLiveData<Boolean> optional = new MutableLiveData<>(false);

    /**
     * Starts at true.
     */
    public MutableLiveData<Boolean> isSectionValid = new MutableLiveData<>(true);
    protected SingleLiveEvent<String> toast = new SingleLiveEvent<>();
    MutableLiveData<FieldData> fieldDataMutableLiveData = new MutableLiveData<>();
    /**
     * Bound to this instance, so any LiveData observed with it feeds onChangeInEmitterValue.
     */
    private Observer<RuleEmittingObject> decisionObserver = this::onChangeInEmitterValue;
    private MutableLiveData<RuleEmittingObject> ruleEmittingLiveData = new MutableLiveData<>();

    protected RuleMediator ruleMediator;
    public SectionComponentData sectionComponentData;
    protected BaseFieldDataFactory fieldDataFactory;

    public BaseComponentVM(SectionComponentData sectionComponentData, BaseFieldDataFactory fieldDataFactory) {

        this.sectionComponentData = sectionComponentData;
        this.fieldDataFactory = fieldDataFactory;
        // postValue delivers the title later on the main thread, so getValue can still return null
        // right after construction.
        titleTextLiveData.postValue(sectionComponentData.getTitle());
    }

    public <T> void setRuleEmittingLiveData(RuleEmittingObject<T> ruleEmittingLiveData) {
        this.ruleEmittingLiveData.setValue(ruleEmittingLiveData);
    }

    public void checkValidity() {

        // Only ever sets valid to true, when there are no validations or the component is hidden;
        // otherwise valid keeps its current value. getValidations must not return null.
        if (sectionComponentData.getValidations().isEmpty() || (hidden.getValue() != null && hidden.getValue())) {
            valid.setValue(true);
        }
    }

    public void init() {

        // A hidden value that is already set, for example by updateFieldValue, wins over the
        // configured visibility.
        if (hidden.getValue() == null && sectionComponentData.getVisible() != null) {
            hidden.setValue(!sectionComponentData.getVisible());
        }

        if ((sectionComponentData.getOptional() != null) && sectionComponentData.getOptional()) {
            // The optional flag marks the component valid, also through postValue.
            valid.postValue(true);
        }

        initializeRuleMediator();
        populateDefault();
    }

    private void initializeRuleMediator() {
        // The mediator is created once, and later calls keep the first one.
        if (ruleMediator == null) {
            ruleMediator = new RuleMediator(sectionComponentData.getRules(), this);
        }
    }

    public <T> void onChangeInEmitterValue(RuleEmittingObject<T> value) {
        if (value != null) {
            if (ruleMediator == null) {
                initializeRuleMediator();
            }
            // A null result means no decision and is ignored. Only an explicit false resets the
            // component through resortToDefaultValues.
            Boolean ruleSatisfied = ruleMediator.mediate(value);

            if (ruleSatisfied != null && !ruleSatisfied) {
                resortToDefaultValues(value);
            }
        }
    }

    public LiveData<Boolean> getValid() {
        return valid;
    }

    public LiveData<Boolean> getHidden() {
        return hidden;
    }

    public LiveData<Boolean> getEditable() {
        return editable;
    }

    public LiveData<String> getTitleTextLiveData() {
        return titleTextLiveData;
    }

    public LiveData<String> getToast() {
        return toast;
    }

    public SectionComponentData getSectionComponentData() {
        return sectionComponentData;
    }

    /**
     * The raw Observer type lets callers observe any RuleEmittingObject LiveData with it.
     */
    public Observer getEmittedValueObserver() {
        return decisionObserver;
    }

    public LiveData<RuleEmittingObject> getRuleEmittingLiveData() {
        return ruleEmittingLiveData;
    }

    public void updateFieldValue(UpdateFieldData updateFieldData) {
        // no-op by default; components that update their value override this
    }

    /**
     * Builds FieldData from the component type, the field data type and the raw value, stamps it
     * with the component id, stores it, and emits the value to the rules. The returned FieldData
     * may be null.
     */
    public FieldData setFieldData(Object value) {

        FieldData fieldData = fieldDataFactory
                .get(sectionComponentData.getType(), sectionComponentData.getFieldDataType(), value);

        if (fieldData != null) {
            fieldData.setFieldId(sectionComponentData.getId());
        }
        // Stored even when null, which clears any earlier field data.
        sectionComponentData.setFieldData(fieldData);
        invokeRuleEmittingObject(value);
        return fieldData;
    }

    private void invokeRuleEmittingObject(Object value) {
        // Built fresh on each call with the component's data type, type and id, so listeners can
        // tell which field emitted the value. Because setValue is used, callers must be on the
        // main thread.
        RuleEmittingObject ruleEmittingObject = new RuleEmittingObject<>(sectionComponentData.getFieldDataType(), sectionComponentData.getType(), sectionComponentData.getId());
        ruleEmittingObject.emittedValue = value;
        ruleEmittingLiveData.setValue(ruleEmittingObject);
    }

    public abstract void populateDefault();

    public abstract void resortToDefaultValues(RuleEmittingObject ruleEmittingObject);

    public MutableLiveData<FieldData> getFieldDataMutableLiveData() {
        return fieldDataMutableLiveData;
    }

    @Override
    public void onCleared() {

    }

    public void sendAnalyticsEvent(String eventName, Map<String, Object> eventDataMap) {

        if (sectionComponentData.getActionHandler() != null) {
            // Hands over a copy of the map, so later changes the caller makes do not reach the
            // handler.
            sectionComponentData.getActionHandler().sendAnalyticsEvent(eventName, new HashMap<>(eventDataMap));
        }
    }

    public void logValidationEvent(String errorMessage, String validationId) {
        // Logs only when an event config exists, its validation-failed flag is on and a handler is
        // present. ERROR_MESSAGE is left out when it is null.
        if (sectionComponentData.getEventConfig() != null && sectionComponentData.getEventConfig().getValidationFailed()
                && sectionComponentData.getActionHandler() != null) {
            HashMap<String, Object> eventDataMap = new HashMap<>();
            eventDataMap.put("FIELD_ID", sectionComponentData.getId());
            eventDataMap.put("VALIDATION_ID", validationId);
            if (errorMessage != null) {
                eventDataMap.put("ERROR_MESSAGE", errorMessage);
            }
            sectionComponentData.getActionHandler().sendAnalyticsEvent("FIELD_VALIDATION_FAILED", eventDataMap);
        }
    }

    @Override
    public void onRuleSatisfied(Result result, RuleEmittingObject ruleEmittingObject) {
    }
}
