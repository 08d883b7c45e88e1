/*
 * A HandlerThread that, on first request, builds a single PluginManagerHandler on its own looper
 * with the callback given at construction, and reuses it after that.
 */
package com.valdano.plugin.framework.plugins;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

public class PluginManagerHandlerThread extends HandlerThread {

    private PluginManagerHandler handler;
    private final Handler.Callback callback;

    public PluginManagerHandlerThread(@NonNull String threadName, @NonNull Handler.Callback callback) {
        super(threadName);
        this.callback = callback;
    }

    /**
     * getLooper waits until the looper is ready and returns null if the thread is not alive, so
     * start() must be called first.
     */
    public synchronized PluginManagerHandler getHandler() {
        if (handler == null) {
            handler = new PluginManagerHandler(getLooper(), callback);
        }
        return handler;
    }
}
