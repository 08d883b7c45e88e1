/*
 * Turns a component type and a raw value into a typed field-data request object. get picks the
 * builder from the component type string: text-like types get a String value, the two date types a
 * Long, the checkbox types a Boolean, and any other type keeps the value as a plain Object. Each
 * builder returns null instead of an object when there is no value, so callers must expect null.
 * The three typed builders are protected, so a subclass can change them.
 */
package obsavex;

import android.text.TextUtils;

import com.valdano.base.section.model.request.fieldData.AnyFieldData;
import com.valdano.base.section.model.request.fieldData.BooleanFieldData;
import com.valdano.base.section.model.request.fieldData.FieldData;
import com.valdano.base.section.model.request.fieldData.LongFieldData;
import com.valdano.base.section.model.request.fieldData.StringFieldData;

public class BaseFieldDataFactory {

    /**
     * fieldDataComponentType must not be null, because a switch on a null String throws
     * NullPointerException. fieldDataType must match the cast for its case, or a
     * ClassCastException is thrown, for example when a Long is passed with "FORM".
     */
    public FieldData get(
            String fieldDataComponentType, String dataTypeKey, Object fieldDataType) {

        switch (fieldDataComponentType) {
            case "FORM_V2":
            case "FORM":
            case "CURRENCY_QUICK_SELECT":
            case "DOCUMENT_NO_FIELD":
            case "DROPDOWN":
            case "DROPDOWN_V2":
                // A null value passes any of these casts, so a null value ends in a null result in
                // every case.
                return getStringFieldData(dataTypeKey, (String) fieldDataType, fieldDataComponentType);
            case "DATE_V2":
            case "DATE":
                return getLongFieldData(dataTypeKey, (Long) fieldDataType, fieldDataComponentType);
            case "CHECKBOX":
            case "RICH_CHECKBOX":
            case "RICH_CHECKBOX_WITH_MULTI_LINK":
                return getBooleanFieldData(dataTypeKey, (Boolean) fieldDataType, fieldDataComponentType);
            default:
                // An unknown type is not rejected; it falls through to AnyFieldData with the value
                // untouched.
                return getAnyFieldData(fieldDataComponentType, dataTypeKey, fieldDataType);
        }

    }

    protected LongFieldData getLongFieldData(String dataTypeKey, Long fieldDataType, String fieldDataComponentType) {
        LongFieldData longFieldData = null;
        // A null date gives null, but 0 is a real value and still produces an object.
        if (fieldDataType != null) {
            longFieldData = new LongFieldData();
            longFieldData.setType(dataTypeKey);
            longFieldData.setValue(fieldDataType);
            longFieldData.setComponentType(fieldDataComponentType);
        }
        return longFieldData;
    }

    protected StringFieldData getStringFieldData(String dataTypeKey, String fieldDataType, String fieldDataComponentType) {
        StringFieldData stringFieldData = null;
        // TextUtils.isEmpty treats null and "" alike, so an empty entry yields null instead of an
        // object with an empty value. A single space still yields an object.
        if (!TextUtils.isEmpty(fieldDataType)) {
            stringFieldData = new StringFieldData();
            stringFieldData.setType(dataTypeKey);
            stringFieldData.setValue(fieldDataType);
            stringFieldData.setComponentType(fieldDataComponentType);
        }
        return stringFieldData;
    }

    private AnyFieldData getAnyFieldData(String fieldDataComponentType, String dataTypeKey,
                                         Object fieldDataType) {
        AnyFieldData anyFieldData = null;
        if (fieldDataType != null) {
            anyFieldData = new AnyFieldData();
            anyFieldData.setType(dataTypeKey);
            anyFieldData.setComponentType(fieldDataComponentType);
            anyFieldData.setValue(fieldDataType);
        }
        return anyFieldData;
    }

    protected BooleanFieldData getBooleanFieldData(String dataTypeKey, Boolean fieldDataType, String fieldDataComponentType) {
        BooleanFieldData booleanFieldData = null;
        if (fieldDataType != null) {
            booleanFieldData = new BooleanFieldData();
            booleanFieldData.setType(dataTypeKey);
            booleanFieldData.setValue(fieldDataType);
            booleanFieldData.setComponentType(fieldDataComponentType);
        }
        return booleanFieldData;
    }

}
