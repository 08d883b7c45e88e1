/*
 * Declares the injection targets for plugin framework screens: an activity or fragment passes
 * itself to inject to receive its PluginObjectFactory.
 */
package com.valdano.plugin.framework.injection.components;

import com.valdano.plugin.framework.injection.modules.PluginObjectFactoryModule;
import com.valdano.plugin.framework.ui.BaseActivity;
import com.valdano.plugin.framework.ui.BaseFragment;

public interface PluginObjectFactoryComponent {

    final class Initializer {
        /**
         * Uses the singleton module from getInstance, so every component built through init shares
         * one module.
         */
        public static PluginObjectFactoryComponent init() {
            return DaggerPluginObjectFactoryComponent.builder().pluginObjectFactoryModule(PluginObjectFactoryModule.getInstance()).build();
        }
    }

    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);
}
