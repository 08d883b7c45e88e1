package com.valdano.plugin.framework.plugins.core;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.plugins.INamedEntity;
import com.valdano.plugin.framework.plugins.PluginInterests;
import com.valdano.plugin.framework.plugins.PluginManagerHandler;
import com.valdano.plugin.framework.plugins.RequestIdRangeGeneratorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link DialogFragmentManagerPlugin} is used to manage dialog fragment request from host
 */
public class DialogFragmentManagerPlugin extends BasePlugin {
    /**
     * Every access to the queue and to activePair in showRequest and dismiss happens while holding
     * lock.
     */
    private boolean pause;
    private final Object lock = new Object();
    private List<Pair<DialogFragment, Boolean>> dialogFragmentConfigChangePair = new ArrayList<>();
    /**
     * A non-null activePair means a dialog is being shown, which blocks the next one from being
     * added.
     */
    private Pair<DialogFragment,Boolean> activePair;

    public DialogFragmentManagerPlugin(@NonNull final PluginManagerHandler pluginManagerHandler,
                                       @NonNull final PluginObjectFactory pluginObjectFactory,
                                       @NonNull final RequestIdRangeGeneratorFactory requestIdRangeGeneratorFactory) {
        super(new PluginInterests.Builder()
                .setInterestedInLifecycle(true)
                .build(), pluginManagerHandler, pluginObjectFactory, requestIdRangeGeneratorFactory);
    }

    /**
     * Show any dialog fragment, one at a time in request order
     * @param dialogFragment Dialog fragment to show
     * @param isConfigChangeRequired Flag stored together with the queued dialog
     * @param <T> Any dialog fragment which implements INamedEntity in order to generate a tag name for this
     */
    public <T extends DialogFragment & INamedEntity> void showRequest(final T dialogFragment, final boolean isConfigChangeRequired) {
        if(dialogFragment == null) {
            return;
        }
        synchronized (lock) {
            dialogFragmentConfigChangePair.add(new Pair<DialogFragment, Boolean>(dialogFragment,isConfigChangeRequired));
            showDialog();
        }
    }

    /**
     * At most one dialog is added at a time, taken from the head of the queue in FIFO order. The
     * caller must hold lock.
     */
    private void showDialog() {
        if(activePair == null && !dialogFragmentConfigChangePair.isEmpty() && !pause) {
            final Pair<DialogFragment,Boolean> pair = dialogFragmentConfigChangePair.remove(0);
            final DialogFragment fragment = pair.first;
            activePair = pair;
            executeOnPluginHost((pluginId, pluginHost) -> pluginHost.hostFragment(manager -> {
                manager.add(fragment, ((INamedEntity)fragment).getName());
                setUpListeners(fragment);
            }), exception -> {
                // If the host is unavailable, the pair goes back on the queue at the tail, not the
                // head. It is retried on the next showRequest or dismiss. This runs on the plugin
                // manager's thread, so it holds lock too.
                synchronized (lock) {
                    dialogFragmentConfigChangePair.add(activePair);
                    activePair = null;
                }
            });
        }
    }

    private void setUpListeners(@NonNull final DialogFragment fragment) {
        // When the shown dialog is destroyed, the active slot is freed and the next queued dialog
        // is shown. A dialog destroyed by a configuration change is restored by the fragment
        // manager under its tag: the slot stays held and the restored dialog is observed instead,
        // once the recreated activity is attached (the relaunch runs in one main-thread message).
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void destroy() {
                if (fragment.getActivity() != null && fragment.getActivity().isChangingConfigurations()) {
                    getPluginObjectFactory().getMainThreadHandler().post(() -> executeOnPluginHost((pluginId, pluginHost) -> {
                        final Fragment restored = pluginHost.getSupportFragmentManager().findFragmentByTag(((INamedEntity) fragment).getName());
                        if (restored instanceof DialogFragment) {
                            setUpListeners((DialogFragment) restored);
                        } else {
                            dismiss();
                        }
                    }, exception -> dismiss()));
                    return;
                }
                dismiss();
            }
        });
    }

    private void dismiss() {
        synchronized (lock) {
            activePair = null;
            showDialog();
        }
    }
}
