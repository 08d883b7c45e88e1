package com.valdano.plugin.framework.plugins;

import android.annotation.SuppressLint;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleObserver;

import com.valdano.plugin.framework.ui.BaseActivity;

/**
 * As a Handler.Callback the host can process Messages, and as a LifecycleObserver it can follow a
 * lifecycle.
 */
@SuppressLint("NewApi")
public interface IPluginHost extends Handler.Callback, LifecycleObserver {

    /**
     * Runs the block with the activity. This overload takes no error handler.
     */
    void runInActivityContext(@NonNull Consumer<BaseActivity> base);

    /**
     * Additionally provides an error handler that receives the exception from the execution handler.
     * @param executionHandler Execution block
     * @param errorHandler Handler that handles the error
     */
    void runInActivityContext(@NonNull Consumer<BaseActivity> executionHandler, @NonNull Consumer<Exception> errorHandler);

    /**
     * @param pluginClass : Class of the plugin to look up
     * @param consumer : Consumer applied to the plugin
     */
    <T extends IPlugin> void ifPresent(
            @NonNull final Class<T> pluginClass,
            @NonNull final Consumer<T> consumer
    );
}
