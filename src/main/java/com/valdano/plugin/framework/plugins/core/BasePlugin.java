package com.valdano.plugin.framework.plugins.core;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import com.google.android.gms.common.util.BiConsumer;
import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.plugins.IPlugin;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.plugins.PluginInterests;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;
import com.valdano.plugin.framework.utils.AssertUtility;
import com.valdano.plugin.framework.ui.BaseActivity;

/**
 * What every plugin shares: its interests, its own range of request ids, and the way to reach
 * the host, which is a task sent through the plugin manager's handler and run with the activity.
 */
public abstract class BasePlugin implements IPlugin {
    private static final int REQUEST_ID_RANGE_LENGTH = 100;

    private final PluginInterests pluginInterests;
    private final PluginManagerHandler pluginManagerHandler;
    private final PluginObjectFactory pluginObjectFactory;
    private final int startRequestId;
    private final int lastRequestId;

    protected BasePlugin(@NonNull PluginInterests pluginInterests,
                         @NonNull PluginManagerHandler pluginManagerHandler,
                         @NonNull PluginObjectFactory pluginObjectFactory,
                         @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
        this.pluginInterests = pluginInterests;
        this.pluginManagerHandler = pluginManagerHandler;
        this.pluginObjectFactory = pluginObjectFactory;
        final Pair<Integer, Integer> range = requestIdRangeGeneratorFactory.generateRange(REQUEST_ID_RANGE_LENGTH);
        this.startRequestId = range.first;
        this.lastRequestId = range.second;
    }

    /**
     * The task runs with the host and its activity on the main thread; when there is no activity
     * or the task throws, error gets the exception.
     */
    protected void executeOnPluginHost(@NonNull final BiConsumer<IPluginHost, BaseActivity> task,
                                       @NonNull final Consumer<Exception> error) {
        pluginManagerHandler.sendToPluginHost(pluginHost ->
                pluginHost.runInActivityContext(activity -> task.accept(pluginHost, activity), error));
    }

    /**
     * Runs the work on the plugin manager's thread, off the main thread.
     */
    protected void executeOnBackground(@NonNull final Runnable runnable) {
        pluginManagerHandler.post(runnable);
    }

    protected <T> void executeConsumer(@Nullable final Consumer<T> consumer, final T value) {
        if (consumer != null) {
            consumer.accept(value);
        }
    }

    protected void executeRunnable(@Nullable final Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    protected PluginObjectFactory getPluginObjectFactory() {
        return pluginObjectFactory;
    }

    protected PluginManagerHandler getPluginManagerHandler() {
        return pluginManagerHandler;
    }

    protected AssertUtility getAssertUtility() {
        return pluginObjectFactory.getAssertUtility();
    }

    @Override
    public PluginInterests getPluginInterests() {
        return pluginInterests;
    }

    @Override
    public Consumer<IPluginHost> onAny(@NonNull BaseActivity activity) {
        return null;
    }

    @Override
    public Consumer<IPluginHost> onClear(@Nullable BaseActivity activity) {
        return null;
    }

    @Override
    public Consumer<IPluginHost> onKeyUp(int keyCode, @NonNull KeyEvent event, @NonNull BaseActivity activity) {
        return null;
    }

    @Override
    public int getStartRequestId() {
        return startRequestId;
    }

    @Override
    public int getLastRequestId() {
        return lastRequestId;
    }

    @Override
    public boolean isRequestIdInteresting(int requestId) {
        return requestId >= startRequestId && requestId <= lastRequestId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
