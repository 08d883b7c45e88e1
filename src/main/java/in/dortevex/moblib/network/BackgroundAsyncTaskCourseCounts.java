/*
 * Follows the same request flow as the general background task. It sends one GET or POST through
 * HttpURLConnectionAPI on a worker thread, can show a progress dialog, and passes the response
 * string, or null, to its own listener interface on the main thread. Unlike that task, it never
 * adds an Authorization header: requests carry only the caller's headers plus, when a map is
 * given, the SDK key. Its onCancelled also wraps the dialog dismissal in a try block.
 */
package in.dortevex.moblib.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import in.dortevex.moblib.DortevexApp;
import in.dortevex.moblib.utils.DortevexLog;
import in.dortevex.moblib.utils.DortevexProgressDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BackgroundAsyncTaskCourseCounts extends AsyncTask<String, String, String> {

    private String TAG;
    private Context mContext;
    private String mURL;
    private boolean isToShowLoader;
    private DortevexProgressDialog mProgressDialog;
    private String mLoaderMessage;
    private int mRequestType;
    private JSONObject mJSONObj;
   /**
    * Replaced by the caller's map when one is given, so the SDK key put below ends up in that
    * caller's map.
    */
   Map<String,String> headers=new HashMap<>();

    public BackgroundAsyncTaskCourseCounts(Context context, boolean isToShowLoader, String loaderMessage, JSONObject jsonObject, String url, int requestType, String TAG, Map<String,String> params) {

        try {
            this.TAG = TAG;
            this.mContext = context;
            this.mJSONObj = jsonObject;
            this.mURL = url;
            this.isToShowLoader = isToShowLoader;
            this.mLoaderMessage = loaderMessage;
            this.mRequestType = requestType;
            if(params!=null){
                this.headers=params;
            }

            // With null params the empty default map is kept and no SDK key is added.
            if(params!=null && !this.headers.containsKey("ThinSDKKey")){
                this.headers.put("ThinSDKKey", DortevexApp.SDKKey);
            }

            // A null body becomes an empty JSON object before any POST.
            if (mJSONObj == null) {
                mJSONObj = new JSONObject();
            }

        } catch (Exception e) {
            DortevexLog.e(TAG, e.toString());
        }
    }

    OnPostExecuteTaskListener onPostExecuteListener;

    public void setOnPostExecuteListener(OnPostExecuteTaskListener onPostExecuteListener) {
        this.onPostExecuteListener = onPostExecuteListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Errors from creating or showing the dialog are logged and swallowed, so a failed
            // loader does not stop the request.
            if (mContext != null && isToShowLoader) {
                mProgressDialog = new DortevexProgressDialog(mContext);
                if (!android.text.TextUtils.isEmpty(mLoaderMessage)) {
                    mProgressDialog.setMessage(mLoaderMessage);
                }
                mProgressDialog.show();
            }

        } catch (Exception e) {
            DortevexLog.e(TAG, e.toString());
        }
    }

    @Override
    protected String doInBackground(String... stringData) {
        // Request type 0 sends a GET, and 1 sends a POST with the JSON body. Any other value
        // returns null without making a request.
        try {
            // 0 - GET, 1 - POST
            if (mRequestType == 0)
                return HttpURLConnectionAPI.sendGET(mURL, headers);
            else if (mRequestType == 1)
                return HttpURLConnectionAPI.sendPOST(mURL, headers, mJSONObj);

        } catch (IOException e) {
            // Only IOException turns into a null result. Other exceptions are not caught here.
            e.printStackTrace();
        }

        return null;
    }


    @Override
    protected void onPostExecute(String mResponseFromApi) {
        super.onPostExecute(mResponseFromApi);

        try {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();


            // A null response means the request failed or the request type was unknown. When no
            // listener was set, the result is only dropped.
            if (onPostExecuteListener != null) {
                DortevexLog.e(TAG, " mURL -> " + mURL + " mResponseFromApi -> " + mResponseFromApi);
                onPostExecuteListener.onPostExecute(mResponseFromApi);
            }

        } catch (Exception e) {
            DortevexLog.e(TAG, e.toString());
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Called instead of onPostExecute after a cancel, so the listener gets no callback then.
        // The dialog is still closed.
        try {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
        } catch (Exception e) {
            DortevexLog.e(TAG, e.toString());
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
    }

    public interface OnPostExecuteTaskListener {
        void onPostExecute(String file);
    }


}
