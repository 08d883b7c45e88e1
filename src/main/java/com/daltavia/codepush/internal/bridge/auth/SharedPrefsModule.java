/*
 * Lets JavaScript read, store and clear a stored auth value through PrefUtil, answering each call
 * through its promise. Reads and writes run through TaskManager, and the promise is resolved from
 * its UI-result callback. Remove runs on the calling thread.
 */
package com.daltavia.codepush.internal.bridge.auth;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.valdano.ncore.network.service.security.AuthManager;
import com.valdano.ncore.network.service.security.PrefUtil;
import com.valdano.taskmanager.api.TaskManager;

public class SharedPrefsModule extends ReactContextBaseJavaModule {
    private static final String TAG = "SHARED_PREFS_AUTH";
    private ReactApplicationContext reactApplicationContext;
    private PrefUtil prefUtil;

    public SharedPrefsModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.reactApplicationContext = reactApplicationContext;
        prefUtil = PrefUtil.getPrefUtil(reactApplicationContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void getKey(String key, Promise promise) {
        // Resolves with the value PrefUtil.getAuth returns, loaded as a TaskManager task.
        TaskManager.INSTANCE.executeTaskWithUiResult(
                () -> prefUtil.getAuth(),
                promise::resolve
        );
    }

    @ReactMethod
    public void apply(String key, String value, Promise promise) {
        TaskManager.INSTANCE.executeTaskWithUiResult(
                () -> {
                    // After the save, AuthManager reloads from the application context so that it
                    // picks up the new value; the promise then resolves true.
                    prefUtil.saveAuth(value);
                    AuthManager.loadAuth(reactApplicationContext);
                    return true;
                },
                promise::resolve
        );
    }

    @ReactMethod
    public void remove(String key, Promise promise) {
        // Removes synchronously and resolves true right away.
        prefUtil.removeAuth();
        promise.resolve(true);
    }
}
