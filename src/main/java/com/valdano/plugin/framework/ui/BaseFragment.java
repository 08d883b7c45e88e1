/*
 * Base fragment that ties each instance into the plugin system held by BaseViewModel. onAttach
 * injects pluginObjectFactory and pulls the task manager, main-thread handler, plugin manager and
 * request id factory from it; onViewCreated then asks the plugin manager for its handler and calls
 * the registerPlugin hook that subclasses override. The posting helpers run work on the
 * main-thread handler or the task manager, and all of them need onAttach to have run first.
 */
package com.valdano.plugin.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.util.Supplier;
import androidx.fragment.app.Fragment;

import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.injection.components.PluginObjectFactoryComponent;
import com.valdano.plugin.framework.plugins.PluginManager;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;
import com.valdano.taskmanager.api.TaskManager;

public abstract class BaseFragment extends Fragment {

    private PluginManager pluginManager;
    private Handler mainThreadHandler;
    private TaskManager taskManager;
    private RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory;

    /**
     * Package-private so the members injector can assign it; null until onAttach runs the
     * injection.
     */
    PluginObjectFactory pluginObjectFactory;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must come first, since every line below reads pluginObjectFactory.
        PluginObjectFactoryComponent.Initializer.init().inject(this);
        this.taskManager = this.pluginObjectFactory.getTaskManager();
        this.mainThreadHandler = this.pluginObjectFactory.getMainThreadHandler();
        // getActivity is set by now, after super.onAttach; the BaseViewModel returned holds the
        // plugin manager and creates it on first use.
        BaseViewModel baseViewModel = this.pluginObjectFactory.getViewModelProvider(
                this.getActivity()
        ).get(BaseViewModel.class);
        this.pluginManager = baseViewModel.getPluginManager(this.pluginObjectFactory);
        // Must follow getPluginManager, because the view model fills this value during that call;
        // swapping the two lines would store null on the first attach.
        this.requestIdRangeGeneratorFactory = baseViewModel.getRequestIdRangeGeneratorFactory();
    }

    public void getPluginManager(@NonNull final Consumer<PluginManager> onPluginManager) {
        // Skips the callback without any signal when the fragment is detached or onAttach has not
        // set the manager.
        if (this.isDetached() || this.pluginManager == null) {
            return;
        }
        onPluginManager.accept(this.pluginManager);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) this.getActivity();
    }

    /**
     * Returns the view model's value, which is null before onAttach.
     */
    @NonNull
    protected RequestIdRangeGeneratorFactory getRequestIdRangeGeneratorFactory() {
        // TODO: can it be null ?
        return this.requestIdRangeGeneratorFactory;
    }

    /**
     * Hook for subclasses that does nothing here; it receives the manager together with its
     * handler.
     */
    protected void registerPlugin(@NonNull final PluginManager pluginManager,
                                  @NonNull final PluginManagerHandler pluginManagerHandler) {

    }

    /**
     * The handler comes through a callback from pluginManagerHandler, so the hook runs whenever
     * that callback is invoked, not necessarily before this returns.
     */
    protected final void registerPlugin() {
        this.getPluginManager(
                pluginManager -> {
            pluginManager.pluginManagerHandler(pluginManagerHandler -> {
                this.registerPlugin(pluginManager, pluginManagerHandler);
            });
        }
        );
    }

    /**
     * Passes straight to pluginObjectFactory; how loadId is used and which threads run the two
     * lambdas are decided there.
     */
    protected final <T> void getOrCreateGloballySharedObject(final int loadId,
                                                             @NonNull final Supplier<T> objectConstructor,
                                                             @NonNull final Consumer<T> uiThreadAction) {
        this.pluginObjectFactory.getOrCreateGloballySharedObject(
                loadId,
                objectConstructor,
                uiThreadAction
        );
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a fragment whose view is rebuilt registers again.
        this.registerPlugin();
    }

    protected final PluginObjectFactory getPluginObjectFactory() {
        return this.pluginObjectFactory;
    }

    protected final void postOnUiThread(@NonNull final Runnable runnable) {
        // mainThreadHandler is set in onAttach; calling these helpers before then throws
        // NullPointerException.
        this.mainThreadHandler.post(runnable);
    }

    protected final void postOnUiThread(@NonNull final Runnable runnable,
                                        final long delayInMillis) {
        this.mainThreadHandler.postDelayed(runnable, delayInMillis);
    }

    protected final void removeFromUiThread(@NonNull final Runnable runnable) {
        // Removes only pending posts of this exact Runnable instance.
        this.mainThreadHandler.removeCallbacks(runnable);
    }

    protected final void postOnExecutor(@NonNull final Runnable runnable) {
        // runnable::run adapts the Runnable to the task type executeTask takes.
        this.taskManager.executeTask(
                runnable::run
        );
    }

    protected final void getRootView(@NonNull final Consumer<ViewGroup> action) {
        // Casts the host activity to BaseActivity, so a fragment in any other activity throws
        // ClassCastException here.
        this.getBaseActivity().getRootView(action);
    }
}
