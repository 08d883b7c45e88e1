/*
 * Adapts PluginObjectFactoryModule's provider method to Dagger's Factory interface. It exposes the
 * same lookup both as an instance get() and as a static call that components use without creating
 * this object.
 */
package com.valdano.plugin.framework.injection.modules;

import com.valdano.plugin.framework.PluginObjectFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PluginObjectFactoryModule_ProvidesPluginObjectFactoryFactory implements Factory<PluginObjectFactory> {
    private final PluginObjectFactoryModule module;

    public PluginObjectFactoryModule_ProvidesPluginObjectFactoryFactory(PluginObjectFactoryModule module) {
        this.module = module;
    }

    @Override
    public PluginObjectFactory get() {
        return providesPluginObjectFactory(module);
    }

    public static PluginObjectFactoryModule_ProvidesPluginObjectFactoryFactory create(PluginObjectFactoryModule module) {
        return new PluginObjectFactoryModule_ProvidesPluginObjectFactoryFactory(module);
    }

    public static PluginObjectFactory providesPluginObjectFactory(PluginObjectFactoryModule pluginObjectFactoryModule) {
        // Throws if the module method returns null, so callers never receive a null factory.
        return Preconditions.checkNotNullFromProvides(pluginObjectFactoryModule.providesPluginObjectFactory());
    }
}
