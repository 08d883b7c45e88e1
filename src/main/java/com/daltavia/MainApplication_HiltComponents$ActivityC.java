/*
 * Declares the activity-scoped Dagger Hilt component as an abstract class that has no body and
 * only lists the interfaces it implements. Each *_GeneratedInjector interface lets this component
 * inject one activity type. The entry-point interfaces expose the default view-model factories and
 * a builder for the fragment component, which opens fragment scopes beneath each activity.
 */
package com.daltavia;

import com.daltavia.pvsdk.KycActivity_GeneratedInjector;
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity_GeneratedInjector;
import com.valdano.hurdleui.view.BaseHurdleActivity_GeneratedInjector;
import com.valdano.rn.permissions.ui.PermissionActivity_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The activities listed here, and only these, can receive injected fields from this component.
 */
public abstract class MainApplication_HiltComponents$ActivityC implements
        DeeplinkHandlerActivity_GeneratedInjector,
        KycActivity_GeneratedInjector,
        MainActivity_GeneratedInjector,
        ReactMicroAppActivity_GeneratedInjector,
        BaseHurdleActivity_GeneratedInjector,
        PermissionActivity_GeneratedInjector,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent {
}
