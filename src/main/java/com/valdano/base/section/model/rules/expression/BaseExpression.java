package com.valdano.base.section.model.rules.expression;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A condition of a rule. Leaf expressions test the value of the field "fieldId" against "value";
 * composite ones (AND, ATLEAST, ATMOST) get the whole map of field id to value.
 */
public abstract class BaseExpression implements Serializable {

    @SerializedName("type")
    protected String type;

    @SerializedName("fieldId")
    protected String fieldId;

    @SerializedName("value")
    protected Object value;

    public String getType() {
        return type;
    }

    public String getFieldId() {
        return fieldId;
    }

    public Object getValue() {
        return value;
    }

    public abstract boolean evaluate(Object object);

    /**
     * Composite types need the whole field map, while leaf expressions need just one field's
     * value.
     */
    protected static boolean containsSubExpression(BaseExpression expressions) {
        return "AND".equals(expressions.getType())
                || "ATLEAST".equals(expressions.getType())
                || "ATMOST".equals(expressions.getType());
    }
}
