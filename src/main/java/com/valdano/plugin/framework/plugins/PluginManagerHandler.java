package com.valdano.plugin.framework.plugins;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

/**
 * The handler of the plugin manager's thread. Its callback is the plugin manager, which runs each
 * task that a plugin sends here against itself as the plugin host.
 */
public class PluginManagerHandler extends Handler {

    public PluginManagerHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        super(looper, callback);
    }

    /**
     * Queues the task on the plugin manager's thread.
     */
    public void sendToPluginHost(@NonNull Consumer<IPluginHost> task) {
        sendMessage(obtainMessage(0, task));
    }
}
