/*
 * Collects the collaborators a Section needs through chained setters and then builds it. The
 * constructor applies the default module, which installs a ComponentRepositoryImpl and the three
 * move-to-section action handlers. registerComponentFactory then adds each factory both to the
 * name map and to that repository. build fills in any missing live data, padding registry or
 * action manager, registers the handler map on the action manager, and passes everything to the
 * Section constructor. Setters may be called in any order, but a default ActionManager only sees a
 * workflow type set before build.
 */
package com.valdano.base.section;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.valdano.base.section.action.ActionManager;
import com.valdano.base.section.action.IActionHandler;
import com.valdano.base.section.action.ShadowWidgetActionHandler;
import com.valdano.base.section.action.impl.MoveToSectionActionHandler;
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler;
import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.actions.popupData.visitor.PopupDataVisitor;
import com.valdano.base.section.repository.ISectionRepository;
import com.valdano.base.section.utils.FieldPaddingRegistry;
import com.valdano.base.section.viewFactory.SubmitLoaderFactory;
import com.valdano.base.widget.Component;
import com.valdano.base.widget.ComponentFactory;
import com.valdano.base.widget.ComponentRepositoryImpl;
import com.valdano.base.widget.IComponentRepository;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import obsavex.viewmodel.BaseComponentVM;

public class SectionBuilder {

    private IComponentRepository componentRepository;
    /**
     * Keyed by factory name and insertion-ordered; it is consulted only to reject a second factory
     * with the same name.
     */
    private Map<String, ComponentFactory> componentFactories = new LinkedHashMap<>();
    private ViewGroup containerView;
    private String workflowType;
    private Context context;
    private LifecycleOwner lifecycleOwner;
    private boolean forceInit;
    private ISectionRepository sectionRepository;
    private Map<String, NativeComponentVMHandler<?, ?>> ncVMHandlerMap;
    private ShadowWidgetActionHandler shadowWidgetActionHandler;
    private SectionActionHandler sectionActionHandler;
    private SubmitLoaderFactory sectionSubmitLoaderFactory;
    private SectionLiveData sectionLiveData;
    private FieldPaddingRegistry fieldPaddingRegistry;
    private ActionManager actionManager;
    /**
     * Maps an action type key to its handler; filled by the default module and handed to the
     * action manager on each build.
     */
    private HashMap<String, IActionHandler> actionHandlerMap = new HashMap<>();
    /**
     * Passed to the section view model; registerLiveDataMap replaces this empty map outright
     * rather than merging into it.
     */
    private HashMap<String, MutableLiveData> actionLiveDataMap = new HashMap<>();
    private PopupDataVisitor popupDataVisitor;

    /**
     * Runs from the constructor, so componentRepository is non-null before any factory is
     * registered. Each of the three keys gets its own MoveToSectionActionHandler instance.
     */
    private static final Module DEFAULT_MODULE = sectionBuilder -> {
        sectionBuilder.componentRepository = new ComponentRepositoryImpl();

        sectionBuilder.actionHandlerMap.put("MOVE_TO_SECTION", new MoveToSectionActionHandler());
        sectionBuilder.actionHandlerMap.put("SECTION_REFRESH", new MoveToSectionActionHandler());
        sectionBuilder.actionHandlerMap.put("MOVE_TO_SECTION_AND_CLEAR_BACK_STACK", new MoveToSectionActionHandler());

    };

    /**
     * A hook that can write a builder's private fields; the only module applied in this class is
     * the default one.
     */
    public interface Module {
        void registerWith(SectionBuilder sectionBuilder);
    }

    public SectionBuilder() {
        DEFAULT_MODULE.registerWith(this);
    }

    /**
     * A duplicate name throws IllegalStateException before anything is stored, so a rejected
     * factory reaches neither the map nor the repository. A factory whose name is null skips the
     * duplicate check and then fails with NullPointerException at requireNonNull, also before
     * being stored.
     */
    public SectionBuilder registerComponentFactory(ComponentFactory componentFactory) {
        String name = componentFactory.getName();
        if (name != null && componentFactories.containsKey(name)) {
            throw new IllegalStateException(name + " is already registered.");
        }
        this.componentFactories.put(Objects.requireNonNull(componentFactory.getName()), componentFactory);
        componentRepository.add(componentFactory);
        return this;
    }

    /**
     * Defaults created here are kept in the builder's fields, so a second build reuses the same
     * SectionLiveData, FieldPaddingRegistry and ActionManager. Each build still wraps the shared
     * component repository in a fresh Component.
     */
    public Section build() {
        final Component<SectionComponentData, Pair<View, BaseComponentVM>> component = new Component<>(componentRepository);
        if (sectionLiveData == null) {
            sectionLiveData = new SectionLiveData();
        }
        if (fieldPaddingRegistry == null) {
            fieldPaddingRegistry = new FieldPaddingRegistry();
        }
        if (actionManager == null) {
            // The default manager captures workflowType as it is at this moment; a later
            // workFlowType call does not reach it.
            actionManager = new ActionManager(this.workflowType);
        }
        // Runs on every build, for a default manager and for one supplied through
        // registerActionManager alike.
        actionManager.register(actionHandlerMap);
        return new Section(context, component, containerView, lifecycleOwner, workflowType, forceInit, sectionRepository, ncVMHandlerMap, sectionActionHandler, shadowWidgetActionHandler, sectionLiveData, fieldPaddingRegistry, actionManager, actionLiveDataMap, sectionSubmitLoaderFactory, popupDataVisitor);
    }

    public SectionBuilder registerFieldPaddingRegistry(FieldPaddingRegistry fieldPaddingRegistry) {
        this.fieldPaddingRegistry = fieldPaddingRegistry;
        return this;
    }

    /**
     * The supplied map becomes the one passed to the section view model; the empty default is
     * dropped.
     */
    public SectionBuilder registerLiveDataMap(HashMap<String, MutableLiveData> mutableLiveDataMap) {
        this.actionLiveDataMap = mutableLiveDataMap;
        return this;
    }

    public SectionBuilder registerActionManager(ActionManager actionManager) {
        this.actionManager = actionManager;
        return this;
    }

    public SectionBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SectionBuilder lifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        return this;
    }

    public SectionBuilder sectionLiveData(SectionLiveData sectionLiveData) {
        this.sectionLiveData = sectionLiveData;
        return this;
    }

    public SectionBuilder workFlowType(String workFlow) {
        this.workflowType = workFlow;
        return this;
    }

    /**
     * Reaches the section view model as its forceInflate argument.
     */
    public SectionBuilder forceInit(boolean forceInit) {
        this.forceInit = forceInit;
        return this;
    }

    public SectionBuilder sectionRepository(ISectionRepository sectionRepository) {
        this.sectionRepository = sectionRepository;
        return this;
    }

    public SectionBuilder ncVMHandlerMap(Map<String, NativeComponentVMHandler<?, ?>> ncVMHandlerMap) {
        this.ncVMHandlerMap = ncVMHandlerMap;
        return this;
    }

    public SectionBuilder shadowWidgetActionHandler(ShadowWidgetActionHandler shadowWidgetActionHandler) {
        this.shadowWidgetActionHandler = shadowWidgetActionHandler;
        return this;
    }

    public SectionBuilder sectionActionHandler(SectionActionHandler sectionActionHandler) {
        this.sectionActionHandler = sectionActionHandler;
        return this;
    }

    public SectionBuilder sectionSubmitLoaderFactory(SubmitLoaderFactory sectionSubmitLoaderFactory) {
        this.sectionSubmitLoaderFactory = sectionSubmitLoaderFactory;
        return this;
    }

    public SectionBuilder registerPopupDataVisitor(PopupDataVisitor popupDataVisitor) {
        this.popupDataVisitor = popupDataVisitor;
        return this;
    }
}
