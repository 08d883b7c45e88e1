/*
 * Dagger component that fills the pluginObjectFactory field of BaseActivity and BaseFragment
 * instances. Builder takes an optional PluginObjectFactoryModule, creates a fresh module when none
 * is set, and build() wraps the module in the private implementation. Each inject call asks the
 * module for its factory. The module keeps that factory in one static field, so every injected
 * activity and fragment receives the same PluginObjectFactory.
 */
package com.valdano.plugin.framework.injection.components;

import com.valdano.plugin.framework.injection.modules.PluginObjectFactoryModule;
import com.valdano.plugin.framework.injection.modules.PluginObjectFactoryModule_ProvidesPluginObjectFactoryFactory;
import com.valdano.plugin.framework.injection.modules.PluginObjectFactoryModule_Proxy;
import com.valdano.plugin.framework.ui.BaseActivity;
import com.valdano.plugin.framework.ui.BaseActivity_MembersInjector;
import com.valdano.plugin.framework.ui.BaseFragment;
import com.valdano.plugin.framework.ui.BaseFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerPluginObjectFactoryComponent {

    public static final class Builder {
        private PluginObjectFactoryModule pluginObjectFactoryModule;

        private Builder() {
        }

        public Builder pluginObjectFactoryModule(PluginObjectFactoryModule pluginObjectFactoryModule) {
            // A null module is rejected at once with a NullPointerException from Preconditions.
            this.pluginObjectFactoryModule = Preconditions.checkNotNull(pluginObjectFactoryModule);
            return this;
        }

        public PluginObjectFactoryComponent build() {
            if (this.pluginObjectFactoryModule == null) {
                // Without an explicit module, a new one is made through the proxy, bypassing
                // getInstance, so it is a different object from the singleton module. The factory
                // it provides is still the shared static one.
                this.pluginObjectFactoryModule = PluginObjectFactoryModule_Proxy.newInstance();
            }
            return new PluginObjectFactoryComponentImpl(this.pluginObjectFactoryModule);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private static final class PluginObjectFactoryComponentImpl implements PluginObjectFactoryComponent {
        private final PluginObjectFactoryComponentImpl pluginObjectFactoryComponentImpl;
        private final PluginObjectFactoryModule pluginObjectFactoryModule;

        @Override
        public void inject(BaseActivity baseActivity) {
            injectBaseActivity(baseActivity);
        }

        @Override
        public void inject(BaseFragment baseFragment) {
            injectBaseFragment(baseFragment);
        }

        private PluginObjectFactoryComponentImpl(PluginObjectFactoryModule pluginObjectFactoryModule) {
            this.pluginObjectFactoryComponentImpl = this;
            this.pluginObjectFactoryModule = pluginObjectFactoryModule;
        }

        private BaseActivity injectBaseActivity(BaseActivity baseActivity) {
            // The factory is fetched from the module on every injection instead of being held by
            // the component, and the not-null check stops the injection if the module returns
            // null.
            BaseActivity_MembersInjector.injectPluginObjectFactory(baseActivity, PluginObjectFactoryModule_ProvidesPluginObjectFactoryFactory.providesPluginObjectFactory(this.pluginObjectFactoryModule));
            return baseActivity;
        }

        private BaseFragment injectBaseFragment(BaseFragment baseFragment) {
            BaseFragment_MembersInjector.injectPluginObjectFactory(baseFragment, PluginObjectFactoryModule_ProvidesPluginObjectFactoryFactory.providesPluginObjectFactory(this.pluginObjectFactoryModule));
            return baseFragment;
        }
    }
}
