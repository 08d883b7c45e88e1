/*
 * View model for a checkbox whose Boolean value decides validity and feeds the rule engine. init
 * sets the optional flag, then seeds isChecked from stored BooleanFieldData or else the configured
 * default, and runs onValueChange. onValueChange stores the value, recomputes validity and
 * publishes a new RuleEmittingObject on ruleEmittingLiveData. Rule results and resets change
 * hidden and optional, then recompute validity from the component's stored field data rather than
 * from isChecked. updateFieldValue lets outside updates change visibility and the checked state.
 */
package obsavex.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valdano.base.section.model.RichCheckboxComponentData;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.UpdateFieldData;
import com.valdano.base.section.model.request.fieldData.BooleanFieldData;
import com.valdano.base.section.model.request.fieldData.FieldData;
import com.valdano.base.section.model.rules.result.BaseResult;
import com.valdano.base.section.model.rules.result.Result;

import obsavex.BaseFieldDataFactory;
import obsavex.ruleEngine.RuleEmittingObject;

public class RichCheckboxVM extends BaseComponentVM{
    private RichCheckboxComponentData checkboxComponentData;
    private MutableLiveData<String> openTermsAndCondition = new MutableLiveData<>();
    private MutableLiveData<RuleEmittingObject> ruleEmittingLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> isChecked = new MutableLiveData<>();
    protected MutableLiveData<Boolean> optional = new MutableLiveData<>();

    public RichCheckboxVM(SectionComponentData sectionComponentData, BaseFieldDataFactory baseFieldDataFactory) {
        super(sectionComponentData, baseFieldDataFactory);
        this.checkboxComponentData = (RichCheckboxComponentData) sectionComponentData;
    }

    @Override
    public void init() {
        super.init();

        // A null optional leaves the LiveData unset, which checkValidity treats as not optional.
        if (sectionComponentData.getOptional() != null) {
            optional.setValue(sectionComponentData.getOptional());
        }
        BooleanFieldData fieldData = (BooleanFieldData) checkboxComponentData.getFieldData();
        // Stored field data takes priority over the configured default; if both are absent,
        // isChecked stays unset and nothing is emitted.
        if (fieldData != null) {
            isChecked.setValue(fieldData.isValue());
            onValueChange(isChecked.getValue());
        } else if (checkboxComponentData.isDefaultValue() != null) {
            isChecked.setValue(checkboxComponentData.isDefaultValue());
            onValueChange(isChecked.getValue());
        }
    }

    @Override
    public LiveData<RuleEmittingObject> getRuleEmittingLiveData() {
        return ruleEmittingLiveData;
    }

    @Override
    public void populateDefault() {
        BooleanFieldData fieldData = (BooleanFieldData) checkboxComponentData.getFieldData();
        if (fieldData != null) {
            // Does nothing when no field data is stored; otherwise it pushes that data to the base
            // field LiveData and re-runs validation and emission.
            getFieldDataMutableLiveData().setValue(fieldData);
            onValueChange(fieldData.isValue());
        }
    }

    /**
     * a valid checkbox means it's either checked, hidden or optional
     */
    public void checkValidity(boolean b) {
        // && binds tighter than ||, so this reads (hidden is true) or (optional is true). Example:
        // hidden true and unchecked gives valid true; hidden unset, optional false and b false
        // gives valid false.
        if (hidden.getValue() != null && hidden.getValue() || (optional.getValue()!=null && optional.getValue())) {
            this.valid.setValue(true);
        } else
            this.valid.setValue(b);
    }

    public void onValueChange(Object value) {
        this.setFieldData(value);
        // value must be a non-null Boolean; otherwise the cast or the unboxing in checkValidity
        // throws.
        Boolean b = (Boolean) value;
        checkValidity(b);
        invokeRuleEmittingObject(b);
    }

    private void invokeRuleEmittingObject(boolean b) {
        // A fresh object tagged with the field data type, type and id is built on every call, so
        // each change reaches observers as its own emission.
        RuleEmittingObject<Boolean> emittingObject = new RuleEmittingObject<>(checkboxComponentData.getFieldDataType(), checkboxComponentData.getType(), checkboxComponentData.getId());
        emittingObject.emittedValue = b;
        ruleEmittingLiveData.setValue(emittingObject);
    }

    @Override
    public void resortToDefaultValues(RuleEmittingObject ruleEmittingObject) {
        hidden.setValue(!checkboxComponentData.getVisible());
        // A null configured optional is written through as null, which checkValidity again treats
        // as not optional.
        optional.setValue(checkboxComponentData.getOptional());
        checkValidity(checkboxComponentData.getFieldData());
    }

    @Override
    public void onRuleSatisfied(Result result, RuleEmittingObject ruleEmittingObject) {
        BaseResult baseResult = (BaseResult) result;
        if (baseResult.getVisible() != null) {
            hidden.setValue(!baseResult.getVisible());
        }

        if (baseResult.getOptional() != null) {
            optional.setValue(baseResult.getOptional());
        }
        // Validity is taken from the stored field data, not from isChecked, so a checked state set
        // only through updateFieldValue is not seen here.
        checkValidity(checkboxComponentData.getFieldData());
    }

    /**
     * an absent field value counts as unchecked
     */
    private void checkValidity(FieldData fieldData) {
        if (fieldData != null)
            checkValidity(((BooleanFieldData) fieldData).isValue());
        else
            checkValidity(false);
    }

    public RichCheckboxComponentData getCheckboxComponentData() {
        return checkboxComponentData;
    }

    public MutableLiveData<String> getOpenTermsAndCondition() {
        return openTermsAndCondition;
    }

    public MutableLiveData<Boolean> getIsChecked() {
        return isChecked;
    }

    @Override
    public void updateFieldValue(UpdateFieldData updateFieldData) {
        super.updateFieldValue(updateFieldData);
        // The base update runs first; a null update then changes nothing further in this class.
        if (updateFieldData != null) {
            if (updateFieldData.getVisible() != null) {
                hidden.setValue(!updateFieldData.getVisible());
            }

            // Non-Boolean values are ignored. isChecked is updated without calling onValueChange,
            // so validity and rule emission are not refreshed here.
            if (updateFieldData.getValue() != null && updateFieldData.getValue() instanceof Boolean) {
                isChecked.setValue((Boolean) updateFieldData.getValue());
            }

        }
    }
}
