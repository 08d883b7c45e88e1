/*
 * Gson model of the fields that all components share: identity and type, display flags, ordering,
 * grouping, tooltip, event settings, rules, validations and a validation action. It also holds a
 * field data object with no @SerializedName and an action handler that every form of serialization
 * skips. Flags and numbers are boxed, so a missing JSON key leaves null rather than false or 0.
 * Subclasses add their own fields and override cloneSectionNonNullProperties to overlay newer data
 * onto an existing instance.
 */
package com.valdano.base.section.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valdano.base.section.model.actions.BaseSectionAction;
import com.valdano.base.section.model.request.fieldData.FieldData;
import com.valdano.base.section.model.rules.Rule;
import com.valdano.base.section.model.validation.BaseValidation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class model for all types of Section Components
 */

public class SectionComponentData implements Serializable {

    @SerializedName(value = "type")
    private String type;

    @SerializedName(value = "deferred")
    private Boolean deferred;

    @SerializedName(value = "editable")
    private Boolean editable;

    @SerializedName(value = "id")
    private String id;

    /**
     * fieldDataType and hintText have package access, unlike the other fields, so classes in this
     * package can set them without the setters.
     */
    @SerializedName(value = "fieldDataType")
    String fieldDataType;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "hintText")
    String hintText;

    @SerializedName(value = "step")
    private Integer step;

    @SerializedName(value = "valueType")
    private String valueType;

    @SerializedName(value = "active")
    private Boolean active;

    @SerializedName(value = "visible")
    private Boolean visible;

    @SerializedName(value = "order")
    private Integer order;

    @SerializedName(value = "groupingKey")
    private String groupingKey;

    @SerializedName(value = "optional")
    private Boolean optional;

    @SerializedName(value = "effects")
    private List<String> effects;

    @SerializedName(value = "toolTipInfo")
    private ViewTooltipComponentData toolTipInfo;

    @SerializedName(value = "eventConfig")
    private EventConfig eventConfig;

    /**
     * When the object is built through the implicit no-arg constructor, this starts as an empty
     * list; a JSON null or setRules(null) still leaves it null.
     */
    @SerializedName(value = "rules")
    private List<Rule> rules = new ArrayList<>();

    /**
     * The only Boolean field given a default: it reads false, not null, when the key is absent.
     */
    @SerializedName(value = "validateSection")
    private Boolean validateSection = false;

    public EventConfig getEventConfig() {
        return eventConfig;
    }

    public void setEventConfig(EventConfig eventConfig) {
        this.eventConfig = eventConfig;
    }

    public ViewTooltipComponentData getToolTipInfo() {
        return toolTipInfo;
    }

    public void setToolTipInfo(ViewTooltipComponentData toolTipInfo) {
        this.toolTipInfo = toolTipInfo;
    }

    public WidgetActionHandler getActionHandler() {
        return actionHandler;
    }

    public void setActionHandler(WidgetActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Expose(deserialize = false, serialize = false)
    private transient WidgetActionHandler actionHandler;

    /**
     * Has no annotation, so Gson maps it under its field name, and Java serialization includes it.
     */
    private FieldData fieldData;

    @SerializedName(value = "validateAction")
    private BaseSectionAction validateAction;

    /**
     * Starts as an empty list, like rules, so iterating it needs no null check unless a setter or
     * a JSON null replaces it.
     */
    @SerializedName(value = "validations")
    private List<BaseValidation> validations = new ArrayList<>();

    public FieldData getFieldData() {
        return fieldData;
    }

    public void setFieldData(FieldData fieldData) {
        this.fieldData = fieldData;
    }


    /**
     * Returns the boxed value, which is null when the JSON omitted it; the other Boolean getters
     * behave the same way, except that validateSection starts as false. Unboxing these values
     * needs a null check.
     */
    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Boolean getDeferred() {
        return deferred;
    }

    public void setDeferred(Boolean deferred) {
        this.deferred = deferred;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * order and step are Integer and may be null, so compare or unbox them only after a null
     * check.
     */
    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getFieldDataType() {
        return fieldDataType;
    }

    public String getTitle() {
        return title;
    }

    public String getHintText() {
        return hintText;
    }

    public String getGroupingKey() {
        return groupingKey;
    }

    public void setGroupingKey(String groupingKey) {
        this.groupingKey = groupingKey;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFieldDataType(String fieldDataType) {
        this.fieldDataType = fieldDataType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BaseValidation> getValidations() {
        return validations;
    }

    public void setValidations(List<BaseValidation> validations) {
        this.validations = validations;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Boolean getOptional() {
        return optional;
    }

    public void setOptional(Boolean optional) {
        this.optional = optional;
    }

    public Boolean getValidateSection() {
        return validateSection;
    }

    public void setValidateSection(Boolean validateSection) {
        this.validateSection = validateSection;
    }

    public List<String> getEffects() {
        return effects;
    }

    public void setEffects(List<String> effects) {
        this.effects = effects;
    }

    public BaseSectionAction getValidateAction() {
        return validateAction;
    }

    public void setValidateAction(BaseSectionAction validateAction) {
        this.validateAction = validateAction;
    }

    /**
     * The base merge ignores its argument and returns this unchanged. The overrides in
     * DateComponentData, FormComponentData, LabelComponentData, RadioButtonComponentData and
     * RichCheckboxComponentData do not call super, so a merge never overlays shared fields such as
     * id, title or visible.
     */
    public SectionComponentData cloneSectionNonNullProperties(SectionComponentData newSectionComponentData) {
        return this;
    }
}
