/*
 * Converts rule expressions between JSON and BaseExpression subclasses for Gson, keyed on a "type"
 * string such as "AND" or "REGEX". Reading picks the class from that member and lets the context
 * fill it; writing serializes the object as the class named by getType(). Both switches list the
 * same eleven strings with the same classes, so a new expression type must be added to both.
 */
package com.valdano.base.section.typeadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valdano.base.section.model.rules.expression.AndExpression;
import com.valdano.base.section.model.rules.expression.AtLeastExpression;
import com.valdano.base.section.model.rules.expression.AtMostExpression;
import com.valdano.base.section.model.rules.expression.BaseExpression;
import com.valdano.base.section.model.rules.expression.ContainsAtLeastExpression;
import com.valdano.base.section.model.rules.expression.EqualsExpression;
import com.valdano.base.section.model.rules.expression.EventEqualsExpression;
import com.valdano.base.section.model.rules.expression.GreaterThanExpression;
import com.valdano.base.section.model.rules.expression.LessThanExpression;
import com.valdano.base.section.model.rules.expression.NotContainsExpression;
import com.valdano.base.section.model.rules.expression.NotEqualExpression;
import com.valdano.base.section.model.rules.expression.RegexExpression;

import java.lang.reflect.Type;

public class ExpressionTypeAdapter implements JsonSerializer<BaseExpression>, JsonDeserializer<BaseExpression> {

    @Override
    public BaseExpression deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Raw Class, so the context's result becomes a BaseExpression through an unchecked
        // conversion.
        Class clazz;
        JsonObject jsonObject = json.getAsJsonObject();
        // There is no try block here, unlike the component adapter: a missing "type" member throws
        // NullPointerException out of deserialize, and a non-object element makes getAsJsonObject
        // throw IllegalStateException, both reaching Gson's caller.
        String type = jsonObject.get("type").getAsString();
        switch (type) {
            case "ATLEAST":
                clazz = AtLeastExpression.class;
                break;
            case "ATMOST":
                clazz = AtMostExpression.class;
                break;
            case "EQUALS":
                clazz = EqualsExpression.class;
                break;
            case "EVENT_EQUALS":
                clazz = EventEqualsExpression.class;
                break;
            case "AND":
                clazz = AndExpression.class;
                break;
            case "NOT_EQUALS":
                clazz = NotEqualExpression.class;
                break;
            case "LESS_THAN":
                clazz = LessThanExpression.class;
                break;
            case "GREATER_THAN":
                clazz = GreaterThanExpression.class;
                break;
            case "REGEX":
                clazz = RegexExpression.class;
                break;
            case "CONTAINS_AT_LEAST":
                clazz = ContainsAtLeastExpression.class;
                break;
            case "NOT_CONTAINS":
                clazz = NotContainsExpression.class;
                break;
            default:
                // Expressions have no fallback class, so an unlisted type leaves clazz null and
                // that null is what the next line passes to the context.
                clazz = null;
        }
        // With a concrete class, the context reads the element as that subclass instead of asking
        // for BaseExpression again.
        return context.deserialize(json, clazz);
    }

    @Override
    public JsonElement serialize(BaseExpression src, Type typeOfSrc, JsonSerializationContext context) {
        // A null getType() throws NullPointerException from the string switch; otherwise the
        // string picks the class whose fields are written.
        switch (src.getType()) {
            case "ATLEAST":
                return context.serialize(src, AtLeastExpression.class);
            case "ATMOST":
                return context.serialize(src, AtMostExpression.class);
            case "EQUALS":
                return context.serialize(src, EqualsExpression.class);
            case "AND":
                return context.serialize(src, AndExpression.class);
            case "LESS_THAN":
                return context.serialize(src, LessThanExpression.class);
            case "GREATER_THAN":
                return context.serialize(src, GreaterThanExpression.class);
            case "NOT_EQUALS":
                return context.serialize(src, NotEqualExpression.class);
            case "REGEX":
                return context.serialize(src, RegexExpression.class);
            case "CONTAINS_AT_LEAST":
                return context.serialize(src, ContainsAtLeastExpression.class);
            case "EVENT_EQUALS":
                return context.serialize(src, EventEqualsExpression.class);
            case "NOT_CONTAINS":
                return context.serialize(src, NotContainsExpression.class);
            // An unlisted type string returns null to Gson, so the expression is not written with
            // its fields.
            default:
                return null;
        }
    }
}
