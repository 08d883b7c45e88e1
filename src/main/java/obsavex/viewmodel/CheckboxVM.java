/*
 * Checkbox component view model that treats its SectionComponentData as a
 * HyperLinkCheckboxComponentData. A value change first stores and emits the value through
 * setFieldData. It then sets validity by matching the checked state against the component's
 * accepted checkbox codes. Outside updates can change visibility and carry a new Boolean value,
 * after which the base validity check runs.
 */
package obsavex.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.valdano.base.section.model.HyperLinkCheckboxComponentData;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.UpdateFieldData;
import com.valdano.base.section.model.rules.result.Result;

import obsavex.BaseFieldDataFactory;
import obsavex.ruleEngine.RuleEmittingObject;

public class CheckboxVM extends BaseComponentVM{

    private MutableLiveData<String> openTermsAndCondition = new MutableLiveData<>();
    private String title;
    private HyperLinkCheckboxComponentData hyperLinkCheckboxComponentData;
    private MutableLiveData<Boolean> _newValue = new MutableLiveData<>();

    public CheckboxVM(SectionComponentData sectionComponentData, BaseFieldDataFactory fieldDataFactory) {
        super(sectionComponentData, fieldDataFactory);
        // The cast throws ClassCastException unless the component data is a
        // HyperLinkCheckboxComponentData.
        hyperLinkCheckboxComponentData = (HyperLinkCheckboxComponentData) sectionComponentData;
    }

    @Override
    public void populateDefault() {

    }

    public void checkValidity(boolean isChecked) {
        // When accepted codes exist, valid becomes true only if some code equals the string form
        // of isChecked. For codes ["true"] and an unchecked box, "false" matches nothing, so valid
        // is false. Without codes, valid mirrors isChecked.
        if (hyperLinkCheckboxComponentData.getCheckBoxValues() != null && !hyperLinkCheckboxComponentData.getCheckBoxValues().isEmpty()) {
            valid.setValue(false);
            for (HyperLinkCheckboxComponentData.CheckBoxValue checkBoxValue : hyperLinkCheckboxComponentData.getCheckBoxValues()) {
                if (String.valueOf(isChecked).equals(checkBoxValue.getCode())) {
                    valid.setValue(true);
                    break;
                }
            }
        } else {
            valid.setValue(isChecked);
        }
    }


    public MutableLiveData<String> getOpenTermsAndCondition() {
        return openTermsAndCondition;
    }

    public String getTitle() {
        return title;
    }

    public void onValueChange(Object value) {
        setFieldData(value);
        // The value must be a non-null Boolean for this cast to unbox. Field data is set before
        // validity, so rules see the value first.
        checkValidity(((boolean) value));
    }

    @Override
    public void resortToDefaultValues(RuleEmittingObject ruleEmittingObject) {

    }

    @Override
    public void updateFieldValue(UpdateFieldData updateFieldData) {
        super.updateFieldValue(updateFieldData);
        if (updateFieldData != null) {
            if (updateFieldData.getVisible() != null) {
                hidden.setValue(!updateFieldData.getVisible());
            }
            if (updateFieldData.getValue() != null && updateFieldData.getValue() instanceof Boolean) {
                // Values that are not Boolean are ignored.
                _newValue.setValue((Boolean) updateFieldData.getValue());
            }
            // Runs the base check, which only sets valid to true when there are no validations or
            // the field is now hidden.
            checkValidity();
        }
    }

    @Override
    public Observer getEmittedValueObserver() {
        // Returns null instead of the base observer, so callers get no observer for emitted values
        // from this component.
        return null;
    }

    @Override
    public LiveData<RuleEmittingObject> getRuleEmittingLiveData() {
        // Likewise returns null instead of the emitting LiveData that setFieldData still updates
        // internally.
        return null;
    }

    @Override
    public void onRuleSatisfied(Result result, RuleEmittingObject ruleEmittingObject) {
    }
}
