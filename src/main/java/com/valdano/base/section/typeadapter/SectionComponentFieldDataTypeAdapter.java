/*
 * Reads submitted field values into a FieldData subclass chosen by the "componentType" member, and
 * writes them back out by their own runtime class. Seven strings map to MLSCFieldData, four to
 * BooleanFieldData, three to LongFieldData, and every other string, listed or not, to
 * StringFieldData. Writing needs no type table, so only the reading switch has to change when a
 * component type is added.
 */
package com.valdano.base.section.typeadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valdano.base.section.model.request.fieldData.BooleanFieldData;
import com.valdano.base.section.model.request.fieldData.FieldData;
import com.valdano.base.section.model.request.fieldData.LongFieldData;
import com.valdano.base.section.model.request.fieldData.MLSCFieldData;
import com.valdano.base.section.model.request.fieldData.StringFieldData;

import java.lang.reflect.Type;

/**
 * String field        => StringFieldData
 * Date field          => LongFieldData
 * Checkbox field      => BooleanFieldData
 * Radio field         => StringFieldData
 * Toggle field        => BooleanFieldData
 * Selection Widget    => StringFieldData
 * Form                => StringFieldData
 */

public class SectionComponentFieldDataTypeAdapter implements JsonSerializer<FieldData>, JsonDeserializer<FieldData> {

    @Override
    public FieldData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        // Raw Class, so the context's result becomes a FieldData through an unchecked conversion.
        Class clazz;
        JsonObject jsonObject = json.getAsJsonObject();
        // The key is "componentType", not "type" as in the other adapters. An absent key makes get
        // return null and getAsString throw NullPointerException; with no catch here, that input
        // fails instead of reaching the StringFieldData default.
        String type = jsonObject.get("componentType").getAsString();

        switch (type) {
            // Versioned pairs such as this one and its V2 form resolve to the same class, so both
            // versions carry their value in the same shape.
            case "ITEM_SELECTION_FIELD":
                clazz = MLSCFieldData.class;
                break;
            case "ITEM_SELECTION_FIELD_V2":
                clazz = MLSCFieldData.class;
                break;
            case "TOGGLE_BUTTON":
                clazz = BooleanFieldData.class;
                break;
            case "SELECTION_BOTTOM_SHEET":
                clazz = StringFieldData.class;
                break;
            // The same string is read by the component adapter as DateComponentData; here it picks
            // the value class, so {"componentType":"DATE", ...} becomes LongFieldData.
            case "DATE":
                clazz = LongFieldData.class;
                break;
            // A slider value is read as a string, while STEPPER below is read as LongFieldData.
            case "SLIDER":
                clazz = StringFieldData.class;
                break;
            case "CHECKBOX":
                clazz = BooleanFieldData.class;
                break;
            case "RADIO_BUTTON":
                clazz = StringFieldData.class;
                break;
            case "RADIO_BUTTON_V2":
                clazz = StringFieldData.class;
                break;
            case "SELECTION_WIDGET_WITH_LABEL":
                clazz = StringFieldData.class;
                break;
            case "SELECTION_WIDGET_WITH_LABEL_V2":
                clazz = StringFieldData.class;
                break;
            case "SINGLE_SEGMENTED_SELECT":
                clazz = StringFieldData.class;
                break;
            case "SINGLE_SEGMENTED_SELECT_V2":
                clazz = StringFieldData.class;
                break;
            case "FORM":
                clazz = StringFieldData.class;
                break;
            case "FORM_V2":
                clazz = StringFieldData.class;
                break;
            case "COLLAPSIBLE_LIST":
                clazz = StringFieldData.class;
                break;
            case "FORM_WITH_BUTTON":
                clazz = StringFieldData.class;
                break;
            case "FORM_WITH_PREFIX_ACTION":
                clazz = StringFieldData.class;
                break;
            case "DOCUMENT_NO_FIELD":
                clazz = StringFieldData.class;
                break;
            // Both rich checkbox strings read as BooleanFieldData, like plain CHECKBOX and
            // TOGGLE_BUTTON.
            case "RICH_CHECKBOX":
                clazz = BooleanFieldData.class;
                break;
            case "RICH_CHECKBOX_WITH_MULTI_LINK":
                clazz = BooleanFieldData.class;
                break;
            case "DROPDOWN":
                clazz = StringFieldData.class;
                break;
            case "DROPDOWN_V2":
                clazz = StringFieldData.class;
                break;
            case "MULTI_BUTTON_V2":
                clazz = MLSCFieldData.class;
                break;
            case "MULTI_BUTTON_V3":
                clazz = MLSCFieldData.class;
                break;
            case "STEPPER":
                clazz = LongFieldData.class;
                break;
            case "CURRENCY_QUICK_SELECT":
                clazz = StringFieldData.class;
                break;
            case "LIST_CHECKBOX":
                clazz = MLSCFieldData.class;
                break;
            case "PROGRESS_TIMELINE":
                clazz = StringFieldData.class;
                break;
            case "DATE_V2":
                clazz = LongFieldData.class;
                break;
            case "EXTENDED_FORM":
                clazz = StringFieldData.class;
                break;
            case "ICON_DROPDOWN":
                clazz = StringFieldData.class;
                break;
            case "MULTI_SELECTION_DROPDOWN_WIDGET":
                clazz = MLSCFieldData.class;
                break;
            case "MULTI_LIST_SEARCHABLE_CHECKBOX":
                clazz = MLSCFieldData.class;
                break;
            default:
                // An unlisted component type falls back to string data.
                clazz = StringFieldData.class;
        }
        // Every branch, the default included, assigns a class, so clazz is never null here, unlike
        // the default in the expression adapter.
        return context.deserialize(json, clazz);
    }

    @Override
    public JsonElement serialize(FieldData src, Type typeOfSrc, JsonSerializationContext context) {
        // Serializing by runtime class writes the subclass's own fields without consulting
        // componentType. Because getClass() names the subclass and not FieldData, the context does
        // not route the value back here when this adapter is registered for FieldData alone.
        return context.serialize(src, src.getClass());
    }
}
