/*
 * Converts field validation rules between JSON and BaseValidation subclasses, keyed on a "type"
 * string. REGEX, LENGTH and IMEI are built by hand from named JSON members, with defaults for
 * absent optional members; the other six types are left to Gson's reflective handling of their
 * class. Writing serializes each of the nine types as its own class and returns null for anything
 * else.
 */
package com.valdano.base.section.typeadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valdano.base.section.model.validation.BaseValidation;
import com.valdano.base.section.model.validation.BooleanValidation;
import com.valdano.base.section.model.validation.EmptyValidation;
import com.valdano.base.section.model.validation.ImeiType;
import com.valdano.base.section.model.validation.LengthType;
import com.valdano.base.section.model.validation.ListValidation;
import com.valdano.base.section.model.validation.MaxValueValidation;
import com.valdano.base.section.model.validation.MinValueValidation;
import com.valdano.base.section.model.validation.MultiplierValueValidation;
import com.valdano.base.section.model.validation.RegexType;

import java.lang.reflect.Type;

public class ValidationTypeAdapter implements JsonSerializer<BaseValidation>, JsonDeserializer<BaseValidation> {

    @Override
    public BaseValidation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        JsonObject jsonObject = json.getAsJsonObject();
        // No try block: a missing "type" member throws NullPointerException out of deserialize to
        // Gson's caller.
        String type = jsonObject.get("type").getAsString();
        switch (type) {
            case "REGEX":
                // Only an absent key falls back to the empty message; a key holding JSON null is
                // present, so getAsString is called on it and throws.
                String message = jsonObject.get("message") != null
                        ? jsonObject.get("message").getAsString()
                        : "";
                String validationId = getValidationId(jsonObject);
                // The regex member has no default: without it, get returns null and getAsString
                // throws NullPointerException.
                String regex = jsonObject.get("regex").getAsString();
                return new RegexType(message, regex, "REGEX", validationId);

            case "LENGTH":
                String errorMessage = jsonObject.get("message") != null
                        ? jsonObject.get("message").getAsString()
                        : "";
                String identifier = getValidationId(jsonObject);
                // Both bounds are required and read as long; the constructor below takes minLength
                // before maxLength, the reverse of the order they are read here.
                long maxLength = jsonObject.get("maxLength").getAsLong();
                long minLength = jsonObject.get("minLength").getAsLong();
                // An absent lengthType defaults to "ABSOLUTE".
                String length = jsonObject.get("lengthType") != null
                        ? jsonObject.get("lengthType").getAsString()
                        : "ABSOLUTE";
                // For example {"type":"LENGTH","minLength":2,"maxLength":10} gives LengthType("",
                // 2, 10, "ABSOLUTE", "LENGTH", "").
                return new LengthType(errorMessage, minLength, maxLength, length, "LENGTH", identifier);

            case "IMEI":
                // Reuses the message variable declared in the REGEX case, because all cases of one
                // switch share a single scope; declaring it again would not compile.
                message = jsonObject.get("message") != null
                        ? jsonObject.get("message").getAsString()
                        : "";
                // IMEI takes only the message and the type; any validationId in the JSON is not
                // read.
                return new ImeiType(message, "IMEI");

            case "MAXIMUM":
                // These six types go through the context with their concrete class, so their
                // fields follow that class's own Gson mapping and get no defaults from this
                // method.
                return context.deserialize(json, MaxValueValidation.class);

            case "MINIMUM":
                return context.deserialize(json, MinValueValidation.class);

            case "BOOLEAN":
                return context.deserialize(json, BooleanValidation.class);

            case "EMPTY":
                return context.deserialize(json, EmptyValidation.class);

            case "LIST":
                return context.deserialize(json, ListValidation.class);

            case "MULTIPLIER":
                return context.deserialize(json, MultiplierValueValidation.class);

            // An unlisted type string yields null instead of an exception.
            default:
                return null;
        }
    }

    /**
     * Returns "" when the key is absent and the member as a string otherwise; a JSON null value
     * throws from getAsString, as with message.
     */
    private String getValidationId(JsonObject jsonObject) {
        if (null == jsonObject.get("validationId"))
            return "";
        else
            return jsonObject.get("validationId").getAsString();
    }

    @Override
    public JsonElement serialize(BaseValidation src, Type typeOfSrc, JsonSerializationContext context) {
        // A null getType() throws NullPointerException from the string switch; each listed string
        // serializes as the same class deserialize produces for it.
        switch (src.getType()) {
            case "REGEX":
                return context.serialize(src, RegexType.class);

            case "LENGTH":
                return context.serialize(src, LengthType.class);

            case "IMEI":
                return context.serialize(src, ImeiType.class);

            case "MAXIMUM":
                return context.serialize(src, MaxValueValidation.class);

            case "MINIMUM":
                return context.serialize(src, MinValueValidation.class);

            case "BOOLEAN":
                return context.serialize(src, BooleanValidation.class);

            case "EMPTY":
                return context.serialize(src, EmptyValidation.class);

            case "LIST":
                return context.serialize(src, ListValidation.class);

            case "MULTIPLIER":
                return context.serialize(src, MultiplierValueValidation.class);

            default:
                // An unlisted type string returns null to Gson, so that validation is not written
                // with its fields.
                return null;
        }
    }
}
