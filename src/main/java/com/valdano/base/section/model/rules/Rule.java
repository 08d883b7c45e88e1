/*
 * Serializable Gson model tying a condition expression to the result applied for it, plus a
 * priority. It holds data only: nothing here evaluates the expression or orders rules.
 */
package com.valdano.base.section.model.rules;

import com.google.gson.annotations.SerializedName;
import com.valdano.base.section.model.rules.expression.BaseExpression;
import com.valdano.base.section.model.rules.result.BaseResult;

import java.io.Serializable;

public class Rule implements Serializable {

    @SerializedName("priority")
    private Integer priority;
    @SerializedName("expression")
    private BaseExpression expression;
    @SerializedName("result")
    private BaseResult result;

    public BaseExpression getExpression() {
        return expression;
    }

    public void setExpression(BaseExpression expression) {
        this.expression = expression;
    }

    public BaseResult getResult() {
        return result;
    }

    public void setResult(BaseResult result) {
        this.result = result;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
