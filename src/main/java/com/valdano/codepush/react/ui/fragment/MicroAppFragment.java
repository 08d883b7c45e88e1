/*
 * Base fragment for micro apps that connects activity-scoped view models and runs a kill switch
 * check once the app's package info is known. onAttach reads the config from microAppObjectFactory
 * and gets the shared NirvanaViewModel, so init and the getters depend on it having run. When the
 * view is created, the package info is requested. With it, a runnable is passed to
 * applyOrientationChanges, and that runnable calls onApplicationPackageInfoResolved, which starts
 * the kill switch check.
 */
package com.valdano.codepush.react.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.valdano.android.nirvana.v2.NirvanaObjectFactory;
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo;
import com.valdano.codepush.react.Config;
import com.valdano.codepush.react.MicroAppConfig;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.viewmodels.MicroAppKillSwitchDialogViewModel;
import com.valdano.codepush.react.ui.viewmodels.NirvanaViewModel;
import com.valdano.plugin.framework.ui.BaseFragment;

/**
 * MicroAppFragment extends BaseFragment and contains all nirvana related helpers used by micro app fragments
 *
 */
@Keep
public class MicroAppFragment extends BaseFragment {

    public static final String TAG = "MicroAppFragment";

    private Config config;

    /**
     * Package-private so it can be set from outside this class; onAttach dereferences it, so it
     * must be set before attach.
     */
    MicroAppObjectFactory microAppObjectFactory;

    NirvanaObjectFactory nirvanaObjectFactory;

    private MicroAppKillSwitchDialogViewModel microAppKillSwitchDialogViewModel;

    /**
     * Reset to the wall-clock time in milliseconds at every onResume, before super.onResume runs.
     */
    protected long systemLoadTime;

    private NirvanaViewModel nirvanaViewModel;

    private MicroAppConfig microAppConfig;

    /**
     * Stores the micro app config, prepares the nirvana view model with it and sends the app clicked event.
     *
     * @param microAppConfig config of the micro app
     */
    protected void init(MicroAppConfig microAppConfig) {
        // Uses nirvanaViewModel, which is null until onAttach, so init must be called after the
        // fragment is attached.
        this.microAppConfig = microAppConfig;
        nirvanaViewModel.prepareNirvanaViewModel(microAppConfig);
        nirvanaViewModel.sendAppClickedEvent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        config = microAppObjectFactory.getConfig();
        // Scoped to the activity, so fragments in the same activity get the same NirvanaViewModel
        // instance.
        nirvanaViewModel = new ViewModelProvider(requireActivity()).get(NirvanaViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViewModels();
    }

    /**
     * Initialise required view models for the fragment.
     */
    private void setUpViewModels() {
        getApplicationPackageInfo();
        microAppKillSwitchDialogViewModel = new ViewModelProvider(requireActivity()).get(MicroAppKillSwitchDialogViewModel.class);
    }

    @Override
    public void onResume() {
        systemLoadTime = System.currentTimeMillis();
        super.onResume();
    }

    private void getApplicationPackageInfo() {
        nirvanaViewModel.getApplicationPackage((applicationPackageInfo, pluginManager) -> {
            // The runnable is handed to applyOrientationChanges, which decides when
            // onApplicationPackageInfoResolved runs.
            Runnable r = () -> onApplicationPackageInfoResolved(applicationPackageInfo);
            getPluginManager(pm -> getNirvanaViewModel().applyOrientationChanges(applicationPackageInfo, pm, r));
        });
    }

    /**
     * Subclasses may override this; an override that does not call super also skips the kill
     * switch check.
     */
    protected void onApplicationPackageInfoResolved(@NonNull ApplicationPackageInfo applicationPackageInfo) {
        getPluginManager(pm -> microAppKillSwitchDialogViewModel.callKillSwitch(applicationPackageInfo,
                microAppObjectFactory, nirvanaObjectFactory, pm));
    }

    protected final @NonNull
    MicroAppObjectFactory getMicroAppObjectFactory() {
        return microAppObjectFactory;
    }

    protected final @NonNull
    NirvanaObjectFactory getNirvanaObjectFactory() {
        return nirvanaObjectFactory;
    }

    protected final @NonNull
    NirvanaViewModel getNirvanaViewModel() {
        return nirvanaViewModel;
    }

    /**
     * Returns what init stored; before init it is null.
     */
    protected final @NonNull
    MicroAppConfig getMicroAppConfig() {
        return microAppConfig;
    }

    protected final @NonNull
    Config getConfig() {
        return config;
    }
}
