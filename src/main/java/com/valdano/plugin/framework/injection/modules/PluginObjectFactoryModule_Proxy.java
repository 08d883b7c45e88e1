/*
 * Creates a new module through its protected constructor for callers outside this package, such as
 * the component builder.
 */
package com.valdano.plugin.framework.injection.modules;

public final class PluginObjectFactoryModule_Proxy {
    public static PluginObjectFactoryModule newInstance() {
        return new PluginObjectFactoryModule();
    }
}
