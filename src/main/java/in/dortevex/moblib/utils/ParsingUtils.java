/*
 * Adds the extras a launched screen reads, then returns the same intent. These are the caller's
 * bundle as "extraObj", the SDK key as "AutologinKey" and the employee ID as "userName". A null
 * intent is returned as null with nothing added.
 */
package in.dortevex.moblib.utils;

import android.content.Intent;
import android.os.Bundle;

import in.dortevex.moblib.DortevexApp;
import in.dortevex.moblib.beans.EmployeeDetails;

public class ParsingUtils {
    public static Intent addNeededParamsToIntent(Intent mIntent, Bundle object) {
        if (mIntent != null) {
            mIntent.putExtra("extraObj", object);
            mIntent.putExtra("AutologinKey", DortevexApp.SDKKey);
            mIntent.putExtra("userName", EmployeeDetails.getInstance().getmEmployeeEmployeeID());
            // Only the logging is guarded, so a failure while logging cannot stop the intent from
            // being returned.
            try {
                DortevexLog.e("LaunchDortevex -> ", "object " + object);
                // the key itself is a credential and is not written to the log
                DortevexLog.e("LaunchDortevex -> ", "AutologinKey -> " + (DortevexApp.SDKKey != null ? "<set>" : "null"));
                DortevexLog.e("LaunchDortevex -> ", "userName -> " + EmployeeDetails.getInstance().getmEmployeeEmployeeID());
            } catch (Exception e) {
                DortevexLog.e("LaunchDortevex", " " + e);
            }
            return mIntent;
        }
        return mIntent;
    }
}
