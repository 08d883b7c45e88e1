/*
 * Backs one dropdown field: the option list lives in values, and the current choice in two
 * observable fields, a display name and a code. Options come from the component data, and can be
 * replaced by rule results or external updates, both parsed with Gson. Every selection change goes
 * through onValueChange, which stores the code as field data, emits it on this class's own rule
 * LiveData and rechecks validity. When a rule result replaces the options, the selection resets to
 * the default if its code is still present and is cleared otherwise. checkValidity writes both
 * valid and errorMessage.
 */
package obsavex.viewmodel;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.valdano.base.section.model.DropdownComponentData;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.UpdateFieldData;
import com.valdano.base.section.model.event.ClickEvent;
import com.valdano.base.section.model.request.fieldData.StringFieldData;
import com.valdano.base.section.model.rules.result.BaseResult;
import com.valdano.base.section.model.rules.result.Result;
import com.valdano.base.section.model.validation.BaseValidation;
import com.valdano.base.section.model.validation.EmptyValidation;
import com.valdano.base.section.model.validation.RegexType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obsavex.BaseFieldDataFactory;
import obsavex.ruleEngine.RuleEmittingObject;

public class DropDownVM extends BaseComponentVM {

    private DropdownComponentData dropdownComponentData;
    /**
     * Set with the current option list by onClick so the view can show it.
     */
    private MutableLiveData<List<DropdownComponentData.Value>> showDropdown = new MutableLiveData<>();
    /**
     * Emptiness checks use the display name, while regex checks and the emitted rule value use
     * selectedItemCode.
     */
    private ObservableField<String> selectedItemDisplayName = new ObservableField<>();
    private ObservableField<String> selectedItemCode = new ObservableField<>();
    /**
     * Keyed by emitting field id; a later object from the same field replaces the earlier one.
     */
    private Map<String, RuleEmittingObject> ruleEmittingObjectMap;
    private MutableLiveData<RuleEmittingObject> ruleEmittingLiveData = new MutableLiveData<>();
    /**
     * Handed out by getEmittedValueObserver for this component.
     */
    private Observer<RuleEmittingObject> decisionObserver = this::onChangeInEmitterValue;
    private DropdownComponentData.Value selectedValue = null;
    private MutableLiveData<String> title = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage=new MutableLiveData<>();
    /**
     * The current option list. Rule results replace it without touching the component data,
     * whereas updateFieldValue writes both.
     */
    private List<DropdownComponentData.Value> values=new ArrayList<>();
    private Gson gson;

    public DropDownVM(SectionComponentData sectionComponentData, Gson gson, BaseFieldDataFactory fieldDataFactory) {
        super(sectionComponentData,fieldDataFactory);
        // The component data must be a DropdownComponentData, otherwise the cast throws
        // ClassCastException.
        this.dropdownComponentData = (DropdownComponentData) sectionComponentData;
        this.gson = gson;
    }


    @Override
    public void init() {
        // values must be loaded first because checkDefaultValue searches it.
        values=dropdownComponentData.getValues();
        // The default is applied only when there is no stored field data and the option list is
        // non-empty.
        if (dropdownComponentData.getFieldData() == null && dropdownComponentData.getDefaultValue() != null) {
            if (values != null && !values.isEmpty()){
                setDefaultValueAsDropDownValue(dropdownComponentData.getDefaultValue());
            }
        }
        super.init();
        title.setValue(dropdownComponentData.getTitle());
        ruleEmittingObjectMap = new HashMap<>();
        // Editability defaults to true when the component does not specify it.
        if (dropdownComponentData.getEditable() != null) {
            editable.setValue(dropdownComponentData.getEditable());
        } else {
            editable.setValue(true);
        }

        checkValidity();
    }

    /**
     * Nothing happens without a display name. When the default's code is not among the options,
     * the selection is cleared and "" is emitted as the value.
     */
    private void setDefaultValueAsDropDownValue(DropdownComponentData.Value defaultValue) {
        if (defaultValue.getDisplayCodeName() != null) {
            if(checkDefaultValue(defaultValue)==null){
                selectedItemDisplayName.set("");
                selectedItemCode.set("");
                onValueChange("");
            } else {
                selectedItemDisplayName.set(defaultValue.getDisplayCodeName());
                selectedItemCode.set(defaultValue.getCode());
                setFieldData(defaultValue.getCode());
                onValueChange(defaultValue.getCode());
            }

        }
    }

    @Override
    public LiveData<RuleEmittingObject> getRuleEmittingLiveData() {
        return ruleEmittingLiveData;
    }

    @Override
    public Observer getEmittedValueObserver() {
        return decisionObserver;
    }


    @Override
    public void populateDefault() {
        // The display name is looked up by code in values and becomes null when no option has that
        // code.
        StringFieldData stringFieldData = (StringFieldData) dropdownComponentData.getFieldData();
        if (stringFieldData != null) {
            getFieldDataMutableLiveData().setValue(stringFieldData);
            selectedItemDisplayName.set(getDisplayCode(stringFieldData.getValue()));
            selectedItemCode.set(stringFieldData.getValue());
        }
    }

    /**
     * The value must be a String, otherwise the cast throws ClassCastException.
     */
    public void onValueChange(Object value) {
        setFieldData(value);
        invokeRuleEmittingObject((String) value);
        checkValidity();
    }

    @Override
    public void resortToDefaultValues(RuleEmittingObject ruleEmittingObject) {
        if (dropdownComponentData.getValues() != null) {
            values = dropdownComponentData.getValues();
        }
        hidden.setValue(!dropdownComponentData.getVisible());
        if (dropdownComponentData.getDefaultValue() != null && dropdownComponentData.getFieldData()==null) {
            selectedItemDisplayName.set(dropdownComponentData.getDefaultValue().getDisplayCodeName());
            selectedItemCode.set(dropdownComponentData.getDefaultValue().getCode());
            if (dropdownComponentData.getDefaultValue().getCode()!=null && !dropdownComponentData.getDefaultValue().getCode().isEmpty()){
                onValueChange(dropdownComponentData.getDefaultValue().getCode());
            }
        }
        //to make field invalid if component is mandatory and not having value
        checkValidity();

    }

    @Override
    public void onRuleSatisfied(Result result, RuleEmittingObject ruleEmittingObject) {
        // Stores the emitter, applies the result, then recomputes validity with the updated state.
        ruleEmittingObjectMap.put(ruleEmittingObject.fieldId, ruleEmittingObject);
        ruleSatisfied(result);
        checkValidity();
    }

    private void ruleSatisfied(Result result) {
        BaseResult baseResult = (BaseResult) result;
        // checkValidity, which onRuleSatisfied runs afterwards, recomputes valid anyway.
        if (baseResult.getOptional() != null && !baseResult.getOptional() && TextUtils.isEmpty(selectedItemDisplayName.get())) {
            valid.setValue(false);
        }
        if (baseResult.getVisible() != null) {
            hidden.setValue(!baseResult.getVisible());
        }
        if (baseResult.getOptional() != null) {
            dropdownComponentData.setOptional(baseResult.getOptional());
        }
        if (baseResult.getTitle() != null) {
            title.setValue(baseResult.getTitle());
        } else {
            title.setValue(dropdownComponentData.getTitle());
        }
        if (baseResult.getValues() != null) {
            Type listType = new TypeToken<ArrayList<DropdownComponentData.Value>>() {
            }.getType();
            // Only the local list is replaced. The selection then resets: with default code "A"
            // and new codes "B" and "C", it is cleared and "" is emitted.
            values = gson.fromJson(baseResult.getValues(), listType);
            if(checkDefaultValue(dropdownComponentData.getDefaultValue())==null){
                selectedItemDisplayName.set("");
                selectedItemCode.set("");
                onValueChange("");
            } else {
                selectedItemDisplayName.set(dropdownComponentData.getDefaultValue().getDisplayCodeName());
                selectedItemCode.set(dropdownComponentData.getDefaultValue().getCode());
                onValueChange(dropdownComponentData.getDefaultValue().getCode());
            }
        }

    }

    /**
     * Returns the index of the first option whose code equals the default's, or null for a null
     * default, an empty list or no match; callers test only for null.
     */
    private Integer checkDefaultValue(DropdownComponentData.Value defaultValue) {
        if (defaultValue != null){
            if (values != null && !values.isEmpty()){
                for (int position = 0; position < values.size(); position++){
                    if (defaultValue.getCode().equals(values.get(position).getCode())){
                        return position;
                    }
                }
            }
        }
        return null;
    }


    /**
     * position must be within values; a null entry is ignored.
     */
    public void onItemSelected(int position) {
        if (values.get(position) != null) {
            selectedValue = values.get(position);
            selectedItemDisplayName.set(selectedValue.getDisplayCodeName());
            selectedItemCode.set(selectedValue.getCode());
            onValueChange(selectedValue.getCode());
        }
    }

    public void executeOnSelectAction(DropdownComponentData.Value selectedValue) {
        if (selectedValue.getOnSelectAction() != null) {
            // The parameter shadows the selectedValue field; the handler receives null as its
            // second argument.
            dropdownComponentData.getActionHandler().handleAction(selectedValue.getOnSelectAction(), null);
        }
    }

    @Nullable
    public String getDisplayCode(String value) {
        // Returns the display name of the first option with a matching code, or null.
        if (values != null) {
            for (DropdownComponentData.Value option : values) {
                if (option.getCode().equals(value)) {
                    return option.getDisplayCodeName();
                }
            }
        }
        return null;
    }

    public DropdownComponentData getDropdownComponentData() {
        return dropdownComponentData;
    }

    public void onClick() {
        // No event is sent while values is null.
        if (values != null) {
            showDropdown.setValue(values);
        }
    }

    public MutableLiveData<List<DropdownComponentData.Value>> getShowDropdown() {
        return showDropdown;
    }

    private void invokeRuleEmittingObject(String value) {
        // The code string, or "" when the selection is cleared, is what rules receive.
        RuleEmittingObject<String> ruleEmittingObject = new RuleEmittingObject<>(dropdownComponentData.getFieldDataType(), dropdownComponentData.getType(), dropdownComponentData.getId());
        ruleEmittingObject.emittedValue = value;
        ruleEmittingLiveData.setValue(ruleEmittingObject);
    }

    @Override
    public void checkValidity() {
        // Hidden, unvalidated, or optional with nothing chosen all count as valid with no message;
        // these checks run in this order.
        if (hidden.getValue() != null && hidden.getValue()) {
            valid.setValue(true);
            errorMessage.setValue("");
            return;
        }

        if (dropdownComponentData.getValidations()==null){
            valid.setValue(true);
            errorMessage.setValue("");
            return;
        }
        else if (dropdownComponentData.getOptional() && TextUtils.isEmpty(selectedItemDisplayName.get())) {
            valid.setValue(true);
            errorMessage.setValue("");
            return;
        }

        boolean isValidResult = false;
        if (dropdownComponentData.getValidations().isEmpty()) {
            errorMessage.setValue("");
            isValidResult = true;
        } else {
            isValidResult = true;
            // Once a validation fails, the result stays false. errorMessage is cleared by a passing
            // validation only while no earlier one has failed.
            for (BaseValidation baseValidation : dropdownComponentData.getValidations()) {
                // EmptyValidation fails only on an empty display name; RegexType checks the code
                // and only when something is chosen.
                if ((baseValidation instanceof EmptyValidation && TextUtils.isEmpty(selectedItemDisplayName.get())) || (baseValidation instanceof RegexType && !TextUtils.isEmpty(selectedItemDisplayName.get()) && !baseValidation.isValid(selectedItemCode.get()))) {
                    isValidResult = false;
                    errorMessage.setValue(baseValidation.getMessage());
                } else if (isValidResult) {
                    errorMessage.setValue("");
                }
            }
        }
        // Missing field data forces invalid even when every validation passed. For example, a
        // mandatory field with an empty validation list and no field data ends with valid false
        // and an empty message.
        if (dropdownComponentData.getFieldData()!=null){
            valid.setValue(isValidResult);
        }
        else {
            valid.setValue(false);
        }

    }

    public List<DropdownComponentData.Value> getValues() {
        return values;
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public ObservableField<String> getSelectedItemDisplayName() {
        return selectedItemDisplayName;
    }

    public ObservableField<String> getSelectedItemCode() {
        return selectedItemCode;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void updateFieldValue(UpdateFieldData updateFieldResult) {
        super.updateFieldValue(updateFieldResult);
        if (updateFieldResult!=null){
            if (updateFieldResult.getVisible() != null) {
                hidden.setValue(!updateFieldResult.getVisible());
            }
            if(updateFieldResult.getValues()!=null)
            {
                Type listType = new TypeToken<ArrayList<DropdownComponentData.Value>>() {
                }.getType();
                List<DropdownComponentData.Value> valueList;
                JsonElement jsonElement= gson.toJsonTree(updateFieldResult.getValues());
                if (jsonElement!=null){
                    valueList= gson.fromJson(jsonElement, listType);
                    if (valueList!=null){
                        dropdownComponentData.setValues(valueList);
                        values =dropdownComponentData.getValues();
                    }
                }

            }
            if(updateFieldResult.getValue()!=null) {
                Type classType = new TypeToken<DropdownComponentData.Value>() {
                }.getType();
                String json = gson.toJson(updateFieldResult.getValue());
                if(json!=null && !json.isEmpty()){
                    DropdownComponentData.Value value = gson.fromJson(json, classType);
                    setDefaultValueAsDropDownValue(value);
                }

            }
            if(updateFieldResult.getValidations()!=null){
                dropdownComponentData.setValidations(updateFieldResult.getValidations());
                checkValidity();
            }
            if(updateFieldResult.getEditable()!=null){
                editable.setValue(updateFieldResult.getEditable());
            }
            if(updateFieldResult.getEvent() instanceof ClickEvent){
                onClick();
            }

        }
    }
}
