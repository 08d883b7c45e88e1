/*
 * Declares the application-wide Hilt component, which is the root of the scope chain. It injects
 * MainApplication and several broadcast receivers, and it exposes entry points through which the
 * CRM, FOS, code-push, kernel, PV and RN code pulls dependencies. Its
 * ActivityRetainedComponentBuilder entry point opens the activity-retained component, and that
 * component in turn builds activity and fragment components.
 */
package com.daltavia;

import com.daltavia.call.receiver.OutgoingCallReceiver_GeneratedInjector;
import com.daltavia.crm.di.CrmEntryPoint;
import com.daltavia.di.FosEntryPoint;
import com.valdano.centraldataprovider.hilt.CentralDataProviderComponent;
import com.valdano.codepush.di.CodePushEntryPoint;
import com.valdano.ncore.injection.KernelEntryPoint;
import com.valdano.pv.core.PVInitializations;
import com.valdano.rn.analytics.core.di.RNAnalyticsEntryPoint;
import com.valdano.rn.chimera.di.RNChimeraEntryPoint;
import com.valdano.rn.crm.core.NotificationDismissBroadcastReceiver_GeneratedInjector;
import com.valdano.rn.crm.core.NotificationsSettingsChangeReceiver_GeneratedInjector;
import com.valdano.rn.crm.di.RNCrmEntryPoint;
import com.valdano.rn.permissions.di.RNPermissionsEntryPoint;
import com.valdano.rn.permissions.di.RNPermissionsInternalEntryPoint;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Only the accessor methods of an interface listed here can be called on the singleton component,
 * so removing one breaks every caller that looks it up as an entry point.
 */
public abstract class MainApplication_HiltComponents$SingletonC implements MainApplication_GeneratedInjector,
    OutgoingCallReceiver_GeneratedInjector,
    CrmEntryPoint,
    FosEntryPoint,
    CentralDataProviderComponent,
    CodePushEntryPoint,
    KernelEntryPoint,
    PVInitializations.PVNetworkConfigInterface,
    PVInitializations.PVInterceptorLibraryInitializerInterface,
    RNAnalyticsEntryPoint,
    RNChimeraEntryPoint,
    NotificationDismissBroadcastReceiver_GeneratedInjector,
    NotificationsSettingsChangeReceiver_GeneratedInjector,
    RNCrmEntryPoint,
    RNPermissionsInternalEntryPoint,
    RNPermissionsEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    GeneratedComponent {
}
