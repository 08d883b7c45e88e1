/*
 * Stateless static helpers that turn server-supplied enum strings into Android values such as
 * view-model classes, keyboard input types, colors, gravity and text tints. It also holds date
 * helpers, delimiter-based text extraction, device info for auto-populated fields, keyboard and
 * screen helpers, dp conversion and image URL building. The few call chains run getKeyboardType
 * into getKeyboardTypeFromEnum, getFormattedStringList into getFormattedString, and
 * autoPopulateData through getIMIE into checkPermissions and fetchImie. Most enum switches throw
 * NullPointerException on a null key, since a Java string switch dereferences its argument.
 */
package obsavex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.valdano.base.section.model.validation.BaseValidation;
import com.valdano.base.section.model.validation.EmptyValidation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import obsavex.R;
import obsavex.UiConfig;
import obsavex.viewmodel.BaseComponentVM;
import obsavex.viewmodel.CheckboxVM;
import obsavex.viewmodel.CurrencyQuickSelectVm;
import obsavex.viewmodel.DateV2VM;
import obsavex.viewmodel.DateVM;
import obsavex.viewmodel.DisclaimerWidgetVM;
import obsavex.viewmodel.DocumentNumberFieldVm;
import obsavex.viewmodel.DropDownV2VM;
import obsavex.viewmodel.DropDownVM;
import obsavex.viewmodel.ErrorVM;
import obsavex.viewmodel.FormV2VM;
import obsavex.viewmodel.FormVM;
import obsavex.viewmodel.GenericImageVM;
import obsavex.viewmodel.LabelVm;
import obsavex.viewmodel.LinearProgressBarVM;
import obsavex.viewmodel.MultiButtonFlowWidgetVM;
import obsavex.viewmodel.MultiLinkCheckBoxWidgetVm;
import obsavex.viewmodel.ProgressTimelineVM;
import obsavex.viewmodel.RadioButtonVM;
import obsavex.viewmodel.RichCheckboxVM;
import obsavex.viewmodel.SelectionInformationWithButtonVM;
import obsavex.viewmodel.StyleLabelVM;

public class NCUtils {


    /**
     * Maps a component type string to its view-model class and returns null for any unlisted type.
     * Several strings share one class, e.g. "LABEL" and "RICH_LABEL" both give LabelVm. The raw
     * Class is returned unchecked, so the caller's T is not verified against the class actually
     * chosen.
     */
    public static <T extends BaseComponentVM> Class<T> getVMClass(String type) {
        Class cls = null;
        switch (type) {
            case "CHECKBOX":
                cls = CheckboxVM.class;
                break;
            case "LABEL":
            case "RICH_LABEL":
                cls = LabelVm.class;
                break;
            case "DROPDOWN":
                cls = DropDownVM.class;
                break;
            case "DROPDOWN_V2":
                cls = DropDownV2VM.class;
                break;
            case "DATE_V2":
                cls = DateV2VM.class;
                break;
            case "DATE":
                cls = DateVM.class;
                break;
            case "RADIO_BUTTON":
            case "RADIO_BUTTON_V2":
                cls = RadioButtonVM.class;
                break;
            case "GENERIC_IMAGE":
                cls = GenericImageVM.class;
                break;
            case "RICH_CHECKBOX":
                cls = RichCheckboxVM.class;
                break;
            case "ERROR":
                cls = ErrorVM.class;
                break;
            case "FORM":
                cls = FormVM.class;
                break;
            case "FORM_V2":
                cls = FormV2VM.class;
                break;
            case "SELECTION_INFORMATION_WITH_BUTTON":
                cls = SelectionInformationWithButtonVM.class;
                break;
            case "DISCLAIMER":
                cls = DisclaimerWidgetVM.class;
                break;
            case "PROGRESS_TIMELINE":
                cls = ProgressTimelineVM.class;
                break;
            case "CURRENCY_QUICK_SELECT":
                cls = CurrencyQuickSelectVm.class;
                break;
            case "RICH_CHECKBOX_WITH_MULTI_LINK":
                cls = MultiLinkCheckBoxWidgetVm.class;
                break;
            case "LINEAR_PROGRESS_BAR":
                cls = LinearProgressBarVM.class;
                break;
            case "DOCUMENT_NO_FIELD":
                cls = DocumentNumberFieldVm.class;
                break;
            case "STYLE_LABEL":
                cls = StyleLabelVM.class;
                break;
            case "MULTI_BUTTON_V2":
            case "MULTI_BUTTON_V3":
                cls = MultiButtonFlowWidgetVM.class;
                break;
        }
        return cls;
    }

    /**
     * A non-empty keyboard enum always wins and is resolved by getKeyboardTypeFromEnum. Only when
     * it is null or empty does the field data type decide, and then fieldDataType must be
     * non-null. Example: enum "" with fieldDataType "USER_MOBILE" gives TYPE_CLASS_PHONE, while
     * enum "EMAIL" with the same field gives the email variation.
     */
    public static int getKeyboardType(String keyBoardTypeEnum, String fieldDataType) {
        if (!TextUtils.isEmpty(keyBoardTypeEnum)) {
            return getKeyboardTypeFromEnum(keyBoardTypeEnum);
        }
        int keyboardType;

        switch (fieldDataType) {
            case "PINCODE":
            case "NOMINEE_AGE":
                keyboardType = InputType.TYPE_CLASS_NUMBER;
                break;
            case "USER_NAME":
            case "PASSENGER_PASSPORT":
                keyboardType = InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT;
                break;
            case "USER_MOBILE":
                keyboardType = InputType.TYPE_CLASS_PHONE;
                break;
            case "PROPOSER_EMAIL":
                keyboardType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case "PROPOSAL_FORM_REGISTRATION_NUMBER":
            case "PROPOSER_GSTIN":
                keyboardType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            case "PROPOSER_NAME":
            case "PROPOSER_COMPANY_NAME":
                keyboardType = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            // Any unlisted field data type falls back to plain text input.
            default:
                keyboardType = InputType.TYPE_CLASS_TEXT;
        }
        return keyboardType;
    }

    /**
     * Converts a keyboard enum to InputType bits, with plain text for unknown values. Some cases
     * combine a class with flags and a variation by OR, e.g. "NUMERIC_PASSWORD" is
     * TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD, so the number pad shows with masked
     * input.
     */
    public static int getKeyboardTypeFromEnum(String keyBoardTypeEnum) {
        int keyboardType;
        switch (keyBoardTypeEnum) {
            case "NUMBER":
            case "PINCODE_WITHOUT_ICON":
            case "PINCODE":
                keyboardType = InputType.TYPE_CLASS_NUMBER;
                break;
            case "EMAIL":
                keyboardType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case "FIRST_CAPS":
                keyboardType = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case "CAPS_NO_SUGGESTIONS":
                // the visible password variation keeps the keyboard from offering suggestions
                keyboardType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;
            case "CAPS":
                keyboardType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            case "TEXT_PASSWORD":
                keyboardType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case "CAPS_PASSWORD":
                keyboardType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case "NUMERIC_PASSWORD":
                keyboardType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
            default:
                keyboardType = InputType.TYPE_CLASS_TEXT;
        }
        return keyboardType;
    }

    /**
     * True only for the two pincode enums, compared case-sensitively; null gives false rather than
     * throwing.
     */
    public static boolean isKeyBordTypeLocation(String keyBoardTypeEnum) {
        if (keyBoardTypeEnum == null)
            return false;
        return keyBoardTypeEnum.equals("PINCODE") || keyBoardTypeEnum.equals("PINCODE_WITHOUT_ICON");
    }

    /**
     * Caps enums are checked first; any other enum, even a non-empty one, still falls through to
     * the field data type list. Example: enum "NUMBER" with fieldDataType "ENGINE_NUMBER" returns
     * true. fieldDataType must be non-null once that switch is reached.
     */
    public static boolean isKeyboardAllCaps(String fieldDataType, String keyBoardTypeEnum) {
        if (!TextUtils.isEmpty(keyBoardTypeEnum) && (keyBoardTypeEnum.equals("CAPS") || keyBoardTypeEnum.equals("CAPS_PASSWORD") || keyBoardTypeEnum.equals("CAPS_NO_SUGGESTIONS"))) {
            return true;
        }
        switch (fieldDataType) {
            case "PROPOSAL_FORM_REGISTRATION_NUMBER":
            case "ENGINE_NUMBER":
            case "CHASSIS_NUMBER":
                return true;
        }
        return false;
    }

    /**
     * Formats as day/month/four-digit year in the device's default locale and time zone, not the
     * fixed zone used by the other date helpers; a null date throws.
     */
    public static String getFormattedDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy",
                Locale.getDefault());
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * Calendar pinned to the Asia/Kolkata zone, so day boundaries do not follow the device
     * setting.
     */
    public static Calendar getCalendarInstance() {
        return Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    /**
     * Truncates to midnight in the device's default time zone. atStartOfDay uses the fixed
     * Asia/Kolkata zone instead, so the two return different instants whenever the device zone
     * differs.
     */
    public static Date removeTimeFromProvidedDate(Date toFormat) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(toFormat);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Moves the instant to the last millisecond of its calendar day as seen in Asia/Kolkata,
     * useful as an inclusive upper bound for a whole day.
     */
    public static Date atEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * Moves the instant to the first millisecond of its day in Asia/Kolkata, pairing with
     * atEndOfDay to bound one local day.
     */
    public static Date atStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Collects the text between each start and end delimiter pair. Both delimiters are taken as
     * two characters long, because the search resumes two characters past the end delimiter. Text
     * before each start delimiter is skipped, so an end delimiter there is ignored. Example:
     * "a}}{{x}}b{{y}}" with "{{" and "}}" gives [x, y].
     */
    public static List<String> getFormattedStringList(String string, String startDelimiter, String endDelimiter) {
        List<String> list = new ArrayList<>();
        // Both delimiters must still be present. If, after trimming, no end delimiter follows the
        // start, nothing is added and the loop ends because the remaining text has no end
        // delimiter left.
        while (string.contains(endDelimiter) && string.contains(startDelimiter)) {
            string = string.substring(string.indexOf(startDelimiter));
            String final_string = getFormattedString(string, startDelimiter, endDelimiter);
            if (final_string != null)
                list.add(final_string);
            string = string.substring(string.indexOf(endDelimiter) + 2);
        }
        return list;
    }

    /**
     * Uses the first occurrence of each delimiter and skips two characters after the start
     * delimiter. Example: "ab{{name}}" gives start 2, end 8, substring(4, 8) = "name". If the end
     * delimiter comes before start + 2, substring throws StringIndexOutOfBoundsException.
     */
    public static String getFormattedString(String string, String startDelimiter, String endDelimiter) {
        int startIndex = string.indexOf(startDelimiter);
        int endIndex = string.indexOf(endDelimiter);
        if (startIndex == -1 || endIndex == -1) {
            return null;
        }
        return string.substring(startIndex + 2, endIndex);
    }

    /**
     * Fills a field from device info by enum. Unknown keys give an empty string, while the IMEI
     * key can give null or "PERMISSION_DENIED"; a null key throws.
     */
    public static String autoPopulateData(String autoPopulate, Context context) {
        String data = "";
        switch (autoPopulate) {
            case "GI_PHONE_MANUFACTURER":
                return Build.MANUFACTURER;
            case "GI_PHONE_MODEL":
                return Build.MODEL;
            case "GI_IMEI_NUMBER":
                return getIMIE(context);
            default:
                return data;

        }
    }

    /**
     * Checks the runtime grant state, which is what decides access to phone state on modern
     * Android.
     */
    private static boolean checkPermissions(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns null for a null context or any exception, and the marker string when
     * READ_PHONE_STATE is not granted, so callers must handle three outcomes besides a real id.
     */
    private static String getIMIE(Context context) {
        String imei = null;
        try {
            if (context != null) {
                if (checkPermissions(android.Manifest.permission.READ_PHONE_STATE, context)) {
                    imei = fetchImie(context);
                } else {
                    imei = "PERMISSION_DENIED";
                }
            }
        } catch (Exception e) {

        }
        return imei;
    }

    /**
     * Reads the device id only for the first active subscription's SIM slot; the flag stops later
     * subscriptions from overwriting it. A null or empty subscription list, or any exception
     * thrown on the way, leaves the result null.
     */
    private static String fetchImie(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
            if (subscriptionInfos != null && !subscriptionInfos.isEmpty()) {
                boolean isSlotOne = true;
                for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
                    if (isSlotOne) {
                        imei = telephonyManager.getDeviceId(subscriptionInfo.getSimSlotIndex());
                        isSlotOne = false;
                    }
                }
            }
        } catch (Exception e) {
        }
        return imei;
    }

    public static void openKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT requests the keyboard as a non-forced show, so the system may decline
            // it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached for its window token to identify the window whose keyboard is
        // hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns the default display width in pixels, or 0 when the window service is unavailable.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size.x;
        }
        return 0;
    }

    /**
     * Returns the default display height in pixels, or 0 when the window service is unavailable.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size.y;
        }
        return 0;
    }

    /**
     * Treats the value as dp and scales it by the display density; with no context, or on a
     * NullPointerException, the value is returned unscaled. The cast truncates, e.g. 10 dp at
     * density 2.625 gives 26.25 and returns 26.
     */
    public static int convertDpToPixels(int spValue, Context context) {
        if (context == null) {
            return spValue;
        }
        int px;
        try {
            px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    spValue, context.getResources().getDisplayMetrics());
        } catch (NullPointerException e) {
            return spValue;
        }
        return px;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    /**
     * Builds base/category/width/height/imageId.png, e.g. width 100, height 50, category "icons",
     * id "star" gives base/icons/100/50/star.png. Locale.US keeps the numbers in ASCII digits
     * whatever the device locale.
     */
    public static String getImageStatic(String imageId, int width, int height, String category) {
        return String.format(Locale.US, "%s/%s/%d/%d/%s.png", UiConfig.INSTANCE.getBaseImageUrl(),
                category, width, height, imageId);
    }

    public static Spanned getSpannable(String msg) {
        Spanned link;
        // From API 24 the mode flag is passed; older releases only have the single-argument form,
        // which behaves like legacy mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            link = Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY);
        else
            link = Html.fromHtml(msg);
        return link;
    }

    /**
     * Null returns 0, which as a color int is fully transparent, while any unknown non-null name
     * falls back to the white resource.
     */
    public static int getColorFromEnum(String colorEnum, Context context) {
        if (colorEnum == null) {
            return 0;
        }
        switch (colorEnum) {
            case "ORANGE":
                return ContextCompat.getColor(context, R.color.card_tag_orange);
            case "PURPLE":
                return ContextCompat.getColor(context, R.color.toolbar_background);
            case "LIGHT_BLUE":
                return ContextCompat.getColor(context, R.color.card_tag_light_blue);
            case "YELLOW":
                return ContextCompat.getColor(context, R.color.color_tag_yellow);
            case "GREY_ECEFF1":
                return ContextCompat.getColor(context, R.color.lego_colorUIGreyTag);
            case "RED":
                return ContextCompat.getColor(context, R.color.card_tag_red);
            case "BLUE":
                return ContextCompat.getColor(context, R.color.card_tag_blue);
            case "GREY":
                return ContextCompat.getColor(context, R.color.textview_background_grey);
            case "PINK":
                return ContextCompat.getColor(context, R.color.card_tag_pink);
            case "BLACK":
                return ContextCompat.getColor(context, R.color.color_tag_black);
            case "GREEN":
                return ContextCompat.getColor(context, R.color.textview_background_green);
            case "ROYAL_BLUE":
                return ContextCompat.getColor(context, R.color.color_tag_royal_blue);
            case "DARK_BLUE":
                return ContextCompat.getColor(context, R.color.color_1749B4);
            case "LIGHT_ORANGE":
                return ContextCompat.getColor(context, R.color.card_tag_light_orange);
            default:
                return ContextCompat.getColor(context, R.color.white);
        }
    }

    /**
     * Uses START and END rather than LEFT and RIGHT so alignment flips under right-to-left
     * layouts; any value other than RIGHT or CENTER aligns to start.
     */
    public static int getAlignment(String alignmentEnum) {
        int alignment;
        switch (alignmentEnum) {
            case "RIGHT":
                alignment = Gravity.END;
                break;
            case "CENTER":
                alignment = Gravity.CENTER;
                break;
            default:
                alignment = Gravity.START;
        }
        return alignment;
    }

    /**
     * Unknown tints resolve to the primary text color, the same as "TINT_TITLE"; a null tint
     * throws.
     */
    public static int getTint(Context context, String tint) {
        int textColor;
        switch (tint) {
            case "TINT_SUBTITLE":
                textColor = ContextCompat.getColor(context, R.color.colorTextSecondary);
                break;
            case "TINT_TITLE":
                textColor = ContextCompat.getColor(context, R.color.colorTextPrimary);
                break;
            case "TINT_HINT":
                textColor = ContextCompat.getColor(context, R.color.colorTextHintText);
                break;
            case "TINT_WHITE":
                textColor = ContextCompat.getColor(context, R.color.colorTextWhiteExclusive);
                break;
            default:
                textColor = ContextCompat.getColor(context, R.color.colorTextPrimary);

        }
        return textColor;
    }

    /**
     * instanceof also matches subclasses of EmptyValidation. An empty list gives false, and a null
     * list throws.
     */
    public static boolean isEmptyValidationPresent(List<BaseValidation> validationList) {
        for (BaseValidation validation : validationList) {
            if (validation instanceof EmptyValidation) {
                return true;
            }
        }
        return false;
    }
}
