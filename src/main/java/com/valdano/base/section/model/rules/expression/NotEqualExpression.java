package com.valdano.base.section.model.rules.expression;

public class NotEqualExpression extends EqualsExpression {
    @Override
    public boolean evaluate(Object object) {
        return !super.evaluate(object);
    }
}
