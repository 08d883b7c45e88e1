/*
 * Callback for setting up a React instance: onInit receives the ReactInstanceManager and the
 * plugin host holder, and onInitError receives an error string.
 */
package com.valdano.codepush.react.utils;

import androidx.annotation.NonNull;

import com.facebook.react.ReactInstanceManager;
import com.valdano.plugin.framework.plugins.IPluginHost;
import com.valdano.plugin.framework.utils.Mutable;

public interface ReactInstanceManagerListener {

    void onInit(
            @NonNull final ReactInstanceManager reactInstanceManager,
            final Mutable<IPluginHost> pluginHostMutable);

    void onInitError(String error);
}
