/*
 * Declares the view-model-scoped Hilt component, whose ViewModelFactoriesEntryPoint supplies
 * factories for injected view models.
 */
package com.daltavia;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class MainApplication_HiltComponents$ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
