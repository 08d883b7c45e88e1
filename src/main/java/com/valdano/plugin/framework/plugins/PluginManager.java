package com.valdano.plugin.framework.plugins;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.ui.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The plugin host of one screen: it keeps the registered plugins, runs their tasks with the
 * activity that is attached at the time, and routes activity results, permission results and key
 * events to the plugins whose interests and request ids match.
 */
public class PluginManager implements IPluginHost {
    private final PluginObjectFactory pluginObjectFactory;
    private final List<IPlugin> plugins = new ArrayList<>();
    private final PluginManagerHandlerThread pluginManagerHandlerThread;
    private WeakReference<BaseActivity> activityReference = new WeakReference<>(null);

    public PluginManager(@NonNull PluginObjectFactory pluginObjectFactory) {
        this.pluginObjectFactory = pluginObjectFactory;
        this.pluginManagerHandlerThread = pluginObjectFactory.getPluginManagerHandler(
                "PluginManager-" + pluginObjectFactory.getUUID(), this);
    }

    public synchronized void registerPlugin(@NonNull IPlugin plugin) {
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    public void pluginManagerHandler(@NonNull Consumer<PluginManagerHandler> consumer) {
        consumer.accept(pluginManagerHandlerThread.getHandler());
    }

    public void attach(@NonNull BaseActivity activity) {
        activityReference = new WeakReference<>(activity);
    }

    public void detach(@NonNull BaseActivity activity) {
        if (activityReference.get() == activity) {
            activityReference = new WeakReference<>(null);
        }
    }

    @Override
    public void runInActivityContext(@NonNull Consumer<BaseActivity> base) {
        runInActivityContext(base, exception -> {
        });
    }

    /**
     * The block runs on the main thread with the attached activity; without a live activity the
     * error handler gets an IllegalStateException instead.
     */
    @Override
    public void runInActivityContext(@NonNull Consumer<BaseActivity> executionHandler,
                                     @NonNull Consumer<Exception> errorHandler) {
        final BaseActivity activity = activityReference.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            errorHandler.accept(new IllegalStateException("No activity is attached to the plugin host"));
            return;
        }
        final Runnable task = () -> {
            try {
                executionHandler.accept(activity);
            } catch (Exception e) {
                errorHandler.accept(e);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            pluginObjectFactory.getMainThreadHandler().post(task);
        }
    }

    @Override
    public <T extends IPlugin> void ifPresent(@NonNull final Class<T> pluginClass,
                                              @NonNull final Consumer<T> consumer) {
        final IPlugin plugin = find(pluginClass);
        if (plugin != null) {
            consumer.accept(pluginClass.cast(plugin));
        }
    }

    @Nullable
    private synchronized IPlugin find(@NonNull Class<? extends IPlugin> pluginClass) {
        for (IPlugin plugin : plugins) {
            if (pluginClass.isInstance(plugin)) {
                return plugin;
            }
        }
        return null;
    }

    private synchronized List<IPlugin> snapshot() {
        return new ArrayList<>(plugins);
    }

    /**
     * Runs a task that a plugin sent through the plugin manager's handler.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(@NonNull Message message) {
        if (message.obj instanceof Consumer) {
            ((Consumer<IPluginHost>) message.obj).accept(this);
            return true;
        }
        return false;
    }

    /**
     * @return whether a plugin took the result
     */
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        boolean handled = false;
        for (IPlugin plugin : snapshot()) {
            if (plugin.getPluginInterests().isInterestedInActivityResult()
                    && plugin.isRequestIdInteresting(requestCode)) {
                plugin.onActivityResult(requestCode, resultCode, data);
                handled = true;
            }
        }
        return handled;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        for (IPlugin plugin : snapshot()) {
            if (plugin.getPluginInterests().isInterestedInPermissionResult()
                    && plugin.isRequestIdInteresting(requestCode)) {
                plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * The back key goes only to the plugins interested in it; each plugin's answer runs against
     * this host.
     */
    public void onKeyUp(int keyCode, @NonNull KeyEvent event, @NonNull BaseActivity activity) {
        for (IPlugin plugin : snapshot()) {
            if (keyCode != KeyEvent.KEYCODE_BACK || plugin.getPluginInterests().isInterestedInBackPressEvent()) {
                run(plugin.onKeyUp(keyCode, event, activity));
            }
        }
    }

    /**
     * The screen is gone for good: each plugin clears up, then the manager's thread stops.
     */
    public void onClear() {
        final BaseActivity activity = activityReference.get();
        for (IPlugin plugin : snapshot()) {
            run(plugin.onClear(activity));
        }
        synchronized (this) {
            plugins.clear();
        }
        pluginManagerHandlerThread.quitSafely();
    }

    private void run(@Nullable Consumer<IPluginHost> task) {
        if (task != null) {
            task.accept(this);
        }
    }
}
