package com.valdano.plugin.framework.plugins;

import android.preference.PreferenceManager;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;

import com.valdano.plugin.framework.ui.BaseActivity;

/**
 * Besides its events, a plugin also gets permission and activity results. Event methods return a
 * Consumer for the host to run instead of acting directly.
 */
public interface IPlugin extends
                        ActivityCompat.OnRequestPermissionsResultCallback,
                        PreferenceManager.OnActivityResultListener {

    /**
     * @return The interests of this plugin
     */
    PluginInterests getPluginInterests();

    /**
     * @param activity The activity state while processing this event
     * @return Consumer function to be executed to process this event
     */
    Consumer<IPluginHost> onAny(@NonNull BaseActivity activity);

    /**
     * @param activity The activity state while processing this event, null when it is already gone
     * @return Consumer function to be executed to process this event
     */
    Consumer<IPluginHost> onClear(@Nullable BaseActivity activity);

    /**
     * @param keyCode KeyEvent.KEYCODE_*
     * @param event KeyEvent from android
     * @param activity The activity state while processing this event
     * @return Consumer function to be executed to process this event
     */
    Consumer<IPluginHost> onKeyUp(int keyCode, @NonNull KeyEvent event, @NonNull BaseActivity activity);

    /**
     * @return Start index of the request ID space that this plugin occupies
     */
    int getStartRequestId();

    /**
     * End index of the request ID space, paired with getStartRequestId().
     */
    int getLastRequestId();

    /**
     * @param requestId request ID from within the ranges
     * @return Whether this plugin wants to listen to events for this request ID
     */
    boolean isRequestIdInteresting(int requestId);
}
