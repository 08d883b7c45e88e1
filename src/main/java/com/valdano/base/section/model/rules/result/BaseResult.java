/*
 * Gson model of what a rule yields for a field: display text, state flags, validations, selectable
 * values, fetch and retry settings. It only stores data; getters and setters pass references
 * through without checks. selectedValueMeta has a getter but no setter, so outside code can only
 * read it.
 */
package com.valdano.base.section.model.rules.result;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valdano.base.section.model.RetryPropertyData;
import com.valdano.base.section.model.validation.BaseValidation;

import java.util.List;

public class BaseResult implements Result {

    /**
     * The boxed flags (active, visible, editable, optional) stay null when their key is missing,
     * so callers can tell "not sent" apart from false.
     */
    @SerializedName("active")
    Boolean isActive;
    /**
     * Primitive, so a missing "successful" key reads as false; the same holds for
     * "cachingAllowed".
     */
    @SerializedName("successful")
    private boolean success;
    /**
     * Fields declared without private are package-visible, so classes in this package can read
     * them directly and bypass the getters.
     */
    @SerializedName("label")
    String label;
    @SerializedName("description")
    String description;
    @SerializedName("url")
    String url;
    @SerializedName("cachingAllowed")
    boolean cachingAllowed;
    @SerializedName("type")
    String type;
    @SerializedName("subscribedFieldIds")
    private List<String> subscribedFieldIds;
    @SerializedName("visible")
    Boolean isVisible;
    @SerializedName("title")
    String title;
    @SerializedName("hintText")
    String hintText;
    @SerializedName("placeholder")
    String placeholder;
    @SerializedName("editable")
    Boolean isEditable;
    @SerializedName("optional")
    Boolean isOptional;

    /**
     * Null when the key is absent; iterating the returned list unchecked then throws
     * NullPointerException.
     */
    @SerializedName("validations")
    private List<BaseValidation> validations;

    /**
     * Held unparsed as a JsonElement, so any JSON shape (object, array, primitive or null) is
     * accepted and left for callers to interpret; fieldMeta works the same way.
     */
    @SerializedName("values")
    private JsonElement values;

    /**
     * Unlike values and fieldMeta, this is typed as JsonObject, so the default is expected to be a
     * JSON object.
     */
    @SerializedName("defaultValue")
    private JsonObject defaultValue;

    @SerializedName("fieldMeta")
    private JsonElement fieldMeta;

    @SerializedName("retryProperty")
    private RetryPropertyData retryProperty;

    @SerializedName("selectedValueMeta")
    private SelectedValueMeta selectedValueMeta;

    /**
     * Read from the "pivots" key; the elements are untyped, so Gson yields its generic forms, such
     * as Double for numbers and LinkedTreeMap for objects.
     */
    @SerializedName("pivots")
    private List<Object> sortPivots;

    public SelectedValueMeta getSelectedValueMeta() {
        return selectedValueMeta;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCachingAllowed() {
        return cachingAllowed;
    }

    public void setCachingAllowed(boolean cachingAllowed) {
        this.cachingAllowed = cachingAllowed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getSubscribedFieldIds() {
        return subscribedFieldIds;
    }

    public void setSubscribedFieldIds(List<String> subscribedFieldIds) {
        this.subscribedFieldIds = subscribedFieldIds;
    }

    /**
     * Returns the boxed flag as is; assigning a null result to a boolean throws
     * NullPointerException on unboxing.
     */
    public Boolean getVisible() {
        return isVisible;
    }

    public void setVisible(Boolean visible) {
        isVisible = visible;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public List<BaseValidation> getValidations() {
        return validations;
    }

    public void setValidations(List<BaseValidation> validations) {
        this.validations = validations;
    }

    public Boolean getEditable() {
        return isEditable;
    }

    public void setEditable(Boolean editable) {
        isEditable = editable;
    }

    public Boolean getOptional() {
        return isOptional;
    }

    public void setOptional(Boolean optional) {
        isOptional = optional;
    }

    public JsonObject getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(JsonObject defaultValue) {
        this.defaultValue = defaultValue;
    }

    public JsonElement getValues() {
        return values;
    }

    public void setValues(JsonElement values) {
        this.values = values;
    }

    public List<Object> getSortPivots() {
        return sortPivots;
    }

    public RetryPropertyData getRetryProperty() {
        return retryProperty;
    }

    public void setRetryProperty(RetryPropertyData sort) {
        this.retryProperty = sort;
    }

    public void setSortPivots(List<Object> sortPivots) {
        this.sortPivots = sortPivots;
    }

    public JsonElement getFieldMeta() {
        return fieldMeta;
    }

    public void setFieldMeta(JsonElement fieldMeta) {
        this.fieldMeta = fieldMeta;
    }

    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }
}
