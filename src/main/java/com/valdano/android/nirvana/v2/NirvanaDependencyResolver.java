/*
 * Bundles the collaborators Nirvana code needs (device info, analytics, task scheduling, language
 * settings, configuration and contract) into one object so they can be passed around together.
 * Every field is final and set once in the constructor, and most are exposed through plain getters
 * that return the stored instance unchanged.
 */
package com.valdano.android.nirvana.v2;

import androidx.annotation.NonNull;

import com.valdano.android.nirvana.v2.contracts.IAnalyticsManager;
import com.valdano.android.nirvana.v2.contracts.IDeviceInfoProvider;
import com.valdano.android.nirvana.v2.contracts.ILanguageConfig;
import com.valdano.android.nirvana.v2.contracts.INirvanaContract;
import com.valdano.android.nirvana.v2.contracts.NirvanaConfig;
import com.valdano.taskmanager.api.TaskManager;

public class NirvanaDependencyResolver {
    private final ILanguageConfig languageConfig;

    private final NirvanaConfig nirvanaConfig;

    private final TaskManager taskManager;

    private final INirvanaContract nirvanaContract;

    private final IAnalyticsManager analyticsManager;

    private final IDeviceInfoProvider deviceInfoProvider;

    public NirvanaDependencyResolver(@NonNull IDeviceInfoProvider deviceInfoProvider,
                                     @NonNull IAnalyticsManager analyticsManager,
                                     @NonNull TaskManager taskManager,
                                     @NonNull ILanguageConfig languageConfig,
                                     @NonNull NirvanaConfig nirvanaConfig,
                                     @NonNull INirvanaContract nirvanaContract) {
        this.deviceInfoProvider = deviceInfoProvider;
        this.analyticsManager = analyticsManager;
        this.taskManager = taskManager;
        this.languageConfig = languageConfig;
        this.nirvanaConfig = nirvanaConfig;
        this.nirvanaContract = nirvanaContract;
    }

    @NonNull
    public IAnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    @NonNull
    public TaskManager getTaskManager() {
        return taskManager;
    }

    @NonNull
    public IDeviceInfoProvider getDeviceInfoProvider() {
        return deviceInfoProvider;
    }

    @NonNull
    public NirvanaConfig getNirvanaConfig() {
        return nirvanaConfig;
    }

    @NonNull
    public INirvanaContract getNirvanaContract() {
        return nirvanaContract;
    }

}
