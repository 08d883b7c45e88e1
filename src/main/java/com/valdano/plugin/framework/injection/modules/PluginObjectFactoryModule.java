/*
 * Holds one process-wide module instance and one lazily created PluginObjectFactory shared by all
 * components. Both are created with double-checked locking on the PluginObjectFactory class lock.
 * The factory is built with the static AssertUtility and the PhonePeCache singleton.
 */
package com.valdano.plugin.framework.injection.modules;

import com.valdano.cache.PhonePeCache;
import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.plugins.PluginManager;
import com.valdano.plugin.framework.utils.AssertUtility;

import java.lang.ref.WeakReference;

public class PluginObjectFactoryModule {
    private static final AssertUtility assertUtility = new AssertUtility();
    private static final PhonePeCache phonePeCache = PhonePeCache.INSTANCE;
    /**
     * Volatile, so a thread that sees it non-null outside the lock also sees a fully constructed
     * factory.
     */
    private static volatile PluginObjectFactory pluginObjectFactory;
    private static PluginObjectFactoryModule pluginObjectFactoryModule;
    private WeakReference<PluginManager> pluginManager;

    public static PluginObjectFactoryModule getInstance() {
        if (pluginObjectFactoryModule == null) {
            synchronized (PluginObjectFactory.class) {
                if (pluginObjectFactoryModule == null) {
                    pluginObjectFactoryModule = new PluginObjectFactoryModule();
                }
            }
        }
        return pluginObjectFactoryModule;
    }

    /**
     * Protected, so outside this package only getInstance or a subclass can create one; the proxy
     * in this package also calls it.
     */
    protected PluginObjectFactoryModule() {
    }

    public PluginObjectFactory providesPluginObjectFactory() {
        if (pluginObjectFactory == null) {
            synchronized (PluginObjectFactory.class) {
                if (pluginObjectFactory == null) {
                    pluginObjectFactory = new PluginObjectFactory(phonePeCache, assertUtility);
                }
            }
        }
        return pluginObjectFactory;
    }

    public void updatePlugInManager(PluginManager pluginManager) {
        // Held weakly, so this module does not keep the PluginManager alive; each call replaces
        // the previous reference.
        this.pluginManager = new WeakReference<>(pluginManager);
    }
}
