/*
 * Numeric comparison of an input with the configured value, which is cast to Double; strings are
 * parsed as long, and null, empty, unparsable or other-typed inputs give false.
 */
package com.valdano.base.section.model.rules.expression;

import android.text.TextUtils;

public class LessThanExpression extends BaseExpression {
    @Override
    public boolean evaluate(Object object) {
        if (value != null && object != null) {
            if (object instanceof String) {
                try {
                    if (!TextUtils.isEmpty((String) object)) {
                        // The configured value is truncated to long first, so a value of 5.9 is
                        // compared as 5.
                        return (Long.parseLong((String) object)) > ((Double) value).longValue();
                    }
                } catch (ClassCastException | NumberFormatException e) {
                    return false;
                }
            } else if (object instanceof Long) {
                return (((Long) object)) > ((Double) value).longValue();
            } else if (object instanceof Double) {
                return (((Double) object)) > (Double) value;
            }
        }
        return false;
    }
}
