/*
 * Carries one field's emission into the rule engine: the id used to pick rules, plus a value and
 * an optional event, under Gson serialized names.
 */
package obsavex.ruleEngine;

import com.google.gson.annotations.SerializedName;

public class RuleEmittingObject<T> {

    @SerializedName("id")
    public String fieldId;

    @SerializedName("fieldDataType")
    private String fieldDataType;

    @SerializedName("fieldType")
    private String fieldType;

    @SerializedName("emittedValue")
    public T emittedValue;

    /**
     * When non-null, EVENT_EQUALS rules read this instead of emittedValue, and composite rules
     * store it over the value.
     */
    @SerializedName("emittedEvent")
    public T emittedEvent;

    public RuleEmittingObject(String fieldDataType, String fieldType, String fieldId) {
        this.fieldType = fieldType;
        this.fieldDataType = fieldDataType;
        this.fieldId = fieldId;
    }
}
