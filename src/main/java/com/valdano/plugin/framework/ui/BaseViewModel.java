/*
 * Keeps one PluginManager per view model instance, created on first request and cleared along with
 * the view model. getPluginManager also records the factory and its request id factory and hands
 * the manager to the shared PluginObjectFactoryModule instance. The remaining helpers deliver
 * values to nullable consumers and cast with a type check.
 */
package com.valdano.plugin.framework.ui;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModel;

import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.injection.modules.PluginObjectFactoryModule;
import com.valdano.plugin.framework.plugins.PluginManager;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;

public final class BaseViewModel extends ViewModel {
    private PluginManager pluginManager;
    private RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory;
    private PluginObjectFactory pluginObjectFactory;

    public PluginManager getPluginManager(@NonNull final PluginObjectFactory pluginObjectFactory) {
        // Only the first call builds anything; later calls return the same manager and ignore the
        // factory they pass.
        if (this.pluginManager == null) {
            this.pluginManager = pluginObjectFactory.createPluginManager();
            this.pluginObjectFactory = pluginObjectFactory;
            this.requestIdRangeGeneratorFactory =
                    pluginObjectFactory.getRequestIdRangeGeneratorFactory();
            // Each time a view model creates a manager, that manager is handed to the module
            // singleton.
            PluginObjectFactoryModule.getInstance().updatePlugInManager(
                    this.pluginManager);
        }
        return this.pluginManager;
    }

    @Override
    protected void onCleared() {
        if (this.pluginManager != null) {
            // onClear runs only when a manager was actually created.
            this.pluginManager.onClear();
        }
        super.onCleared();
    }

    /**
     * Null until getPluginManager has run once.
     */
    public RequestIdRangeGeneratorFactory getRequestIdRangeGeneratorFactory() {
        return requestIdRangeGeneratorFactory;
    }

    public final <T> void executeConsumer(final Consumer<T> consumer,
                                          final T value) {
        if (consumer != null) {
            consumer.accept(value);
        }
    }

    public final void throwIfNull(final Object object,
                                  @NonNull final String objectMessage) {
        if (object == null) {
            throw new NullPointerException(objectMessage);
        }
    }

    public final <T, U> void safeCast(final T objectOrigin,
                                      @NonNull final Class<U> type,
                                      @NonNull final Consumer<U> successConsumer) {
        // The consumer is checked before the type, so a call with both null reports the consumer
        // message.
        throwIfNull(successConsumer, "consumer for safe cast must not be null");
        throwIfNull(type, "target class for casting must not be null");
        // Three outcomes: null input passes null to the consumer; an instance of type, such as a
        // String for CharSequence.class, is passed cast; anything else, like an Integer for
        // String.class, calls nothing.
        if (objectOrigin == null) {
            this.executeConsumer(successConsumer, null);
        } else if (type.isAssignableFrom(objectOrigin.getClass())) {
            this.executeConsumer(successConsumer, (U) objectOrigin);
        }
    }
}
