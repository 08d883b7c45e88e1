/*
 * Bundles the dependencies shared by native components: a parser map keyed by component type, the
 * lifecycle owner, context, parent view group, action handler, Gson, field data factory and style
 * applicator factory. The constructor only stores them. The @NonNull annotation on parsers adds no
 * runtime check, and every field is protected so subclasses can use it.
 */
package obsavex;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.base.section.model.SectionComponentData;

import java.util.Map;

import obsavex.parser.ViewParser;
import obsavex.style.contract.IWidgetStyleApplicatorFactory;
import obsavex.viewmodel.BaseComponentVM;

public class BaseNativeComponent {

    protected LifecycleOwner lifecycleOwner;
    /**
     * The reference passed in is stored as it is, so later changes made through that map are seen
     * here.
     */
    protected Map<String, ViewParser> parsers;
    protected Context context;
    protected ViewGroup parent;
    protected SectionActionHandler sectionActionHandler;
    protected Gson gson;
    protected BaseFieldDataFactory fieldDataFactory;
    protected IWidgetStyleApplicatorFactory widgetStyleApplicatorFactory;

    public BaseNativeComponent(
            @NonNull Map<String, ViewParser> parsers,
            LifecycleOwner lifecycleOwner,
            Context context,
            ViewGroup parent,
            SectionActionHandler sectionActionHandler,
            Gson gson,
            BaseFieldDataFactory fieldDataFactory,
            IWidgetStyleApplicatorFactory widgetStyleApplicatorFactory) {
        this.lifecycleOwner = lifecycleOwner;
        this.parsers = parsers;
        this.context = context;
        this.parent = parent;
        this.sectionActionHandler = sectionActionHandler;
        this.gson = gson;
        this.fieldDataFactory = fieldDataFactory;
        this.widgetStyleApplicatorFactory = widgetStyleApplicatorFactory;
    }

    public Pair<View, BaseComponentVM> get(SectionComponentData component) {
        throw null;
    }

    public boolean has(String componentType) {
        throw null;
    }

}
