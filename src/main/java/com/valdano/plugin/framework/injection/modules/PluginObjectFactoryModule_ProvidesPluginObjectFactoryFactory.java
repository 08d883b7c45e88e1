package com.valdano.plugin.framework.injection.modules;

import com.valdano.plugin.framework.PluginObjectFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PluginObjectFactoryModule_ProvidesPluginObjectFactoryFactory implements Factory<PluginObjectFactory> {
    /**
     * Throws if the module returns null, so a null factory is never injected.
     */
    public static PluginObjectFactory providesPluginObjectFactory(PluginObjectFactoryModule pluginObjectFactoryModule) {
        return Preconditions.checkNotNullFromProvides(pluginObjectFactoryModule.providesPluginObjectFactory());
    }
}
