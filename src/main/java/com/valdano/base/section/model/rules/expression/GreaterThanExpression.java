package com.valdano.base.section.model.rules.expression;

import android.text.TextUtils;

/**
 * The counterpart of LessThanExpression, comparing the same way with the sign turned round.
 */
public class GreaterThanExpression extends BaseExpression {
    @Override
    public boolean evaluate(Object object) {
        if (value != null && object != null) {
            if (object instanceof String) {
                try {
                    if (!TextUtils.isEmpty((String) object)) {
                        return (Long.parseLong((String) object)) < ((Double) value).longValue();
                    }
                } catch (ClassCastException | NumberFormatException e) {
                    return false;
                }
            } else if (object instanceof Long) {
                return (((Long) object)) < ((Double) value).longValue();
            } else if (object instanceof Double) {
                return (((Double) object)) < (Double) value;
            }
        }
        return false;
    }
}
