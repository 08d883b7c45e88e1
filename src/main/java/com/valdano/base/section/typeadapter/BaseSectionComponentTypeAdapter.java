/*
 * Converts section components between JSON and the SectionComponentData hierarchy for Gson,
 * choosing the concrete class from a type string. Reading takes the "type" member of the JSON
 * object, maps it to one class, and hands the same element back to the Gson context with that
 * class, so Gson fills in that class's fields. Writing switches on the object's getType() value
 * and serializes it as the matching class. The two switches list the same 24 strings with the same
 * classes, so a new component type has to be added to both for it to round-trip. The class holds
 * no fields, so calls share no state.
 */
package com.valdano.base.section.typeadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valdano.base.section.model.CurrencyQuickSelectComponentData;
import com.valdano.base.section.model.DateComponentData;
import com.valdano.base.section.model.DateV2ComponentData;
import com.valdano.base.section.model.DisclaimerWidgetComponentData;
import com.valdano.base.section.model.DocumentNumberFieldComponentData;
import com.valdano.base.section.model.DropdownComponentData;
import com.valdano.base.section.model.DropdownV2ComponentData;
import com.valdano.base.section.model.ErrorComponentData;
import com.valdano.base.section.model.FormComponentData;
import com.valdano.base.section.model.FormV2ComponentData;
import com.valdano.base.section.model.GenericImageComponentData;
import com.valdano.base.section.model.HyperLinkCheckboxComponentData;
import com.valdano.base.section.model.LabelComponentData;
import com.valdano.base.section.model.LinearProgressBarComponentData;
import com.valdano.base.section.model.MultiButtonFlowWidgetComponentData;
import com.valdano.base.section.model.MultiLinkCheckBoxWidgetComponentData;
import com.valdano.base.section.model.ProgressTimelineComponentData;
import com.valdano.base.section.model.RadioButtonComponentData;
import com.valdano.base.section.model.RichCheckboxComponentData;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.SelectionInformationWithButtonComponentData;
import com.valdano.base.section.model.StyleLabelComponentData;
import com.valdano.base.section.model.UnknownComponentData;

import java.lang.reflect.Type;

/**
 * Implements both Gson interfaces so that one registration covers reading and writing of
 * SectionComponentData values.
 */
public class BaseSectionComponentTypeAdapter implements JsonSerializer<SectionComponentData>, JsonDeserializer<SectionComponentData> {

    @Override
    public SectionComponentData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Assigned inside the try block, either to the deserialized component or to null by the
        // catch, so it always has a value at the return.
        SectionComponentData sectionComponentType;
        try {
            // Raw Class type, so the generic result of context.deserialize reaches
            // SectionComponentData through an unchecked conversion.
            Class clazz;
            // getAsJsonObject throws IllegalStateException when the element is an array, a
            // primitive or JSON null; the catch below turns that into a null result.
            JsonObject jsonObject = json.getAsJsonObject();
            // An absent "type" member makes get return null, so getAsString throws
            // NullPointerException; an object or array value also throws. Both end in the catch,
            // so such input reads as null and not as UnknownComponentData.
            String componentType = jsonObject.get("type").getAsString();
            switch (componentType) {
                case "FORM":
                    clazz = FormComponentData.class;
                    break;
                case "DROPDOWN":
                    clazz = DropdownComponentData.class;
                    break;
                case "LABEL":
                // Two strings share one class here, as do the radio button and multi button pairs
                // below, so the chosen class alone does not tell which of the two strings was
                // read.
                case "RICH_LABEL":
                    clazz = LabelComponentData.class;
                    break;
                case "DATE":
                    clazz = DateComponentData.class;
                    break;
                case "CHECKBOX":
                    clazz = HyperLinkCheckboxComponentData.class;
                    break;
                case "RICH_CHECKBOX":
                    clazz = RichCheckboxComponentData.class;
                    break;
                case "RICH_CHECKBOX_WITH_MULTI_LINK":
                    clazz = MultiLinkCheckBoxWidgetComponentData.class;
                    break;
                case "ERROR":
                    clazz = ErrorComponentData.class;
                    break;
                case "RADIO_BUTTON":
                case "RADIO_BUTTON_V2":
                    clazz = RadioButtonComponentData.class;
                    break;
                case "PROGRESS_TIMELINE":
                    clazz = ProgressTimelineComponentData.class;
                    break;
                case "DISCLAIMER":
                    clazz = DisclaimerWidgetComponentData.class;
                    break;
                case "MULTI_BUTTON_V2":
                case "MULTI_BUTTON_V3":
                    clazz = MultiButtonFlowWidgetComponentData.class;
                    break;
                case "DATE_V2":
                    clazz = DateV2ComponentData.class;
                    break;
                case "DROPDOWN_V2":
                    clazz = DropdownV2ComponentData.class;
                    break;
                case "FORM_V2":
                    clazz = FormV2ComponentData.class;
                    break;
                case "DOCUMENT_NO_FIELD":
                    clazz = DocumentNumberFieldComponentData.class;
                    break;
                case "STYLE_LABEL":
                    clazz = StyleLabelComponentData.class;
                    break;
                case "CURRENCY_QUICK_SELECT":
                    clazz = CurrencyQuickSelectComponentData.class;
                    break;
                case "LINEAR_PROGRESS_BAR":
                    clazz = LinearProgressBarComponentData.class;
                    break;
                case "GENERIC_IMAGE":
                    clazz = GenericImageComponentData.class;
                    break;
                case "SELECTION_INFORMATION_WITH_BUTTON":
                    clazz = SelectionInformationWithButtonComponentData.class;
                    break;
                // Matching is exact and case-sensitive, so any readable object whose type string
                // is not listed, for example "form" in lower case, still deserializes, as
                // UnknownComponentData.
                default:
                    clazz = UnknownComponentData.class;
            }

            // Passing the concrete class rather than typeOfT lets Gson use that class's own
            // adapter; passing the base type would lead back to this method when this adapter is
            // registered for the base type alone.
            sectionComponentType = context.deserialize(json, clazz);
        } catch (Exception e) {
            // Any failure, from a missing type to an error inside the chosen class's own
            // deserialization, yields null and no exception, so callers must handle a null
            // component.
            sectionComponentType = null;
        }
        return sectionComponentType;
    }

    /**
     * Mirrors deserialize: the type string picks the class whose fields Gson writes for this
     * object.
     */
    @Override
    public JsonElement serialize(SectionComponentData src, Type type, JsonSerializationContext context) {
        // A null getType() makes this switch throw NullPointerException, because a Java string
        // switch calls hashCode on its value. The cases are in a different order from deserialize
        // but map each string to the same class.
        switch (src.getType()) {
            case "FORM":
                // The explicit class decides which fields the context writes; it is the same class
                // that deserialize picks for this string.
                return context.serialize(src, FormComponentData.class);
            case "CHECKBOX":
                return context.serialize(src, HyperLinkCheckboxComponentData.class);
            case "RICH_CHECKBOX":
                return context.serialize(src, RichCheckboxComponentData.class);
            case "RICH_CHECKBOX_WITH_MULTI_LINK":
                return context.serialize(src, MultiLinkCheckBoxWidgetComponentData.class);
            case "DROPDOWN":
                return context.serialize(src, DropdownComponentData.class);
            case "LABEL":
            case "RICH_LABEL":
                return context.serialize(src, LabelComponentData.class);
            case "DATE":
                return context.serialize(src, DateComponentData.class);
            case "RADIO_BUTTON":
            case "RADIO_BUTTON_V2":
                return context.serialize(src, RadioButtonComponentData.class);
            case "ERROR":
                return context.serialize(src, ErrorComponentData.class);
            case "PROGRESS_TIMELINE":
                return context.serialize(src, ProgressTimelineComponentData.class);
            case "DISCLAIMER":
                return context.serialize(src, DisclaimerWidgetComponentData.class);
            case "MULTI_BUTTON_V2":
            case "MULTI_BUTTON_V3":
                return context.serialize(src, MultiButtonFlowWidgetComponentData.class);
            case "DATE_V2":
                return context.serialize(src, DateV2ComponentData.class);
            case "DROPDOWN_V2":
                return context.serialize(src, DropdownV2ComponentData.class);
            case "FORM_V2":
                return context.serialize(src, FormV2ComponentData.class);
            case "DOCUMENT_NO_FIELD":
                return context.serialize(src, DocumentNumberFieldComponentData.class);
            case "STYLE_LABEL":
                return context.serialize(src, StyleLabelComponentData.class);
            case "CURRENCY_QUICK_SELECT":
                return context.serialize(src, CurrencyQuickSelectComponentData.class);
            case "LINEAR_PROGRESS_BAR":
                return context.serialize(src, LinearProgressBarComponentData.class);
            case "GENERIC_IMAGE":
                return context.serialize(src, GenericImageComponentData.class);
            case "SELECTION_INFORMATION_WITH_BUTTON":
                return context.serialize(src, SelectionInformationWithButtonComponentData.class);
            // A type string with no case returns null to Gson, including one that deserialize
            // mapped to UnknownComponentData by default, so such a component is not written back
            // with its own fields.
            default:
                return null;
        }
    }
}
