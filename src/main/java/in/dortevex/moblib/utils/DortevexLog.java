package in.dortevex.moblib.utils;

import android.util.Log;

/**
 * Logs everything at error level under the tag "DORTEVEX :" + TAG. A null message is logged as
 * "null".
 */
public class DortevexLog {

    public static void e(String TAG, Exception e){

        // A null exception throws inside the try and is only printed.
        try {

            e.printStackTrace();
            Log.e("DORTEVEX :"+TAG, "" + e.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static void e(String TAG, String msg) {

        try {
            Log.e("DORTEVEX :"+TAG, "" + msg);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
