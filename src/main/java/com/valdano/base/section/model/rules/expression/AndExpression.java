/*
 * Logical AND over child expressions, evaluated against a map from field id to field value. Each
 * child receives either the whole map or, for a leaf, just the value stored under its own field
 * id; the first child that fails ends the loop with false.
 */
package com.valdano.base.section.model.rules.expression;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AndExpression extends BaseExpression {

    @SerializedName("expressions")
    private List<BaseExpression> baseExpressions = new ArrayList<>();

    public List<BaseExpression> getBaseExpressions() {
        return baseExpressions;
    }

    public void setBaseExpressions(List<BaseExpression> baseExpressions) {
        this.baseExpressions = baseExpressions;
    }

    @Override
    public boolean evaluate(Object object) {
        // Unchecked cast: input that is not a Map throws ClassCastException here.
        Map<String, Object> fieldDataMap = (Map<String, Object>) object;
        for (BaseExpression baseExpression : getBaseExpressions()) {
            if (containsSubExpression(baseExpression)) {
                if (!baseExpression.evaluate(object)) {
                    return false;
                }
            } else {
                // A leaf whose field id is missing from the map fails outright: with children on
                // "age" and "city" and the map {age: "30"}, the first child sees "30" and the
                // second returns false.
                if (!fieldDataMap.containsKey(baseExpression.getFieldId()) || !baseExpression.evaluate(fieldDataMap.get(baseExpression.getFieldId()))) {
                    return false;
                }
            }
        }
        // An empty child list reaches this line and yields true.
        return true;
    }
}
