/*
 * Wires one form section together. The constructor first creates a SectionViewModel from the
 * workflow name and the data, action, loader and popup collaborators. It then creates a
 * SectionView bound to that view model, the component and the container view. Callers then call
 * init once, which starts the view model before the view; the two getters hand the pair to the
 * host.
 */
package com.valdano.base.section;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.valdano.base.section.action.ActionManager;
import com.valdano.base.section.action.ShadowWidgetActionHandler;
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler;
import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.actions.popupData.visitor.PopupDataVisitor;
import com.valdano.base.section.repository.ISectionRepository;
import com.valdano.base.section.utils.FieldPaddingRegistry;
import com.valdano.base.section.viewFactory.SubmitLoaderFactory;
import com.valdano.base.widget.Component;

import java.util.HashMap;
import java.util.Map;

import obsavex.viewmodel.BaseComponentVM;

public class Section {

    /**
     * Built second, because its constructor takes the finished view model as an argument.
     */
    private SectionView sectionView;
    private SectionViewModel sectionViewModel;

    /**
     * Package-private; SectionBuilder.build calls it after filling in defaults for the live data,
     * the padding registry and the action manager, so those three arrive non-null from there.
     */
    Section(Context context,
            Component<SectionComponentData, Pair<View, BaseComponentVM>> component,
            ViewGroup containerView,
            LifecycleOwner lifecycleOwner,
            String workFlow,
            boolean forceInflate,
            ISectionRepository sectionRepository,
            Map<String, NativeComponentVMHandler<?, ?>> ncVMHandlerMap,
            SectionActionHandler sectionActionHandler,
            ShadowWidgetActionHandler shadowWidgetActionHandler,
            SectionLiveData sectionLiveData,
            FieldPaddingRegistry fieldPaddingRegistry,
            ActionManager actionManager,
            HashMap<String, MutableLiveData> mutableLiveDataMap,
            SubmitLoaderFactory sectionSubmitLoaderFactory,
            PopupDataVisitor popupDataVisitor) {
        // The view model must exist first because SectionView's constructor needs it; forceInflate
        // carries the builder's forceInit flag.
        sectionViewModel = new SectionViewModel(context, workFlow, forceInflate, sectionRepository, sectionActionHandler, shadowWidgetActionHandler, sectionLiveData, actionManager, mutableLiveDataMap, sectionSubmitLoaderFactory, popupDataVisitor);
        sectionView = new SectionView(context, component, containerView, lifecycleOwner, sectionViewModel, ncVMHandlerMap, fieldPaddingRegistry);
    }

    public void init() {
        // The view model's init runs before the view's, so the view, which already holds a
        // reference to it, finds it initialized.
        sectionViewModel.init();
        sectionView.init();
    }

    public SectionViewModel getSectionViewModel() {
        return sectionViewModel;
    }

    public SectionView getSectionView() {
        return sectionView;
    }

}
