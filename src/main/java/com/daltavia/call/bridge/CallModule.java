/*
 * Exposes call tracking to React Native under the name held in TAG. register builds an
 * OutgoingCallReceiver from a phone number and string extras and listens on the application
 * context for outgoing-call and phone-state broadcasts. The receiver's listener unregisters it
 * when it reports the call is over. getPhoneStatePermission picks READ_PHONE_STATE up to Android Q
 * and READ_PHONE_NUMBERS above it. When that permission is missing it asks for it, and the answer
 * resolves the promise stored in the shared field. A later call replaces that field, so the
 * callback resolves whichever promise is stored when the answer arrives.
 */
package com.daltavia.call.bridge;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.daltavia.call.Util;
import com.daltavia.call.receiver.OutgoingCallReceiver;
import com.valdano.rn.permissions.RNPermissions;
import com.valdano.rn.permissions.RNPermissionsKt;
import com.valdano.rn.permissions.model.PermissionRequest;
import com.valdano.pv.core.util.ContextExtKt;

import kotlin.Unit;

public class CallModule extends ReactContextBaseJavaModule {
  /**
   * Used both as the log tag and as the module name JavaScript looks up through getName.
   */
  public static String TAG = "OutGoingCallListener";


  /**
   * Set only by getPhoneStatePermission and read by onPhoneStatePermissionResult. It is the
   * hand-off between the request and its asynchronous answer.
   */
  private Promise promise;

  public CallModule(ReactApplicationContext reactContext) {
     super(reactContext);
  }

  @Override
  public String getName() {
     return TAG;
  }

  @ReactMethod
  public void register(String number, ReadableMap extras, Promise promise) {
    Log.d(TAG, "onCalReceiverRegister ---" + number);

    // Each register call makes its own receiver. Extras that are not strings are dropped by the
    // conversion before the receiver sees them.
    OutgoingCallReceiver receiver = new OutgoingCallReceiver(number, Util.convertReadableMapToHashMap(extras), new OutgoingCallReceiver.OutgoingCallListener() {
      @Override
      public void onCalEnd(OutgoingCallReceiver instance) {
        Log.d(TAG, "onCalEnd");
        try {
          // Unregisters from the same application context used for registration. Any exception is
          // swallowed, so a receiver that was never registered, because no activity was present,
          // ends quietly.
          getReactApplicationContext().unregisterReceiver(instance);
        } catch (Exception error){
          // do nothing.
        }
      }
    });

    // Registers only while an activity is attached; otherwise no receiver is ever registered for
    // this number.
    if (getCurrentActivity() != null) {
      IntentFilter callReceiverIntentFilter = new IntentFilter();
      callReceiverIntentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
      callReceiverIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
      ContextExtKt.safeRegisterReceiver(getReactApplicationContext(), receiver, callReceiverIntentFilter, true);
    }

    // Resolves true whether or not the receiver was registered, so the caller cannot tell the two
    // cases apart.
    promise.resolve(true);
  }

  @ReactMethod
  public void getPhoneStatePermission(Promise promise) {
    this.promise = promise;
    // On API 29 and lower the check is READ_PHONE_STATE; on 30 and higher it is
    // READ_PHONE_NUMBERS.
    if (Build.VERSION.SDK_INT <=Build.VERSION_CODES.Q) {
      if (RNPermissionsKt.checkPermission(getReactApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
        promise.resolve(true);
      } else {
        RNPermissions.INSTANCE.request(new PermissionRequest(Manifest.permission.READ_PHONE_STATE), this::onPhoneStatePermissionResult);
      }
    } else {
      if (RNPermissionsKt.checkPermission(getReactApplicationContext(), Manifest.permission.READ_PHONE_NUMBERS)) {
        promise.resolve(true);
      } else {
        RNPermissions.INSTANCE.request(new PermissionRequest(Manifest.permission.READ_PHONE_NUMBERS), this::onPhoneStatePermissionResult);
      }
    }
  }

  /**
   * Returns Unit so it can serve as the Kotlin function-type callback for RNPermissions.request.
   * It does nothing if no promise has been stored.
   */
  private Unit onPhoneStatePermissionResult(boolean isGranted) {
    if (promise != null) {
      promise.resolve(isGranted);
    }
    return Unit.INSTANCE;
  }

}
