/*
 * Base receiver that, on each call to onReceive, asks the Hilt component for the receiving context
 * to fill in the members of the NotificationsSettingsChangeReceiver subclass. It does this at most
 * once per receiver instance.
 */
package com.valdano.rn.crm.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NotificationsSettingsChangeReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;
  private final Object injectedLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    // This uses double-checked locking. The volatile read skips the lock once injection has
    // happened, and the second check inside the lock stops two threads from both injecting.
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((NotificationsSettingsChangeReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectNotificationsSettingsChangeReceiver(UnsafeCasts.<NotificationsSettingsChangeReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
