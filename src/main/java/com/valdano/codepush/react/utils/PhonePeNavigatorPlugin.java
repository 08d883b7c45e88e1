/*
 * A subclass of the plugin framework's Navigator that adds no behaviour of its own.
 */
package com.valdano.codepush.react.utils;

import androidx.annotation.NonNull;

import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;
import com.valdano.plugin.framework.plugins.core.Navigator;

public class PhonePeNavigatorPlugin extends Navigator {
    /**
     * Passes the plugin manager handler, the object factory and the request-id range generator
     * factory straight to Navigator's constructor.
     */
    public PhonePeNavigatorPlugin(@NonNull PluginManagerHandler pluginManagerHandler,
                                  @NonNull PluginObjectFactory pluginObjectFactory,
                                  @NonNull RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
        super(pluginManagerHandler, pluginObjectFactory, requestIdRangeGeneratorFactory);
    }
}
