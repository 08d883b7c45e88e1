/*
 * Keeps the library's session, update and cache state in one private SharedPreferences file. The
 * auth token and details pass through an encoding pair: a random five-character prefix followed by
 * Base64, which decoding removes by skipping the first five characters. The other values are
 * stored as given. setLastHitTimestamp and isValidApiHit work together to throttle calls per name.
 */
package in.dortevex.moblib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import in.dortevex.moblib.DortevexApp;

import java.util.Calendar;

/**
 * Wraps the "DortevexSDKCache" preferences. Most setters commit synchronously on the calling
 * thread.
 */
public class AppPreferences {

    private static final String TAG = AppPreferences.class.getSimpleName();
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private final long lastLogoutTimestamp = 0;

    public AppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("DortevexSDKCache", Context.MODE_PRIVATE);
    }

    /**
     * Picks count characters at random from the 62-character alphabet; Math.random() times 62,
     * truncated, always gives an index from 0 to 61. A count of 0 yields an empty string.
     */
    private static String randomAlphaNumeric(int count) {
        String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKL12345MNOPQRSTUVWXYZabcdefghijkl67890mnopqrstuvwxyz";
        StringBuilder builder = new StringBuilder();
        while (count-- != 0) {
            int character = (int) (Math.random() * ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }

    /**
     * A null or empty input is returned unchanged without a prefix, so setDetails("") stores ""
     * and getDetails returns "". For "ab" the result is five random characters plus "YWI=" and a
     * newline, because Base64.DEFAULT appends a line terminator.
     */
    private static String getEncodedString(String toEncode) {
        String randomString = randomAlphaNumeric(5);
        if (!TextUtils.isEmpty(toEncode)) {
            toEncode = randomString + Base64.encodeToString(toEncode.getBytes(), Base64.DEFAULT);
        }
        return toEncode;
    }

    /**
     * The input must come from getEncodedString, with at least the five prefix characters. The
     * bytes are turned back into a String with the platform default charset, matching the
     * getBytes() call used when encoding.
     */
    private static String getDecodedString(String toDecode) {
        if (!TextUtils.isEmpty(toDecode)) {
            byte[] data = Base64.decode(toDecode.substring(5, toDecode.length()), Base64.DEFAULT);
            toDecode = new String(data);
        }
        return toDecode;
    }

    public String getAuthToken() {
        return getDecodedString(sharedPreferences.getString("authToken", null));
    }

    public void setAuthToken(String data) {
        editor = sharedPreferences.edit();
        editor.putString("authToken", getEncodedString(data));
        editor.commit();
    }

    public String getDetails() {
        return getDecodedString(sharedPreferences.getString("mobcastphonepeuser", null));
    }

    public void setDetails(String data) {
        editor = sharedPreferences.edit();
        editor.putString("mobcastphonepeuser", getEncodedString(data));
        editor.commit();
    }

    /**
     * Unlike getDetails, a missing or empty stored value returns null rather than being passed
     * through.
     */
    public String getModulesDetails() {
        if (!TextUtils.isEmpty(sharedPreferences.getString("EmployeeModulesDetails", null))) {
            return getDecodedString(sharedPreferences.getString("EmployeeModulesDetails", null));
        }
        return null;
    }

    /**
     * from is used only as the log tag for the change.
     */
    public void setIsDortevexLogedIn(boolean value,String from) {
        DortevexLog.e(from, "setIsDortevexLogedIn "+value);
        editor = sharedPreferences.edit();
        editor.putBoolean("IsDortevexLogedIn", value);
        editor.commit();
    }

    public boolean isDortevexLogedIn() {

        DortevexLog.e(TAG, "getIsDortevexLogedIn "+sharedPreferences.getBoolean("IsDortevexLogedIn", false));
        return sharedPreferences.getBoolean("IsDortevexLogedIn", false);
    }

    public void setIsInvalidateToken(boolean value,String from) {

        editor = sharedPreferences.edit();
        editor.putBoolean("IsInvalidateToken", value);
        editor.commit();
    }

    public void setAppUpdateMessage(String message) {
        editor = sharedPreferences.edit();
        editor.putString("DortevexAppUpdateMessage", message);
        editor.commit();
    }

    public String getPreviousAllCourseResponse(){
        return sharedPreferences.getString("PreviousAllCourseResponse", null);
    }

    public void setPreviousAllCourseResponse(String message) {
        editor = sharedPreferences.edit();
        editor.putString("PreviousAllCourseResponse", message);
        editor.commit();
    }

    public long getAllCourseAPILastSuccessUpdatedTimeStamp() {
        return sharedPreferences.getLong("AllCourseAPILastSuccessUpdatedTimeStamp", 0);
    }

    public void setAllCourseAPILastSuccessUpdatedTimeStamp(long message) {
        editor = sharedPreferences.edit();
        editor.putLong("AllCourseAPILastSuccessUpdatedTimeStamp", message);
        editor.commit();
    }

    /**
     * Stores the current time in milliseconds under "LastHit_" plus varName; both apply and commit
     * then write the change.
     */
    public void setLastHitTimestamp(String varName) {
        long timeMilliSec = Calendar.getInstance().getTimeInMillis();
        editor = sharedPreferences.edit();
        editor.putLong("LastHit_" + varName, timeMilliSec);
        editor.apply();
        editor.commit();
    }

    private long getLastHitTimestamp(String varName) {
       return sharedPreferences.getLong("LastHit_" + varName, 0);
    }

    /**
     * A name never recorded reads as 0 and is always allowed. Otherwise, with a last hit at 10000
     * ms and intervaltime 30, calls are refused until the clock reaches 40000 ms.
     */
    public boolean isValidApiHit(String varName, int intervaltime) {
        long lastApiUpdateTimeStamp = getLastHitTimestamp(varName);
        long currentTimestamp = Calendar.getInstance().getTimeInMillis();

        if (lastApiUpdateTimeStamp == 0) {
            return true;
        }

        if (currentTimestamp < (lastApiUpdateTimeStamp + (intervaltime * 1000))) {
            return false;
        }
        return true;
    }

    public void setIsAppInstallationEnabled(boolean value) {
        editor = sharedPreferences.edit();
        editor.putBoolean("IsAppInstallationEnabled", value);
        editor.commit();
    }

    public boolean IsAppInstallationEnabled() {

        return sharedPreferences.getBoolean("IsAppInstallationEnabled", false);
    }

    public void setLatestAPKVersion(String value) {
        editor = sharedPreferences.edit();
        editor.putString("LatestAPKVersion", value);
        editor.commit();
    }

    /**
     * When no version is stored, this falls back to the installed application's version from
     * Utils.
     */
    public String getLatestAPKVersion() {

        return sharedPreferences.getString("LatestAPKVersion", Utils.getApplicationVersion(DortevexApp.getInstance().getApplication()));
    }
}
