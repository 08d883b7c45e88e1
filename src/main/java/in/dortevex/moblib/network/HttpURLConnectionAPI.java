/*
 * Sends blocking GET and POST requests and returns either the response body or a status message
 * built by Utils.generateServerMessage, unless an IOException escapes first. Both methods follow
 * the same path. They log the URL and header names, open a connection with a 5000 ms connect
 * timeout and apply the caller's headers before the fixed ones. They then read the status code and
 * branch on 401, 200, 504 or anything else. A 401 from either method changes shared state: it
 * clears the stored details and the logged-in flag in DortevexApp's preferences. Callers cannot
 * tell a success body from a generated message by return type, only by content.
 */
package in.dortevex.moblib.network;

import android.util.Log;

import in.dortevex.moblib.DortevexApp;
import in.dortevex.moblib.beans.EmployeeDetails;
import in.dortevex.moblib.utils.DortevexLog;
import in.dortevex.moblib.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class HttpURLConnectionAPI {
    private static final String TAG = HttpURLConnectionAPI.class.getSimpleName();

    /**
     * header must be non-null, since isEmpty is called on it; an empty map simply adds no custom
     * headers.
     */
    public static String sendGET(String GET_URL, Map<String, String> header) throws IOException {
        DortevexLog.e(TAG, "GET URL :->" + GET_URL);
        if (!header.isEmpty()) {
            for (String s : header.keySet()) {
                // header values may carry credentials, so only the names are logged
                DortevexLog.e(TAG, "Headers :" + s);
            }
        }

        URL url = new URL(GET_URL);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Only the connect phase is bounded here; no read timeout is set on this connection.
        httpURLConnection.setConnectTimeout(5000);
        if (!header.isEmpty()) {
            for (String s : header.keySet()) {
                httpURLConnection.setRequestProperty(s, header.get(s));
            }
        }
        httpURLConnection.setRequestMethod("GET");
        // This runs after the caller's headers, and setRequestProperty replaces an existing value,
        // so a caller-supplied User-Agent is overwritten.
        httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
        // getResponseCode sends the request and blocks until the status line arrives; every branch
        // below depends on it.
        int responseCode = httpURLConnection.getResponseCode();
        DortevexLog.e(TAG, "GET Response Code :: " + responseCode);
        // A 401 clears the stored details and the logged-in flag before returning, so
        // isDortevexLogedIn() reports false afterwards. The second argument is used only as the log
        // tag.
        if (responseCode == 401) {
            DortevexApp.getInstance().getPreferences().setDetails("");
            EmployeeDetails.getInstance();
            DortevexApp.getInstance().getPreferences().setIsDortevexLogedIn(false, HttpURLConnectionAPI.class.getSimpleName() + ":" + "47");
            return Utils.generateServerMessage("" + responseCode, "Authorization Failed").toString();
        }
        if (responseCode == HttpURLConnection.HTTP_OK) { // success
            // readLine strips line terminators, so a multi-line body such as "{", "\"a\":1", "}"
            // comes back joined as "{\"a\":1}".
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    httpURLConnection.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            try {
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
            } finally {
                in.close();
                httpURLConnection.disconnect();
            }
            DortevexLog.e(TAG, response.toString());
            return response.toString();
        } else if (responseCode == 504) {
            DortevexLog.e(TAG, "Http gateway timeout");
            return Utils.generateServerMessage("" + responseCode, "Http gateway timeout").toString();
        } else {
            DortevexLog.e(TAG, "GET request not worked");
        }
        return Utils.generateServerMessage("" + responseCode, "GET request not worked").toString();
    }

    /**
     * param holds request headers and params holds the JSON body. params must not be null, because
     * its string form is always written as the body below.
     */
    public static String sendPOST(String POST_URL, Map<String, String> param, JSONObject params) throws IOException {
        DortevexLog.e(TAG, "POST URL :->" + POST_URL);
        if (!param.isEmpty()) {
            for (String s : param.keySet()) {
                // header values may carry credentials, so only the names are logged
                DortevexLog.e(TAG, "Headers :" + s);
            }
        }
        if (params != null) {
            // body values may carry credentials, so only the field names are logged
            DortevexLog.e(TAG, "Params :" + params.names());
        }

        URL url = new URL(POST_URL);
        HttpURLConnection postConnection = (HttpURLConnection) url.openConnection();
        postConnection.setConnectTimeout(5000);
        if (!param.isEmpty()) {
            for (String s : param.keySet()) {
                postConnection.setRequestProperty(s, param.get(s));
            }
        }
        postConnection.setRequestMethod("POST");
        postConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
        postConnection.setRequestProperty("Content-Type", "application/json");
        postConnection.setRequestProperty("Accept", "application/json");
        // setDoOutput(true) is needed before getOutputStream can be used to send the body.
        postConnection.setDoOutput(true);

        OutputStream os = postConnection.getOutputStream();
        // The body is encoded as UTF-8 to match the JSON Content-Type set above.
        os.write(params.toString().getBytes("UTF-8"));
        os.flush();
        os.close();

        // The body stream is closed before the status is read, so the full request has been sent
        // by this point.
        int responseCode = postConnection.getResponseCode();
        DortevexLog.e(TAG, " POST_URL "+POST_URL+" POST Response Code :: " + responseCode);

        // These two lines write to android.util.Log directly, so their tag lacks the "DORTEVEX :"
        // prefix that DortevexLog adds.
        Log.e(TAG, " POST_URL "+POST_URL+" POST Response Code :: " + postConnection.getResponseCode());
        Log.e(TAG, " POST_URL "+POST_URL+" POST Response Message :: " + postConnection.getResponseMessage());
        if (responseCode == 401) {
            DortevexApp.getInstance().getPreferences().setDetails("");
            EmployeeDetails.getInstance();
            DortevexApp.getInstance().getPreferences().setIsDortevexLogedIn(false, HttpURLConnectionAPI.class.getSimpleName() + ":" + "110");
            return Utils.generateServerMessage("" + responseCode, "Authorisation Failed").toString();
        }
        // Success handling matches sendGET: lines are concatenated without separators, then the
        // reader is closed and the connection disconnected.
        if (responseCode == HttpURLConnection.HTTP_OK) { //success
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    postConnection.getInputStream()));
            String inputLine;
            StringBuilder response = new StringBuilder();

            try {
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
            } finally {
                in.close();
                postConnection.disconnect();
            }

            DortevexLog.e(TAG, " POST_URL -> " + POST_URL + " Response -> " + response);

            return response.toString();
        } else if (responseCode == 504) {
            DortevexLog.e(TAG, "Http gateway timeout");
            return Utils.generateServerMessage("" + responseCode, "Http gateway timeout").toString();
        } else {
            DortevexLog.e(TAG, "POST_URL -> " + POST_URL + " Post request not worked -> "+responseCode);
        }
        return Utils.generateServerMessage("" + responseCode, "Post request not worked").toString();
    }
}
