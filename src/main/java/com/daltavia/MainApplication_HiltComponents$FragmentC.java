/*
 * Declares the fragment-scoped Hilt component, which the activity component's fragment-builder
 * entry point builds. Its injector interfaces let it fill dialogs, hurdle screens and camera
 * fragments from several packages. Through FragmentEntryPoint it also gives those fragments the
 * default view-model factories.
 */
package com.daltavia;

import com.daltavia.biometric.ui.PasswordDialogFragment_GeneratedInjector;
import com.daltavia.biometric.ui.UnlockDialogFragment_GeneratedInjector;
import com.valdano.codepush.react.ui.fragment.AppBlockerDialogFragment_GeneratedInjector;
import com.valdano.hurdleui.view.AckHurdleFragment_GeneratedInjector;
import com.valdano.hurdleui.view.OtpHurdleFragment_GeneratedInjector;
import com.valdano.pv.core.liveness.ui.PVLivenessFragment_GeneratedInjector;
import com.valdano.pv.core.ui.fragment.PVSelfieFragment_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Each injector interface listed here is one fragment type this component can inject, so a new
 * injected fragment must appear in this list.
 */
public abstract class MainApplication_HiltComponents$FragmentC implements
        PasswordDialogFragment_GeneratedInjector,
        UnlockDialogFragment_GeneratedInjector,
        AppBlockerDialogFragment_GeneratedInjector,
        AckHurdleFragment_GeneratedInjector,
        OtpHurdleFragment_GeneratedInjector,
        PVLivenessFragment_GeneratedInjector,
        PVSelfieFragment_GeneratedInjector,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent {
}
