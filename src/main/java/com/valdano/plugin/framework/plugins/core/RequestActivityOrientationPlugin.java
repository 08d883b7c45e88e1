/*
 * Switches the host activity to landscape or portrait on request through executeOnPluginHost. It
 * sets no plugin interests, and both methods drop errors in empty handlers, so a request that
 * cannot reach an activity fails silently.
 */
package com.valdano.plugin.framework.plugins.core;

import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;

import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.plugins.PluginInterests;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;

public class RequestActivityOrientationPlugin extends BasePlugin {

    public RequestActivityOrientationPlugin(@NonNull final PluginManagerHandler pluginManagerHandler,
                                            @NonNull PluginObjectFactory pluginObjectFactory,
                                            @NonNull final RequestIdRangeGeneratorFactory
                                                    requestIdRangeGeneratorFactory) {
        // PluginInterests built with nothing set, unlike Navigator, which asks for activity
        // results.
        super(new PluginInterests.Builder().build(),
                pluginManagerHandler,
                pluginObjectFactory,
                requestIdRangeGeneratorFactory
        );
    }

    public void requestedLandscapeOrientation() {
        // Changing the requested orientation can recreate the activity when its current
        // orientation differs, so state kept only in the activity is lost.
        this.executeOnPluginHost(((iPluginHost, baseActivity) ->
                baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)),
                throwable -> {

                });
    }

    /**
     * Same as requestedLandscapeOrientation but with SCREEN_ORIENTATION_PORTRAIT; errors are
     * ignored too.
     */
    public void requestedPortraitOrientation() {
        this.executeOnPluginHost(((iPluginHost, baseActivity) ->
                baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)),
                throwable -> {

                });
    }
}
