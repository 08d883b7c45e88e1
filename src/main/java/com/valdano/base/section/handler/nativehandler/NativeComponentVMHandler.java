/*
 * Base for handlers that attach section-level behaviour to one kind of component view model,
 * keeping the lifecycle owner that subclasses observe with.
 */
package com.valdano.base.section.handler.nativehandler;

import androidx.lifecycle.LifecycleOwner;

import com.valdano.base.section.SectionViewModel;

import obsavex.viewmodel.BaseComponentVM;

public abstract class NativeComponentVMHandler<T extends BaseComponentVM, S extends SectionViewModel> {

    protected LifecycleOwner lifecycleOwner;

    protected NativeComponentVMHandler(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public abstract void handleVM(T baseComponentVM, S sectionViewModel);

    /**
     * Default does nothing; subclasses may override it.
     */
    public void onBackPress(T baseComponentVM, String fieldLabel) {
        // no-op
    }
}
