/*
 * Injects dependencies into OutgoingCallReceiver the first time it receives a broadcast. It
 * fetches the generated component for the context and casts it to the receiver's injector
 * interface. The volatile flag with a second check under the lock makes injection run only once
 * per instance, even when broadcasts arrive at the same time.
 */
package com.daltavia.call.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_OutgoingCallReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;
  private final Object injectedLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    // Subclasses must call super.onReceive before they use injected fields, because injection
    // happens here and not in the constructor.
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((OutgoingCallReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectOutgoingCallReceiver(UnsafeCasts.<OutgoingCallReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
