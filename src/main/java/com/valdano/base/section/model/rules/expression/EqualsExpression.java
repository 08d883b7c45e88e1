package com.valdano.base.section.model.rules.expression;

public class EqualsExpression extends BaseExpression {
    @Override
    public boolean evaluate(Object object) {
        if (value == null || object == null) {
            return value == object;
        }
        // Gson reads every JSON number of the rule as Double, while fields hold Long values.
        if (value instanceof Double && object instanceof Long) {
            return ((Long) object).longValue() == ((Double) value).longValue();
        }
        return value.equals(object);
    }
}
