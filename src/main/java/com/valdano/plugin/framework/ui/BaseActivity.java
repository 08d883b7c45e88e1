package com.valdano.plugin.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentTransaction;

import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.plugin.framework.injection.components.PluginObjectFactoryComponent;
import com.valdano.plugin.framework.plugins.PluginManager;

/**
 * The activity that hosts plugins. Like BaseFragment it takes the plugin manager from the shared
 * BaseViewModel, so the activity and its fragments have one manager, which survives
 * configuration changes; the manager gets this activity while it is alive, and its results.
 */
public class BaseActivity extends AppCompatActivity {

    private PluginManager pluginManager;

    PluginObjectFactory pluginObjectFactory;

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        PluginObjectFactoryComponent.Initializer.init().inject(this);
        super.onCreate(savedInstanceState);
        BaseViewModel baseViewModel = this.pluginObjectFactory.getViewModelProvider(this)
                .get(BaseViewModel.class);
        this.pluginManager = baseViewModel.getPluginManager(this.pluginObjectFactory);
        this.pluginManager.attach(this);
    }

    public void getPluginManager(@NonNull final Consumer<PluginManager> onPluginManager) {
        if (this.pluginManager != null) {
            onPluginManager.accept(this.pluginManager);
        }
    }

    /**
     * Hands the caller a fragment transaction and commits what it added.
     */
    public void hostFragment(@NonNull final Consumer<FragmentTransaction> transactionConsumer) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transactionConsumer.accept(transaction);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hands the caller the activity's content view.
     */
    public void getRootView(@NonNull final Consumer<ViewGroup> action) {
        action.accept(findViewById(android.R.id.content));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPluginManager(manager -> manager.onActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getPluginManager(manager -> manager.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        getPluginManager(manager -> manager.onKeyUp(keyCode, event, this));
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        getPluginManager(manager -> manager.detach(this));
        super.onDestroy();
    }
}
