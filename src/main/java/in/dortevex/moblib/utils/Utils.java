/*
 * Static helpers for an SDK that runs inside a host app. They check whether a companion app is
 * installed, read statusCode and message from JSON API replies, build a reply-shaped object, test
 * connectivity, look up a version name, make a file Uri that can be shared, pick the API base URL
 * and compare dotted version strings. isProduction chooses between production and staging package
 * names and URLs. It reads the host package name from DortevexApp.getInstance(), so that singleton
 * must be set up before appInstalledOrNot, getApplicationVersion or getAPI runs.
 */
package in.dortevex.moblib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.dortevex.moblib.DortevexApp;

import java.io.File;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();


    /**
     * Only the package name that isProduction selects is checked. getPackageInfo throws
     * NameNotFoundException when that package is absent, and the catch logs it and turns it into
     * false.
     */
    public static boolean appInstalledOrNot(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        if (isProduction()) {
            try {
                pm.getPackageInfo("in.dortevex.phonepe", PackageManager.GET_ACTIVITIES);
                return true;
            } catch (Exception e) {
                DortevexLog.e(TAG, " Prod appInstalledOrNot -> " + e.getLocalizedMessage());
            }
        } else {
            try {
                pm.getPackageInfo("in.dortevex.phonepe.staging", PackageManager.GET_ACTIVITIES);
                return true;
            } catch (Exception e) {
                DortevexLog.e(TAG, " Stage appInstalledOrNot -> " + e.getLocalizedMessage());
            }
        }

        return false;
    }

    /**
     * The body must be a JSON object, or Gson throws from parseString or getAsJsonObject.
     * statusCode may be a string or a number, because getAsString renders 200 as "200". Only 200
     * and 201 count as success. A reply such as {"statusCode":"401"} also clears the stored
     * details in DortevexApp preferences before returning false.
     */
    public static boolean isSuccessfulResposne(String response) {
        JsonObject jsonObject = JsonParser.parseString(response).getAsJsonObject();
        if (jsonObject.has("statusCode") && !jsonObject.get("statusCode").isJsonNull()) {
            if (jsonObject.get("statusCode").getAsString().equalsIgnoreCase("200")
                    || jsonObject.get("statusCode").getAsString().equalsIgnoreCase("201")) {
                return true;
            } else if (jsonObject.get("statusCode").getAsString().equalsIgnoreCase("401")) {
                DortevexApp.getInstance().getPreferences().setDetails("");
            }
        }
        return false;
    }

    public static boolean isSuccessfulStatusCode(String statusCode) {
        return "200".equalsIgnoreCase(statusCode)
                || "201".equalsIgnoreCase(statusCode);
    }

    /**
     * Returns -1 when statusCode is missing, JSON null or not an integer string such as "OK". Only
     * NumberFormatException is caught, so a body that is not a JSON object still throws.
     */
    public static int getStatusCode(String response) {
        try {
            JsonObject jsonObject = JsonParser.parseString(response).getAsJsonObject();
            if (jsonObject.has("statusCode") && !jsonObject.get("statusCode").isJsonNull()) {
                return Integer.parseInt(jsonObject.get("statusCode").getAsString());
            }
        } catch (NumberFormatException exc) {
            DortevexLog.e(TAG, exc);
        }
        return -1;
    }

    public static String fetchApiMessage(String response) {
        JsonObject jsonObject = JsonParser.parseString(response).getAsJsonObject();
        if (jsonObject.has("message") && !jsonObject.get("message").isJsonNull()) {
            return jsonObject.get("message").getAsString();
        }
        return "";
    }

    public static JsonObject generateServerMessage(String statusCode, String message) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("statusCode", statusCode);
        // A null or empty message becomes "". The "data" property holds the two-character string
        // "{}", not a nested object, so readers find a JSON string there.
        jsonObject.addProperty("message", TextUtils.isEmpty(message) ? "" : ("" + message));
        jsonObject.addProperty("data", "{}");
        return jsonObject;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();

    }

    /**
     * A staging name loses its "-staging" part, so "3.4.1-staging" becomes "3.4.1". Any other
     * staging name, including an empty or null one, is returned as it is, and so is a production
     * name. If the chosen package is not installed, the fixed text "VERSION NAME NOT FOUND" is
     * returned instead.
     */
    public static String getApplicationVersion(Context context) {
        try {
            PackageInfo pInfo;
            if (Utils.isProduction()) {
                pInfo = context.getPackageManager().getPackageInfo("in.dortevex.phonepe", 0);
                DortevexLog.e(TAG, " Prod getApplicationVersion -> " + pInfo.versionName);
            } else {
                pInfo = context.getPackageManager().getPackageInfo("in.dortevex.phonepe.staging", 0);
                if (!TextUtils.isEmpty(pInfo.versionName)) {
                    if (pInfo.versionName.contains("-staging")) {
                        return pInfo.versionName.replace("-staging", "");
                    }
                } else {
                    DortevexLog.e(TAG, " Stage getApplicationVersion -> " + pInfo.versionName);
                }
            }

            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DortevexLog.e(TAG, e);
        }
        return "VERSION NAME NOT FOUND";
    }

    public static Uri uriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".library.file.provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /*Check whether the build is staging or production*/
    public static boolean isProduction() {
        return isFosProduction(DortevexApp.getInstance().getApplication().getPackageName())
                || isDemoProduction(DortevexApp.getInstance().getApplication().getPackageName());
    }

    public static String getAPI(String url) {
        // The path is appended unchanged, with no separator added. The "dortevex.api.url" setting
        // points the SDK at another server (the tests' MockWebServer).
        String apiUrl = System.getProperty("dortevex.api.url");
        if (apiUrl != null) {
            return apiUrl + url;
        }
        // Without the property, isProduction picks the base, and the path is appended directly, as
        // in base + "/v1/user".
        return isProduction() ? "https://api.example" + url : "https://api-staging.example" + url;
    }

    public static boolean isFosProduction(String applicationId) {
        return applicationId.equalsIgnoreCase("com.daltavia");
    }

    private static boolean isDemoProduction(String applicationId) {
        return applicationId.equalsIgnoreCase("in.dortevex.mobcastlibraryproject");
    }

    /*Comparing two versions - Suppose A > B, then 1 is returned; if A = B , then return 0 else returns -1*/
    public static int compareVersions(String version1, String version2) {
        // split takes a regex, so the dot must be escaped. Each part must be a plain integer, or
        // Integer.parseInt throws NumberFormatException, for example on "1.2-beta".
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        int length = Math.min(parts1.length, parts2.length);

        // Only the leading parts that both versions have are compared, left to right, and the
        // first difference decides. For "1.2" against "1.10", 2 is compared with 10 and the result
        // is -1.
        for (int i = 0; i < length; i++) {
            int part1 = Integer.parseInt(parts1[i]);
            int part2 = Integer.parseInt(parts2[i]);

            if (part1 < part2) {
                return -1;
            } else if (part1 > part2) {
                return 1;
            }
        }

        // When all shared parts are equal, the version with more parts is greater, so "1.2"
        // against "1.2.0" gives a negative result even though the extra part is zero.
        return Integer.compare(parts1.length, parts2.length);
    }

    /*Always reports true*/
    public static boolean isAboveIceCreamSandWich() {
        return true;
    }
}
