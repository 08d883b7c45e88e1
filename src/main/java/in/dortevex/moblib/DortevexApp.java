/*
 * Connects a host app to a separately installed companion app. It authenticates the user with the
 * server, keeps the token and details in AppPreferences, and starts the companion app through an
 * explicit intent that carries a launch mode. An init method must run first, because the open
 * methods return early while the static contextApp is null, and logout clears it again. Network
 * calls run through BackgroundAsyncTask and BackgroundAsyncTaskCourseCounts, whose results come
 * back through callback listeners. When the companion app is missing, or one open path finds its
 * version below the stored latest version, control goes to checkEitherAppInstallOrNot, which runs
 * a version check that can open StartActivity.
 */
package in.dortevex.moblib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import in.dortevex.moblib.beans.EmployeeDetails;
import in.dortevex.moblib.beans.ModuleController;
import in.dortevex.moblib.network.BackgroundAsyncTask;
import in.dortevex.moblib.network.BackgroundAsyncTaskCourseCounts;
import in.dortevex.moblib.utils.AppPreferences;
import in.dortevex.moblib.utils.DortevexLog;
import in.dortevex.moblib.utils.ParsingUtils;
import in.dortevex.moblib.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods are called on the instance from getInstance, but most state (context, preferences, key,
 * identity, package name) is static, so every instance shares it.
 */
public class DortevexApp {

    private static final String TAG = DortevexApp.class.getSimpleName();
    /**
     * Created lazily by getInstance on first use.
     */
    private static DortevexApp INSTANCE;

    /**
     * Last activity passed to any method that takes one; it is the context for background tasks
     * and for starting StartActivity, so it is overwritten often.
     */
    private Activity mActivity;
    /**
     * Replaced with a fresh AppPreferences on each init and each getAllTrainingStatus call;
     * getPreferences() without arguments returns null until then.
     */
    private static AppPreferences preferences;
    /**
     * Identity is the user ID taken from EmployeeDetails or from callers; SDKKey is the last
     * non-empty key passed in and is sent as the ThinSDKKey header.
     */
    public static String Identity, SDKKey;

    private Bundle bundle;
    /**
     * Its nullness is the initialization flag read by isDortevexNotInitialise; init and every
     * method that receives an activity set it, and logout clears it through resetContext.
     */
    private static Application contextApp;
    /**
     * Host package name, sent as the SDKPkg extra when the companion app is launched.
     */
    private static String PKGName;

    public static DortevexApp getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DortevexApp();
        }
        return INSTANCE;
    }

    /**
     * Unlike the overload below, this never creates preferences, so callers that chain on it rely
     * on an init having run.
     */
    public AppPreferences getPreferences() {
        if (preferences == null) {
            return null;
        }
        return preferences;
    }

    /**
     * Creates preferences from the given context only when none exist yet, so a later, different
     * context is ignored.
     */
    public AppPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = new AppPreferences(context);
        }
        return preferences;
    }

    public Application getApplication() {
        return contextApp;
    }

    /**
     * Minimal init: records the activity, package name and application context and builds fresh
     * preferences, with no network call and no install check.
     */
    public void initDortevex(Activity activity, Application context) {
        mActivity = activity;
        PKGName = activity.getApplication().getApplicationContext().getPackageName();
        getInstance();
        contextApp = context;
        preferences = new AppPreferences(contextApp);
    }

    /**
     * Full init: it checks the key and stores the context and bundle. If no stored details exist
     * it authorizes with the server, otherwise it reuses the stored details at once. Either way it
     * ends with the install check and onSuccess, or onFailure from the network path.
     */
    public void initDortevex(String SDKKey, Activity activity, Application context, Bundle bundleData, CallbackListener callbackListener) {

        // An empty key stops here with a toast only, so callbackListener is never called in this
        // case.
        if (TextUtils.isEmpty(SDKKey)) {
            Toast.makeText(activity, "Something went wrong. Please try again later. TSK404", Toast.LENGTH_SHORT).show();
            return;
        }

        PKGName = context.getPackageName();
        getInstance();

        PKGName = context.getPackageName();
        contextApp = context;
        this.bundle = bundleData;
        // Preferences must be rebuilt before the getDetails call below, since getPreferences()
        // without arguments returns null until this runs.
        preferences = new AppPreferences(contextApp);

        if (!TextUtils.isEmpty(SDKKey)) {
            this.SDKKey = SDKKey;
        }

        // Stored details act as a login cache: an empty value triggers the authorization request,
        // and any other value skips the network.
        if (TextUtils.isEmpty(getInstance().getPreferences().getDetails())) {
            // The request body is built from the host bundle, and its Token entry also becomes the
            // Bearer header in getEmployeeData.
            getEmployeeData(activity, this.SDKKey, getAuthorisationPayload(bundleData), new CallbackListener() {
                @Override
                public void onSuccess(String message, String data, int atViewColor, int apiColor, boolean isLastHitDataShow, long lastHitTimeStamp) {
                    try {
                        // The response must contain data.Token; a missing key throws
                        // JSONException, which is rethrown as a RuntimeException on the callback's
                        // thread.
                        JSONObject login_data_object = new JSONObject(data);
                        getInstance().getPreferences().setAuthToken(login_data_object.getJSONObject("data").getString("Token"));
                        // Saving the full response as details makes the next init take the cached
                        // branch.
                        getInstance().getPreferences().setDetails(data);
                        // Identity is read from EmployeeDetails only after a 3000 ms delay on the
                        // main thread. The install check and the host callback follow it, so the
                        // host hears of success about three seconds after the response.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            DortevexLog.e(TAG, "Identity: " + EmployeeDetails.getInstance().getmEmployeeEmployeeID());
                            Identity = EmployeeDetails.getInstance().getmEmployeeEmployeeID();
                            DortevexLog.e(TAG, "set EmployeeID data Online after " + EmployeeDetails.getInstance().getmEmployeeID());
                            DortevexLog.e(TAG, "set CourseModuleID data Online after " + EmployeeDetails.getInstance().getmCourseModuleID());
                            if (contextApp == null) {
                                contextApp = context;
                            }
                            checkEitherAppInstallOrNot(context, activity, null, null);
                            // The colour arguments pass through from getEmployeeData, while the
                            // last-hit flag and timestamp are forced to false and 0.
                            callbackListener.onSuccess(message, data, atViewColor, apiColor, false, 0);
                        }, 3000);

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onFailure(String errorResponse, String data) {
                    // The error is shown as a toast and also forwarded to the host callback.
                    Toast.makeText(activity, "" + errorResponse, Toast.LENGTH_SHORT).show();
                    callbackListener.onFailure(errorResponse, data);
                }
            });

        } else {
            // Cached branch: no request and no delay. The colour arguments are -1 here, while the
            // network path passes the 0 values that getEmployeeData supplies.
            checkEitherAppInstallOrNot(context, activity, null, null);
            callbackListener.onSuccess("Success", getInstance().getPreferences().getDetails(), -1, -1, false, 0);
        }
    }

    // Open with the SDK key only
    public void openDortevex(String SDKKey, Context context) {

        DortevexLog.e(TAG, "isDortevexNotInitialise :" + isDortevexNotInitialise());

        // Returns silently when no init has set contextApp, so calling open before init does
        // nothing.
        if (isDortevexNotInitialise()) {
            return;
        }
        if (!TextUtils.isEmpty(SDKKey)) {
            this.SDKKey = SDKKey;
        }
        try {
            // Passes null metadata to the three-argument overload, which also requires an employee
            // ID in EmployeeDetails.
            openDortevexWithMetadata(SDKKey, context, null);
        } catch (Exception e) {
            // Any exception from the launch path is shown as a toast with its text and logged.
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            DortevexLog.e(TAG, e);
        }

    }

    // Open by passing userID
    public void openDortevex(String SDKKey, Context context, String userId) {
        DortevexLog.e(TAG, "isDortevexNotInitialise :" + isDortevexNotInitialise());

        if (isDortevexNotInitialise()) {
            return;
        }
        if (!TextUtils.isEmpty(SDKKey)) {
            this.SDKKey = SDKKey;
        }
        if (!TextUtils.isEmpty(userId)) {
            this.Identity = userId;
        }
        try {
            // Goes to the four-argument overload, which compares the companion app version before
            // launching, unlike the three-argument path.
            openDortevexWithMetadata(SDKKey, context, userId, null);
        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            DortevexLog.e(TAG, e);
        }
    }

    // Open by passing metadata as a bundle
    public void openDortevexWithMetadata(String SDKKey, Context context, Bundle bundle) {

        // Besides initialization, this path needs a non-empty employee ID from EmployeeDetails;
        // without it nothing launches and only a log line is written.
        if (isDortevexNotInitialise() || TextUtils.isEmpty(EmployeeDetails.getInstance().getmEmployeeID())) {
            DortevexLog.e(TAG, " UserId NULL => " + EmployeeDetails.getInstance().getmEmployeeID());
            return;
        }
        DortevexLog.e(TAG, " UserId NOt NULL => " + EmployeeDetails.getInstance().getmEmployeeID());

        if (!TextUtils.isEmpty(SDKKey)) {
            this.SDKKey = SDKKey;
        }
        // When the companion app is installed, the dashboard mode is launched directly with no
        // version comparison; otherwise the install check decides what to show.
        if (Utils.appInstalledOrNot(contextApp)) {
            try {
                LaunchDortevex(context, bundle, "in.dortevex.phonepe.dashboard");
            } catch (Exception e) {
                DortevexLog.e(TAG, e);
            }
        } else {
            checkEitherAppInstallOrNot(contextApp, mActivity, null, null);
        }
    }

    // Open by passing userId and metadata
    public void openDortevexWithMetadata(String SDKKey, Context context, String userId, Bundle bundle) {
        // The outer try catches anything from the early checks, and the inner one catches failures
        // of the version comparison and launch.
        try {
            if (isDortevexNotInitialise()) {
                return;
            }
            if (!TextUtils.isEmpty(SDKKey)) {
                this.SDKKey = SDKKey;
            }
            if (!TextUtils.isEmpty(userId)) {
                this.Identity = userId;
            }
            if (Utils.appInstalledOrNot(contextApp)) {
                try {
                    // compareVersions gets the version reported by Utils.getApplicationVersion
                    // first and the stored latest version second. A negative result sends the user
                    // to the install check instead of launching.
                    int versionComparisonResult = Utils.compareVersions(Utils.getApplicationVersion(getInstance().getApplication()), preferences.getLatestAPKVersion());
                    DortevexLog.e(TAG, "Compare app versions -> : " + versionComparisonResult);
                    if (versionComparisonResult < 0) {
                        checkEitherAppInstallOrNot(contextApp, mActivity, null, null);
                    } else {
                        LaunchDortevex(context, bundle, "in.dortevex.phonepe.dashboard");
                    }
                } catch (Exception e) {
                    DortevexLog.e(TAG, e);
                }
            } else {
                checkEitherAppInstallOrNot(contextApp, mActivity, null, null);
            }

        } catch (Exception e) {
            DortevexLog.e(TAG, e);
        }

    }

    /**
     * Sends the authorization request and reports the outcome through callback once the background
     * task delivers its result. contextApp and preferences must already be set, because both are
     * read without null checks.
     */
    private void getEmployeeData(Activity activity, String SDKKey, JSONObject authPayload, CallbackListener callback) {
        if (activity != null) {
            mActivity = activity;
        }

        // Offline, it fails with the localized connection message and a server-style message with
        // code 400 built by Utils.
        if (!Utils.isInternetConnected(contextApp)) {
            if (callback != null) {
                callback.onFailure(activity.getResources().getString(R.string.error_internet_connection), Utils.generateServerMessage("400", activity.getResources().getString(R.string.error_internet_connection)).toString());
            }
            return;
        }

        // If AppPreferences.isValidApiHit rejects this endpoint, no request is made and a generic
        // failure is reported. If it accepts, the hit timestamp is recorded before the request is
        // sent.
        if (getInstance().getPreferences().isValidApiHit(Utils.getAPI("/api/sdk/authorization"), 1)) {
            getInstance().getPreferences().setLastHitTimestamp(Utils.getAPI("/api/sdk/authorization"));
        } else {
            if (callback != null) {
                callback.onFailure("Something went wrong. Please try again later.", "");
            }
            return;
        }

        Map<String, String> mRequestHeader = new HashMap<>();
        mRequestHeader.put("ThinSDKKey", SDKKey);
        try {
            // A payload without Token, which happens when the host bundle had no Token key, fails
            // here with a generic message before any request.
            mRequestHeader.put("Authorization", "Bearer " + authPayload.getString("Token"));
        } catch (JSONException e) {
            DortevexLog.e(TAG, e);
            if (callback != null) {
                callback.onFailure("Something went wrong. Please try again later.", "");
            }
            return;
        }

        String urlString = Utils.getAPI("/api/sdk/authorization");
        Log.e(TAG, " URL: " + urlString);

        BackgroundAsyncTask loginRequest = new BackgroundAsyncTask(activity, false, "Authenticating...", authPayload, urlString, 1, TAG, mRequestHeader);
        // Where Utils.isAboveIceCreamSandWich allows, the task runs on AsyncTask's thread pool, so
        // it can run alongside other tasks instead of on the serial default executor.
        if (Utils.isAboveIceCreamSandWich()) {
            loginRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) null, (String) null, (String) null);
        } else {
            loginRequest.execute();
        }
        loginRequest.setOnPostExecuteListener(result -> {
            // Success is decided by Utils.isSuccessfulResposne on the raw result string, which is
            // passed whole as the data argument.
            if (Utils.isSuccessfulResposne(result)) {
                if (callback != null) {
                    callback.onSuccess(Utils.fetchApiMessage(result), result, 0, 0, false, 0);
                }
            } else {
                if (callback != null) {
                    // On failure the API message is passed as both the error and the data
                    // argument.
                    callback.onFailure(Utils.fetchApiMessage(result), Utils.fetchApiMessage(result));
                }
            }
        });
    }

    /**
     * Copies only the listed bundle keys into a JSON body as strings and leaves absent keys out; a
     * null bundle gives an empty object. For example, a bundle holding only Token and Name yields
     * an object with just those two keys.
     */
    private JSONObject getAuthorisationPayload(Bundle bundleData) {
        JSONObject requestParams = new JSONObject();
        if (bundleData != null) {
            try {

                if (bundleData.containsKey("Token")) {
                    requestParams.put("Token", bundleData.getString("Token"));
                }
                if (bundleData.containsKey("userId")) {
                    requestParams.put("userId", bundleData.getString("userId"));
                }
                if (bundleData.containsKey("request_for")) {
                    requestParams.put("request_for", bundleData.getString("request_for"));
                }
                if (bundleData.containsKey("Name")) {
                    requestParams.put("Name", bundleData.getString("Name"));
                }
                if (bundleData.containsKey("UniqueID")) {
                    requestParams.put("UniqueID", bundleData.getString("UniqueID"));
                }
                if (bundleData.containsKey("City")) {
                    requestParams.put("City", bundleData.getString("City"));
                }
                if (bundleData.containsKey("State")) {
                    requestParams.put("State", bundleData.getString("State"));
                }
                if (bundleData.containsKey("TeamName")) {
                    requestParams.put("TeamName", bundleData.getString("TeamName"));
                }
                if (bundleData.containsKey("SubTeamName")) {
                    requestParams.put("SubTeamName", bundleData.getString("SubTeamName"));
                }
                if (bundleData.containsKey("Designation")) {
                    requestParams.put("Designation", bundleData.getString("Designation"));
                }
                if (bundleData.containsKey("EmployeeRole")) {
                    requestParams.put("EmployeeRole", bundleData.getString("EmployeeRole"));
                }
                if (bundleData.containsKey("EmployeeBusinessSegment")) {
                    requestParams.put("EmployeeBusinessSegment", bundleData.getString("EmployeeBusinessSegment"));
                }
            } catch (JSONException e) {
                // A JSONException is logged, and the keys added before it stay in the result.
                DortevexLog.e(TAG, e);
            }
        }
        return requestParams;
    }

    // Get all training status
    public void getAllTrainingStatus(String SDKKey, Activity activity, String userId, String token, MandatoryCourseCallbackListener callBackListener) {
        if (activity != null) {
            mActivity = activity;
            contextApp = mActivity.getApplication();
        }
        // Preferences are rebuilt on every call so they follow the latest application context.
        preferences = new AppPreferences(contextApp);

        if (!TextUtils.isEmpty(SDKKey)) {
            this.SDKKey = SDKKey;
        }
        // A non-empty userId causes the employee ID from EmployeeDetails to be copied into
        // Identity; the passed userId itself is only logged.
        if (!TextUtils.isEmpty(userId) && EmployeeDetails.getInstance() != null && EmployeeDetails.getInstance().getmEmployeeEmployeeID() != null) {
            this.Identity = EmployeeDetails.getInstance().getmEmployeeEmployeeID();
        }

        DortevexLog.e(TAG, "getAllTrainingStatus passed identity -> " + userId);
        DortevexLog.e(TAG, "getAllTrainingStatus static identity -> " + Identity);
        DortevexLog.e(TAG, "getAllTrainingStatus getmEmployeeID -> " + EmployeeDetails.getInstance().getmEmployeeID());
        DortevexLog.e(TAG, "getAllTrainingStatus getmEmployeeEmployeeID -> " + EmployeeDetails.getInstance().getmEmployeeEmployeeID());

        // The passed SDKKey, not the stored static one, goes into the request header.
        fetchAllBroadcastListDetails(activity, SDKKey, token, callBackListener);
    }

    /**
     * Marks the user logged out, sends the logout deep link to the companion app, clears the
     * stored details, and clears contextApp, so later open calls return early until an init runs
     * again.
     */
    public void logout(Activity activity) {
        if (activity != null) {
            mActivity = activity;
            contextApp = mActivity.getApplication();
        }
        try {
            // The logged-out flag is written first, even if the companion app is missing. In that
            // case, or on any exception, the method returns without clearing details or context.
            getInstance().getPreferences().setIsDortevexLogedIn(false, DortevexApp.class.getSimpleName() + ":291");
            if (!Utils.appInstalledOrNot(activity)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // This link splits into three parts, so only the action "_logout" goes into the launch
        // bundle.
        launchSpecificScreenWithDeeplink(SDKKey, activity, Identity, "dortevex://0/0/_logout");
        // Clearing details makes the next full init authorize with the server again.
        getInstance().getPreferences(activity).setDetails("");
        EmployeeDetails.getInstance();
        // After this, isDortevexNotInitialise returns true.
        resetContext();
    }

    public void launchTrainingWithInitialization(String SDKKey, Activity activity, String userId, Bundle bundleData) {

        if (activity != null) {
            mActivity = activity;
            contextApp = mActivity.getApplication();
        }

        if (!TextUtils.isEmpty(SDKKey)) {
            this.SDKKey = SDKKey;
        }

        if (!TextUtils.isEmpty(userId)) {
            this.Identity = userId;
        }

        // The launch is posted 1000 ms later on the main thread, so the install check, which can
        // itself launch the login-check deep link, runs before it.
        if (Utils.appInstalledOrNot(contextApp)) {
            checkEitherAppInstallOrNot(contextApp, mActivity, null, null);
            new Handler(Looper.getMainLooper()).postDelayed(() -> LaunchDortevex(mActivity, bundleData, "in.dortevex.phonepe.course.dashboard"), 1000);
        } else {
            checkEitherAppInstallOrNot(contextApp, mActivity, null, null);
        }
    }

    public void launchSpecificScreenWithDeeplink(String SDKKey, Activity activity, String userId, String deeplink) {
        if (activity != null) {
            mActivity = activity;
            contextApp = mActivity.getApplication();
        }
        try {
            // When the companion app is missing, the deep link goes only to the install check and
            // nothing launches.
            if (!Utils.appInstalledOrNot(contextApp)) {
                checkEitherAppInstallOrNot(contextApp, mActivity, null, deeplink);

                return;
            }
        } catch (Exception e) {
            return;
        }
        if (!TextUtils.isEmpty(SDKKey)) {
            this.SDKKey = SDKKey;
        }
        // A link must contain the scheme and split into at most three parts.
        if (!isValidDeepLink(deeplink)) {
            Toast.makeText(activity, "Invalid link", Toast.LENGTH_SHORT).show();
            return;
        }

        String[] deeplinkParts = deeplink.replace("dortevex://", "").split("/");
        Bundle bundle = new Bundle();

        if (deeplinkParts.length == 3) {
            if (TextUtils.isEmpty(deeplinkParts[2])) {
                bundle.putString("moduleId", deeplinkParts[0]);
                bundle.putString("id", deeplinkParts[1]);
            }

            bundle.putString("action", deeplinkParts[2]);
        } else if (deeplinkParts.length == 2) {
            bundle.putString("moduleId", deeplinkParts[0]);
            bundle.putString("id", deeplinkParts[1]);
        }
        // ModuleController chooses the launch mode from the bundle contents.
        String LAUNCH_MODE = ModuleController.getInstance().getLauncherModeForModuleID(bundle);
        LaunchDortevex(mActivity, bundle, LAUNCH_MODE);
    }

    // Checks if the deeplink is valid
    private boolean isValidDeepLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        return link.contains("dortevex://") && link.replace("dortevex://", "").split("/").length <= 3;
    }

    // get an integer course count from the response
    private int parseCount(JsonObject jsonObject, String key) {
        // Returns -1 when the key is missing, null, empty or not an integer, so -1 means no usable
        // value; for example, "7" gives 7 and "7.5" gives -1.
        try {
            if (jsonObject.has(key) && !jsonObject.get(key).isJsonNull() && !android.text.TextUtils.isEmpty(jsonObject.get(key).getAsString())) {
                return Integer.parseInt(jsonObject.get(key).getAsString());
            }
        } catch (NumberFormatException e) {
            Log.e("parseCount", "Failed to parse integer from key: " + key, e);
        }
        return -1; // Default failure value
    }

    // get boolean value from response - only for isCached = true/false
    private boolean parseBoolean(JsonObject jsonObject, String key) {
        // Missing or null keys read as false. Gson's getAsBoolean takes a JSON boolean, or a
        // string that is true only when it equals "true" ignoring case.
        if (jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsBoolean();
        }
        return false;
    }

    // get date from lastDateTimeOfCache
    private long parseLong(JsonObject jsonObject, String key) {
        // Same rules as parseCount, but for long values, with -1 as the failure result.
        try {
            if (jsonObject.has(key) && !jsonObject.get(key).isJsonNull() && !TextUtils.isEmpty(jsonObject.get(key).getAsString())) {
                return Long.parseLong(jsonObject.get(key).getAsString());
            }
        } catch (NumberFormatException e) {
            Log.e("parseLong", "Failed to parse long from key: " + key, e);
        }
        return -1L; // Default failure value
    }

    // get broadcast list api hit
    private void fetchAllBroadcastListDetails(Activity activity, String SDKKey, String token, MandatoryCourseCallbackListener callBackListener) {
        // Without an activity nothing happens and the listener is never called.
        if (activity == null) {
            return;
        }
        mActivity = activity;

        if (!Utils.isInternetConnected(mActivity)) {
            if (callBackListener != null) {
                callBackListener.onFailure(activity.getResources().getString(R.string.error_internet_connection), Utils.generateServerMessage("400", activity.getResources().getString(R.string.error_internet_connection)).toString());
            }
            return;
        }

        Map<String, String> header = new HashMap<>();
        header.put("mode", "pending-all");
        header.put("ThinSDKKey", SDKKey);
        header.put("Authorization", "Bearer " + token);

        // An empty token skips the request and fails with "Unauthorized login" and a server-style
        // message with code 401.
        if (!TextUtils.isEmpty(token)) {
            JSONObject dataObject = new JSONObject();

            // The request body is an empty JSON object; the headers carry the pending-all mode,
            // the SDK key and the Bearer token.
            BackgroundAsyncTaskCourseCounts broadcastListApiRequest = new BackgroundAsyncTaskCourseCounts(activity, false, "Requesting...", dataObject, Utils.getAPI("/api/v2/broadcast/posts-summary/"), 0, TAG, header);

            if (Utils.isAboveIceCreamSandWich()) {
                broadcastListApiRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) null, (String) null, (String) null);
            } else {
                broadcastListApiRequest.execute();
            }

            broadcastListApiRequest.setOnPostExecuteListener(result -> {
                if (Utils.isSuccessfulResposne(result)) {
                    if (preferences != null) {
                        // Success time is stored in seconds, e.g. 123456789 ms is stored as
                        // 123456, together with the raw response, so a later failure can fall back
                        // on them.
                        long timestampInSeconds = System.currentTimeMillis() / 1000;
                        preferences.setAllCourseAPILastSuccessUpdatedTimeStamp(timestampInSeconds);
                        preferences.setPreviousAllCourseResponse(result);
                    }
                    // isCache is false for a fresh response, and the status code is taken from the
                    // result.
                    parseAllCourseResponse(result, false, Utils.getStatusCode(result), callBackListener);
                } else {

                    if (callBackListener != null) {
                        DortevexLog.e(TAG, " getPreviousAllCourseResponse -> " + preferences.getPreviousAllCourseResponse());
                        if (preferences != null) {
                            // On failure, the last successful response, if there is one, is parsed
                            // with isCache true and the current failure's status code, so the host
                            // receives the older counts flagged as cached instead of an error.
                            if (!TextUtils.isEmpty(preferences.getPreviousAllCourseResponse())) {
                                parseAllCourseResponse(preferences.getPreviousAllCourseResponse(), true, Utils.getStatusCode(result), callBackListener);
                            } else {
                                callBackListener.onFailure(Utils.fetchApiMessage(result), "");
                            }
                        } else {
                            callBackListener.onFailure(Utils.fetchApiMessage(result), "");
                        }
                    }
                }
            });
        } else {
            if (callBackListener != null) {
                callBackListener.onFailure("Unauthorized login", Utils.generateServerMessage("401", "Unauthorized login").toString());
            }
        }
    }

    // parse the response for all course api
    private void parseAllCourseResponse(String result, boolean isCache, int responseCode, MandatoryCourseCallbackListener callBackListener) {
        try {
            // JsonParser throws JsonSyntaxException for malformed text, while getAsJsonObject on a
            // non-object throws IllegalStateException, which reaches the general catch below.
            JsonObject responseObject = JsonParser.parseString(result).getAsJsonObject();

            if (responseObject != null && responseObject.has("statusCode") && !responseObject.get("statusCode").isJsonNull()) {

                String status = responseObject.get("statusCode").getAsString();
                // Only a statusCode that Utils.isSuccessfulStatusCode accepts leads to onSuccess;
                // individual counts that are missing still come back as -1 instead of causing a
                // failure.
                if (Utils.isSuccessfulStatusCode(status)) {

                    int pendingMandatoryCount = parseCount(responseObject, "PendingMandatoryCourseCount");
                    int pendingAllCourseCount = parseCount(responseObject, "PendingAllCourseCount");
                    int totalCount = parseCount(responseObject, "count");
                    boolean cacheStatus = parseBoolean(responseObject, "isCached");
                    long lastDateTimeOfCache = parseLong(responseObject, "lastDateTimeOfCache");
                    // The stored success time is reported only for cached responses; fresh
                    // responses report 0.
                    long preferenceLastDateTimeOfCache = 0;
                    if (isCache) {
                        preferenceLastDateTimeOfCache = preferences.getAllCourseAPILastSuccessUpdatedTimeStamp();
                    }

                    // Argument order: message, total, pending mandatory, pending all, isCache,
                    // stored time, server isCached flag, server lastDateTimeOfCache, status code.
                    if (callBackListener != null)
                        callBackListener.onSuccess(Utils.fetchApiMessage(result), totalCount, pendingMandatoryCount, pendingAllCourseCount, isCache, preferenceLastDateTimeOfCache, cacheStatus, lastDateTimeOfCache, responseCode);

                } else {
                    if (callBackListener != null) {
                        // On a non-success statusCode, the status string is passed as the data
                        // argument.
                        callBackListener.onFailure(Utils.fetchApiMessage(result), status);
                    }
                }

            } else {
                // Handle missing or null statusCode or responseObject
                if (callBackListener != null) {
                    callBackListener.onFailure(Utils.fetchApiMessage(result), "");
                }
            }

        } catch (JsonSyntaxException e) {
            // Handle JSON syntax errors
            if (callBackListener != null) {
                callBackListener.onFailure("Parsing error: " + e.getMessage(), e.toString());
            }
        } catch (NumberFormatException e) {
            // Handle number format errors
            if (callBackListener != null) {
                callBackListener.onFailure("Parsing error: " + e.getMessage(), e.toString());
            }
        } catch (Exception e) {
            // Handle any other exceptions
            if (callBackListener != null) {
                callBackListener.onFailure("Unexpected error: " + e.getMessage(), e.toString());
            }
        }
    }

    /**
     * Builds an explicit intent for the companion app's launch action. It carries the host
     * parameters from the bundle, the host package, the stored token, ANDROID_ID and the launch
     * mode, and is started in a new task. The target package depends on Utils.isProduction.
     */
    private void LaunchDortevex(Context context, Bundle bundle, String launchMode) {
        try {
            DortevexLog.e(TAG, "LaunchDortevex :" + launchMode);
            Intent intent = new Intent();
            intent = ParsingUtils.addNeededParamsToIntent(intent, bundle);
            intent.putExtra("SDKPkg", PKGName);
            intent.putExtra("Token", getInstance().getPreferences().getAuthToken());
            // getApplication() returns contextApp, so this needs initialization; a null context
            // throws here, and the catch only logs it.
            String deviceId = Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            intent.putExtra("DeviceID", deviceId);
            intent.setAction("launch.me.action.LAUNCH_PHONEPE");
            intent.setPackage(Utils.isProduction() ? "in.dortevex.phonepe" : "in.dortevex.phonepe.staging");
            intent.putExtra("in.dortevex.phonepe", launchMode);
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context such as the
            // application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DortevexLog.e("LaunchDortevex -> ", "LAUNCH_MODE -> " + launchMode);

            // The install is checked again just before starting; if the app is missing, control
            // goes to the install check instead.
            if (Utils.appInstalledOrNot(context.getApplicationContext())) {
                context.startActivity(intent);
            } else {
                checkEitherAppInstallOrNot(contextApp, mActivity, null, null);
            }
        } catch (Exception e) {
            DortevexLog.e(TAG, e);
        }
    }

    /**
     * Four outcomes. Companion app missing: a first-time version check. Logout link: flags are set
     * to logged out with the token invalidated, and nothing launches. Not yet logged in: flags are
     * set and the _chk_login deep link is launched. Otherwise: a regular version check against the
     * installed version.
     */
    private void checkEitherAppInstallOrNot(Context context, Activity activity, Bundle bundle, String deeplink) {
        if (activity != null) {
            mActivity = activity;
            contextApp = mActivity.getApplication();
        }
        if (!Utils.appInstalledOrNot(contextApp)) {
            // First-time mode puts "1.0" into the URL instead of the installed version.
            doCheckVersionUpdateWithApi(true, "1.0");
        } else {
            if (!TextUtils.isEmpty(deeplink) && deeplink.contains("_logout")) {
                getInstance().getPreferences().setIsDortevexLogedIn(false, DortevexApp.class.getSimpleName() + ":581");
                getInstance().getPreferences().setIsInvalidateToken(true, DortevexApp.class.getSimpleName() + ":581");
            } else if (!getInstance().getPreferences().isDortevexLogedIn()) {
                getInstance().getPreferences().setIsDortevexLogedIn(true, DortevexApp.class.getSimpleName() + ":583");
                getInstance().getPreferences().setIsInvalidateToken(true, DortevexApp.class.getSimpleName() + ":583");
                launchSpecificScreenWithDeeplink(SDKKey, activity, Identity, "dortevex://0/0/_chk_login");
            } else {
                doCheckVersionUpdateWithApi(false, "");
            }
        }
    }

    /**
     * Queries the version endpoint and, on success, stores the returned latest version. In
     * first-time mode it then opens StartActivity with the download details. Otherwise it opens
     * the update screen only when IsOptional matches one of the accepted values. Offline, nothing
     * happens and nothing is reported.
     */
    public void doCheckVersionUpdateWithApi(boolean isFirstTime, String version) {
        try {
            if (Utils.isInternetConnected(contextApp)) {
                String urlString;
                // This fixed string is the last URL segment in both modes.
                String buld_type = "1.1.9";

                if (isFirstTime) {
                    urlString = Utils.getAPI("/api/version/check/android/" + version + "/" + buld_type);
                } else {
                    // Regular mode puts the version from Utils.getApplicationVersion into the URL.
                    urlString = Utils.getAPI("/api/version/check/android/" + Utils.getApplicationVersion(getInstance().getApplication()) + "/" + buld_type);
                }

                // The request has no headers and an empty body.
                BackgroundAsyncTask versionUpdateCheckRequest = new BackgroundAsyncTask(mActivity, false, "", new JSONObject(), urlString, 0, "App version", null);
                if (Utils.isAboveIceCreamSandWich()) {
                    versionUpdateCheckRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) null, (String) null, (String) null);
                } else {
                    versionUpdateCheckRequest.execute();
                }
                versionUpdateCheckRequest.setOnPostExecuteListener(result -> {
                    try {
                        if (Utils.isSuccessfulResposne(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            // This stored value feeds the compareVersions check in the
                            // four-argument openDortevexWithMetadata.
                            preferences.setLatestAPKVersion(jsonObject.getJSONObject("data").getString("Version"));
                            if (!isFirstTime) {
                                // IsOptional is compared as a string, ignoring case. "0" or
                                // "false" gives a non-cancelable update screen, "1" or "true" a
                                // cancelable one, and anything else clears the stored message;
                                // e.g. "FALSE" gives cancelable false.
                                if (jsonObject.getJSONObject("data").getString("IsOptional").equalsIgnoreCase("0") ||
                                        jsonObject.getJSONObject("data").getString("IsOptional").equalsIgnoreCase("false")) {

                                    getInstance().getPreferences().setAppUpdateMessage(jsonObject.getJSONObject("data").getString("Message"));
                                    updateApp(jsonObject.getJSONObject("data").getString("Message"), true, jsonObject.getJSONObject("data").getString("download_url"), jsonObject.getJSONObject("data").getString("Version"));
                                } else if (jsonObject.getJSONObject("data").getString("IsOptional").equalsIgnoreCase("1") ||
                                        jsonObject.getJSONObject("data").getString("IsOptional").equalsIgnoreCase("true")) {
                                    getInstance().getPreferences().setAppUpdateMessage(jsonObject.getJSONObject("data").getString("Message"));
                                    updateApp(jsonObject.getJSONObject("data").getString("Message"), false, jsonObject.getJSONObject("data").getString("download_url"), jsonObject.getJSONObject("data").getString("Version"));
                                } else {
                                    getInstance().getPreferences().setAppUpdateMessage(null);
                                }

                            } else {
                                try {
                                    // First-time mode passes only Version and download_url, with
                                    // no Message or NewUpdate extras.
                                    Intent intent = new Intent(mActivity, StartActivity.class);
                                    intent.putExtra("Version", jsonObject.getJSONObject("data").getString("Version"));
                                    intent.putExtra("download_url", jsonObject.getJSONObject("data").getString("download_url"));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Objects.requireNonNull(mActivity).startActivity(intent);
                                } catch (Exception e) {
                                    DortevexLog.e(TAG, e);
                                }
                            }
                        } else {
                            // A response that is not successful clears the stored update message.
                            getInstance().getPreferences().setAppUpdateMessage(null);
                        }
                    } catch (Exception e) {
                        DortevexLog.e(TAG, e);
                    }
                });
            }

        } catch (Exception e) {
            DortevexLog.e(TAG, e);
        }
    }

    /**
     * Opens StartActivity from mActivity with the message, the cancelable flag under the
     * IsOptional key, the download URL, the version and NewUpdate true. requireNonNull throws when
     * no activity was recorded, and the caller's catch logs that.
     */
    private void updateApp(String message, boolean cancelable, String download_url, String Version) {
        Intent intent = new Intent(mActivity, StartActivity.class);
        intent.putExtra("Message", message);
        intent.putExtra("IsOptional", cancelable);
        intent.putExtra("download_url", download_url);
        intent.putExtra("Version", Version);
        intent.putExtra("NewUpdate", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Objects.requireNonNull(mActivity).startActivity(intent);
    }

    /**
     * True until an init method or a method receiving an activity sets contextApp, and true again
     * after logout.
     */
    private boolean isDortevexNotInitialise() {
        return contextApp == null;
    }

    /**
     * Only contextApp is cleared; preferences, SDKKey and Identity keep their values.
     */
    private void resetContext() {
        contextApp = null;
    }
}
