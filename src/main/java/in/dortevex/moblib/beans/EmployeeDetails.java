/*
 * Holds a logged-in employee's profile as one shared object, filled by parsing a JSON response
 * string kept in the app's preferences. getInstance creates that object, clears it when
 * preferences hold no details, and parses the stored string when details exist but no token is
 * loaded yet. parseData takes a response only when its statusCode reads "200" and it has a data
 * object, and stores each field it knows through getEncodedString. The public getters undo that
 * through getDecodedString, so callers get plain text or null, and an empty field also comes back
 * as null.
 */
package in.dortevex.moblib.beans;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import in.dortevex.moblib.DortevexApp;
import in.dortevex.moblib.utils.DortevexLog;

/**
 * Every profile field is kept in encoded form in memory; only the four getters below expose
 * values, each decoding on read.
 */
public class EmployeeDetails {
    /**
     * The single shared instance, created lazily by getInstance and reused for the rest of the
     * process.
     */
    static EmployeeDetails details;
    /**
     * The raw response text last given to parseData, kept as passed whether or not it parsed.
     */
    private String mResponse;
    private static final String TAG = "EmployeeDetails";
    /**
     * Each of these holds "" after resetValues, null when the response sent an empty string, or a
     * random prefix plus Base64 text. A key that is absent from a response leaves its field
     * unchanged.
     */
    private String mEmployeeID,  mCountryID,  mEmployeeMobileNumber,  mEmployeeEmailAddress,  mEmployeeEmployeeID,  mEmployeeMoodleEnrollmentID,  mEmployeeDateOfJoining,  mEmployeeDateOfBirth,  mEmployeeFunction,  mEmployeeRole,  mEmployeeBusinessSegment,  mEmployeeDivision,  mEmployeeGrade,  mEmployeeRegion,  mEmployeeState, mEmployeeCity, mEmployeeGender, mEmployeeManagerEmailAddress,  mSuspensionRemark,  mSuspendedBy, mEmployeeProfilePictureURL, mEmployeeLoginDeviceType, mEmployeeDeviceManufacturer, mEmployeeMPin,  mEmployeeQRCodeURL,  mEmployeeType,  mEmployeeLastActivityAt, mEmployeeTimezone,  mEmployeeFirstLogin,  mIsTest,  mIsInfluencerProfile,  mIsHiddenFromLeaderboard,  mIsAppFeedbackGiven,  mEmployeeAccessTo,  mSelectedLanguageID,  mToken,  mIsSetMPin,  mIsBlocked,  mShowLanguageSelection,  mShowLanguageSelectionPopup,  mLanguages,  mCourseModuleID, mEmployeeName;

    /**
     * Also the point where stored details are loaded, so callers should go through this method
     * rather than call parseData on a fresh object.
     */
    public static EmployeeDetails getInstance() {
        // The check and the assignment are not synchronized, so the one-instance rule holds only
        // when calls come from a single thread.
        if (details == null)
            details = new EmployeeDetails();
        // Empty stored details mean no session, so every field is cleared, including any token
        // left from an earlier parse.
        if(TextUtils.isEmpty(DortevexApp.getInstance().getPreferences().getDetails())){
            details.resetValues();
        }
        // Parsing runs only while no token is held. Once a parse fills mToken, later calls skip
        // it. If the stored response never yields a token, every call parses it again.
        if(!TextUtils.isEmpty(DortevexApp.getInstance().getPreferences().getDetails()) && TextUtils.isEmpty(details.getmToken()))
            details.parseData(DortevexApp.getInstance().getPreferences().getDetails());
        // Both log lines print only true or false for whether the token and stored details are
        // present, never the values.
        DortevexLog.e(TAG, "EmployeeDetails getInstance() mToken set -> "+!TextUtils.isEmpty(details.getmToken()));
        DortevexLog.e(TAG, "EmployeeDetails getInstance() mDetails set -> "+!TextUtils.isEmpty(DortevexApp.getInstance().getPreferences().getDetails()));
        return details;
    }

    /**
     * Builds the throwaway prefix for getEncodedString. Its content is never read back;
     * getDecodedString only skips its length.
     */
    private static String randomAlphaNumeric(int count) {
        String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKL12345MNOPQRSTUVWXYZabcdefghijkl67890mnopqrstuvwxyz";
        StringBuilder builder = new StringBuilder();
        // The post-decrement runs the body exactly count times; for count 5 the test sees 5, 4, 3,
        // 2, 1 before stopping at 0.
        while (count-- != 0) {
            // Math.random() is at least 0 and below 1, so multiplying by the 62-character length
            // and truncating gives an index from 0 to 61.
            int character = (int)(Math.random()*ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }

    // Stored values are Base64 text behind a random 5-character prefix.
    private static String getEncodedString(String stringToEncode) {
        // Because the prefix is random, encoding the same value twice gives different stored
        // strings, so encoded fields cannot be compared with each other directly.
        String randomString = randomAlphaNumeric(5);
        // Null or empty input comes back unchanged with no prefix. parseData never reaches this
        // case, since it maps empty values to null first.
        if(!TextUtils.isEmpty(stringToEncode)){
            return randomString+ Base64.encodeToString(stringToEncode.getBytes(), Base64.DEFAULT);
        }
        return stringToEncode;
    }

    /**
     * Assumes its input came from getEncodedString, that is, at least five prefix characters
     * followed by Base64. Null or empty input is returned as is.
     */
    private static String getDecodedString(String token) {
        if(!TextUtils.isEmpty(token)){
            // Drops the five-character prefix. For a value "abc", a stored "Qz7ka" + "YWJj" plus
            // the line break added by DEFAULT flags becomes "YWJj" with that break, and decodes
            // back to "abc".
            String stringToDecode = token.substring(5, token.length());
            // getBytes() when encoding and new String(bytes) here both use the platform default
            // charset, so the round trip depends on both running on the same platform.
            byte[] bytes = Base64.decode(stringToDecode, Base64.DEFAULT);
            return new String(bytes);
        }
        return token;
    }

    /**
     * Sets every field to "" rather than null. The getters treat "" and null the same way and
     * return null.
     */
    private void resetValues() {
        mEmployeeID = "";
        mEmployeeName = "";
        mCountryID = "";
        mEmployeeMobileNumber = "";
        mEmployeeEmailAddress = "";
        mEmployeeEmployeeID = "";
        mEmployeeMoodleEnrollmentID = "";
        mEmployeeDateOfJoining = "";
        mEmployeeDateOfBirth = "";
        mEmployeeFunction = "";
        mEmployeeRole = "";
        mEmployeeBusinessSegment = "";
        mEmployeeDivision = "";
        mEmployeeGrade = "";
        mEmployeeRegion = "";
        mEmployeeState = "";
        mEmployeeCity = "";
        mEmployeeGender = "";
        mEmployeeManagerEmailAddress = "";
        mSuspensionRemark = "";
        mSuspendedBy = "";
        mEmployeeProfilePictureURL = "";
        mEmployeeLoginDeviceType = "";
        mEmployeeDeviceManufacturer = "";
        mEmployeeMPin = "";
        mEmployeeQRCodeURL = "";
        mEmployeeType = "";
        mEmployeeLastActivityAt = "";
        mEmployeeTimezone = "";
        mEmployeeFirstLogin = "";
        mIsTest = "";
        mIsInfluencerProfile = "";
        mIsHiddenFromLeaderboard = "";
        mIsAppFeedbackGiven = "";
        mEmployeeAccessTo = "";
        mSelectedLanguageID = "";
        // Clearing the token matters: getInstance decides whether to parse again by checking
        // whether this field is empty.
        mToken = "";
        mIsSetMPin = "";
        mIsBlocked = "";
        mShowLanguageSelection = "";
        mShowLanguageSelectionPopup = "";
        mLanguages = "";
        // The raw response is cleared as well, so nothing from the earlier session is left on the
        // object.
        mResponse = "";
        mCourseModuleID = "";
    }

    /**
     * Changes only the fields whose keys appear with non-null values, so a partial response leaves
     * the other fields as they were. It does not clear the object first.
     */
    public void parseData(String data){
        // Stored before any checks, so it keeps whatever was passed even when parsing fails or the
        // status is not 200.
        mResponse = data;
        JsonObject dataObject = null;
        try {
            // A malformed string throws JsonSyntaxException, and valid JSON that is not an object
            // throws IllegalStateException. Both are caught below with no field changed.
            JsonObject mainObject = JsonParser.parseString(data).getAsJsonObject();
            // statusCode is read as a string and compared ignoring case, so a numeric 200 and the
            // text "200" both pass. Any other status leaves dataObject null and skips all field
            // updates.
            if(mainObject.has("statusCode") &&
                    !mainObject.get("statusCode").isJsonNull() &&
                    mainObject.get("statusCode").getAsString().equalsIgnoreCase("200") &&
                    mainObject.has("data") &&
                    !mainObject.get("data").isJsonNull()){
                // If "data" is an array or a primitive, this throws IllegalStateException, which
                // lands in the matching catch below.
                dataObject = mainObject.get("data").getAsJsonObject();
            }
            // Only a successful response with a data object gets past this point, and from here
            // each key is handled on its own.
            if(dataObject != null && !dataObject.isJsonNull()){
                // The same rule repeats for every key below. A missing key or JSON null keeps the
                // old value. An empty string stores null. Any other value is read with getAsString
                // and stored encoded. A key holding an object or an array makes getAsString throw,
                // which ends the parse with the earlier fields already set.
                if(dataObject.has("EmployeeID") && !dataObject.get("EmployeeID").isJsonNull())
                    mEmployeeID = TextUtils.isEmpty(dataObject.get("EmployeeID").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeID").getAsString());
                if(dataObject.has("EmployeeName") && !dataObject.get("EmployeeName").isJsonNull())
                    mEmployeeName = TextUtils.isEmpty(dataObject.get("EmployeeName").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeName").getAsString());

                if(dataObject.has("CountryID") && !dataObject.get("CountryID").isJsonNull())
                    mCountryID = TextUtils.isEmpty(dataObject.get("CountryID").getAsString()) ? null : getEncodedString(dataObject.get("CountryID").getAsString());

                if(dataObject.has("EmployeeMobileNumber") && !dataObject.get("EmployeeMobileNumber").isJsonNull())
                    mEmployeeMobileNumber = TextUtils.isEmpty(dataObject.get("EmployeeMobileNumber").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeMobileNumber").getAsString());

                if(dataObject.has("EmployeeEmailAddress") && !dataObject.get("EmployeeEmailAddress").isJsonNull())
                    mEmployeeEmailAddress = TextUtils.isEmpty(dataObject.get("EmployeeEmailAddress").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeEmailAddress").getAsString());

                if(dataObject.has("EmployeeEmployeeID") && !dataObject.get("EmployeeEmployeeID").isJsonNull())
                    mEmployeeEmployeeID = TextUtils.isEmpty(dataObject.get("EmployeeEmployeeID").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeEmployeeID").getAsString());

                if(dataObject.has("EmployeeMoodleEnrollmentID") && !dataObject.get("EmployeeMoodleEnrollmentID").isJsonNull())
                    mEmployeeMoodleEnrollmentID = TextUtils.isEmpty(dataObject.get("EmployeeMoodleEnrollmentID").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeMoodleEnrollmentID").getAsString());

                if(dataObject.has("EmployeeDateOfJoining") && !dataObject.get("EmployeeDateOfJoining").isJsonNull())
                    mEmployeeDateOfJoining = TextUtils.isEmpty(dataObject.get("EmployeeDateOfJoining").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeDateOfJoining").getAsString());

                if(dataObject.has("EmployeeDateOfBirth") && !dataObject.get("EmployeeDateOfBirth").isJsonNull())
                    mEmployeeDateOfBirth = TextUtils.isEmpty(dataObject.get("EmployeeDateOfBirth").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeDateOfBirth").getAsString());

                if(dataObject.has("EmployeeFunction") && !dataObject.get("EmployeeFunction").isJsonNull())
                    mEmployeeFunction = TextUtils.isEmpty(dataObject.get("EmployeeFunction").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeFunction").getAsString());

                if(dataObject.has("EmployeeRole") && !dataObject.get("EmployeeRole").isJsonNull())
                    mEmployeeRole = TextUtils.isEmpty(dataObject.get("EmployeeRole").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeRole").getAsString());

                if(dataObject.has("EmployeeBusinessSegment") && !dataObject.get("EmployeeBusinessSegment").isJsonNull())
                    mEmployeeBusinessSegment = TextUtils.isEmpty(dataObject.get("EmployeeBusinessSegment").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeBusinessSegment").getAsString());

                if(dataObject.has("EmployeeDivision") && !dataObject.get("EmployeeDivision").isJsonNull())
                    mEmployeeDivision = TextUtils.isEmpty(dataObject.get("EmployeeDivision").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeDivision").getAsString());

                if(dataObject.has("EmployeeGrade") && !dataObject.get("EmployeeGrade").isJsonNull())
                    mEmployeeGrade = TextUtils.isEmpty(dataObject.get("EmployeeGrade").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeGrade").getAsString());

                if(dataObject.has("EmployeeRegion") && !dataObject.get("EmployeeRegion").isJsonNull())
                    mEmployeeRegion = TextUtils.isEmpty(dataObject.get("EmployeeRegion").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeRegion").getAsString());

                if(dataObject.has("EmployeeState") && !dataObject.get("EmployeeState").isJsonNull())
                    mEmployeeState = TextUtils.isEmpty(dataObject.get("EmployeeState").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeState").getAsString());

                if(dataObject.has("EmployeeCity") && !dataObject.get("EmployeeCity").isJsonNull())
                    mEmployeeCity = TextUtils.isEmpty(dataObject.get("EmployeeCity").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeCity").getAsString());

                if(dataObject.has("EmployeeGender") && !dataObject.get("EmployeeGender").isJsonNull())
                    mEmployeeGender = TextUtils.isEmpty(dataObject.get("EmployeeGender").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeGender").getAsString());

                if(dataObject.has("EmployeeManagerEmailAddress") && !dataObject.get("EmployeeManagerEmailAddress").isJsonNull())
                    mEmployeeManagerEmailAddress = TextUtils.isEmpty(dataObject.get("EmployeeManagerEmailAddress").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeManagerEmailAddress").getAsString());

                if(dataObject.has("SuspensionRemark") && !dataObject.get("SuspensionRemark").isJsonNull())
                    mSuspensionRemark = TextUtils.isEmpty(dataObject.get("SuspensionRemark").getAsString()) ? null : getEncodedString(dataObject.get("SuspensionRemark").getAsString());

                if(dataObject.has("SuspendedBy") && !dataObject.get("SuspendedBy").isJsonNull())
                    mSuspendedBy = TextUtils.isEmpty(dataObject.get("SuspendedBy").getAsString()) ? null : getEncodedString(dataObject.get("SuspendedBy").getAsString());

                if(dataObject.has("EmployeeProfilePictureURL") && !dataObject.get("EmployeeProfilePictureURL").isJsonNull())
                    mEmployeeProfilePictureURL = TextUtils.isEmpty(dataObject.get("EmployeeProfilePictureURL").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeProfilePictureURL").getAsString());

                if(dataObject.has("EmployeeLoginDeviceType") && !dataObject.get("EmployeeLoginDeviceType").isJsonNull())
                    mEmployeeLoginDeviceType = TextUtils.isEmpty(dataObject.get("EmployeeLoginDeviceType").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeLoginDeviceType").getAsString());

                if(dataObject.has("EmployeeDeviceManufacturer") && !dataObject.get("EmployeeDeviceManufacturer").isJsonNull())
                    mEmployeeDeviceManufacturer = TextUtils.isEmpty(dataObject.get("EmployeeDeviceManufacturer").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeDeviceManufacturer").getAsString());

                if(dataObject.has("EmployeeMPin") && !dataObject.get("EmployeeMPin").isJsonNull())
                    mEmployeeMPin = TextUtils.isEmpty(dataObject.get("EmployeeMPin").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeMPin").getAsString());

                if(dataObject.has("EmployeeQRCodeURL") && !dataObject.get("EmployeeQRCodeURL").isJsonNull())
                    mEmployeeQRCodeURL = TextUtils.isEmpty(dataObject.get("EmployeeQRCodeURL").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeQRCodeURL").getAsString());

                if(dataObject.has("EmployeeType") && !dataObject.get("EmployeeType").isJsonNull())
                    mEmployeeType = TextUtils.isEmpty(dataObject.get("EmployeeType").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeType").getAsString());

                if(dataObject.has("EmployeeLastActivityAt") && !dataObject.get("EmployeeLastActivityAt").isJsonNull())
                    mEmployeeLastActivityAt = TextUtils.isEmpty(dataObject.get("EmployeeLastActivityAt").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeLastActivityAt").getAsString());

                if(dataObject.has("EmployeeTimezone") && !dataObject.get("EmployeeTimezone").isJsonNull())
                    mEmployeeTimezone = TextUtils.isEmpty(dataObject.get("EmployeeTimezone").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeTimezone").getAsString());

                if(dataObject.has("EmployeeFirstLogin") && !dataObject.get("EmployeeFirstLogin").isJsonNull())
                    mEmployeeFirstLogin = TextUtils.isEmpty(dataObject.get("EmployeeFirstLogin").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeFirstLogin").getAsString());

                if(dataObject.has("IsTest") && !dataObject.get("IsTest").isJsonNull())
                    mIsTest = TextUtils.isEmpty(dataObject.get("IsTest").getAsString()) ? null : getEncodedString(dataObject.get("IsTest").getAsString());

                if(dataObject.has("IsInfluencerProfile") && !dataObject.get("IsInfluencerProfile").isJsonNull())
                    mIsInfluencerProfile = TextUtils.isEmpty(dataObject.get("IsInfluencerProfile").getAsString()) ? null : getEncodedString(dataObject.get("IsInfluencerProfile").getAsString());

                if(dataObject.has("IsHiddenFromLeaderboard") && !dataObject.get("IsHiddenFromLeaderboard").isJsonNull())
                    mIsHiddenFromLeaderboard = TextUtils.isEmpty(dataObject.get("IsHiddenFromLeaderboard").getAsString()) ? null : getEncodedString(dataObject.get("IsHiddenFromLeaderboard").getAsString());

                if(dataObject.has("IsAppFeedbackGiven") && !dataObject.get("IsAppFeedbackGiven").isJsonNull())
                    mIsAppFeedbackGiven = TextUtils.isEmpty(dataObject.get("IsAppFeedbackGiven").getAsString()) ? null : getEncodedString(dataObject.get("IsAppFeedbackGiven").getAsString());

                if(dataObject.has("EmployeeAccessTo") && !dataObject.get("EmployeeAccessTo").isJsonNull())
                    mEmployeeAccessTo = TextUtils.isEmpty(dataObject.get("EmployeeAccessTo").getAsString()) ? null : getEncodedString(dataObject.get("EmployeeAccessTo").getAsString());

                if(dataObject.has("SelectedLanguageID") && !dataObject.get("SelectedLanguageID").isJsonNull())
                    mSelectedLanguageID = TextUtils.isEmpty(dataObject.get("SelectedLanguageID").getAsString()) ? null : getEncodedString(dataObject.get("SelectedLanguageID").getAsString());

                // Filling mToken here is what stops getInstance from parsing the stored details
                // again on later calls.
                if(dataObject.has("Token") && !dataObject.get("Token").isJsonNull())
                    mToken = TextUtils.isEmpty(dataObject.get("Token").getAsString()) ? null : getEncodedString(dataObject.get("Token").getAsString());

                if(dataObject.has("IsSetMPin") && !dataObject.get("IsSetMPin").isJsonNull())
                    mIsSetMPin = TextUtils.isEmpty(dataObject.get("IsSetMPin").getAsString()) ? null : getEncodedString(dataObject.get("IsSetMPin").getAsString());

                if(dataObject.has("IsBlocked") && !dataObject.get("IsBlocked").isJsonNull())
                    mIsBlocked = TextUtils.isEmpty(dataObject.get("IsBlocked").getAsString()) ? null : getEncodedString(dataObject.get("IsBlocked").getAsString());

                if(dataObject.has("ShowLanguageSelection") && !dataObject.get("ShowLanguageSelection").isJsonNull())
                    mShowLanguageSelection = TextUtils.isEmpty(dataObject.get("ShowLanguageSelection").getAsString()) ? null : getEncodedString(dataObject.get("ShowLanguageSelection").getAsString());

                if(dataObject.has("ShowLanguageSelectionPopup") && !dataObject.get("ShowLanguageSelectionPopup").isJsonNull())
                    mShowLanguageSelectionPopup = TextUtils.isEmpty(dataObject.get("ShowLanguageSelectionPopup").getAsString()) ? null : getEncodedString(dataObject.get("ShowLanguageSelectionPopup").getAsString());

                // The JSON key here is "CourseID", while the field and its getter use the name
                // CourseModuleID.
                if(dataObject.has("CourseID") && !dataObject.get("CourseID").isJsonNull())
                    mCourseModuleID = TextUtils.isEmpty(dataObject.get("CourseID").getAsString()) ? null : getEncodedString(dataObject.get("CourseID").getAsString());

            }
        } catch (JsonSyntaxException e) {
            // Failures are only printed, and parseData returns normally. Fields set before the
            // failing key keep their new values, so the object can end up partly updated.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            // Raised by getAsJsonObject on the whole response or on "data" when either is not a
            // JSON object.
            e.printStackTrace();
        } catch (Exception e) {
            // Catches the remaining runtime errors, such as getAsString on a key whose value is an
            // object or an array.
            e.printStackTrace();
        }
    }

    /**
     * Returns null for both a null and an empty field, so callers cannot tell a value that was
     * never sent from one sent as empty.
     */
    public String getmEmployeeID() {
        return (TextUtils.isEmpty(mEmployeeID)) ? null : getDecodedString(mEmployeeID);
    }

    public String getmEmployeeEmployeeID() {
        return (TextUtils.isEmpty(mEmployeeEmployeeID)) ? null : getDecodedString(mEmployeeEmployeeID);
    }

    /**
     * getInstance also calls this to test whether a token is loaded, so a stored token is decoded
     * on every getInstance call.
     */
    public String getmToken() {
        return TextUtils.isEmpty(mToken) ? null : getDecodedString(mToken);
    }

    /**
     * Returns the value read from the response's "CourseID" key, decoded, or null when it was
     * missing or empty.
     */
    public String getmCourseModuleID() {
        return TextUtils.isEmpty(mCourseModuleID) ? null : getDecodedString(mCourseModuleID);
    }
}
