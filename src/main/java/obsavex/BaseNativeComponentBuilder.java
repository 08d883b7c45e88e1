/*
 * Collects the dependencies and the type-to-parser map that a native component needs. The
 * constructor registers a fixed default set of parsers first. Callers may then register more
 * parsers and set the handler, Gson, parent, field data factory and style applicator factory
 * through chained setters. Each parser is keyed by its getType() value, and a type can be
 * registered only once, so a custom parser cannot replace a default one for the same type.
 */
package obsavex;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.valdano.base.section.model.SectionActionHandler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import obsavex.parser.CurrencyQuickSelectParser;
import obsavex.parser.DateParser;
import obsavex.parser.DateV2Parser;
import obsavex.parser.DisclaimerWidgetParser;
import obsavex.parser.DocumentNumberFieldParser;
import obsavex.parser.DropDownParser;
import obsavex.parser.DropdownV2Parser;
import obsavex.parser.ErrorParser;
import obsavex.parser.FormParser;
import obsavex.parser.FormV2Parser;
import obsavex.parser.GenericImageParser;
import obsavex.parser.LinearProgressBarParser;
import obsavex.parser.MultiButtonFlowWidgetParser;
import obsavex.parser.MultiButtonV3Parser;
import obsavex.parser.MultiLinkCheckBoxWidgetParser;
import obsavex.parser.ProgressTimelineParser;
import obsavex.parser.RadioButtonParser;
import obsavex.parser.RadioButtonV2Parser;
import obsavex.parser.RichCheckboxParser;
import obsavex.parser.RichLabelParser;
import obsavex.parser.SelectionInformationWithButtonParser;
import obsavex.parser.StyleLabelParser;
import obsavex.parser.ViewParser;
import obsavex.style.contract.IWidgetStyleApplicatorFactory;

@SuppressWarnings("unused")
public class BaseNativeComponentBuilder {

    /**
     * Registers 22 parsers, one call each. Because the map is a LinkedHashMap, the order of these
     * calls becomes the iteration order of parsers.
     */
    private static final Component DEFAULT_COMPONENT = factory -> {
        factory.register(RichLabelParser.getInstance());
        factory.register(ErrorParser.getInstance());
        factory.register(DisclaimerWidgetParser.getInstance());
        factory.register(DateParser.getInstance());
        factory.register(FormParser.getInstance());
        factory.register(StyleLabelParser.getInstance());
        factory.register(GenericImageParser.getInstance());
        factory.register(LinearProgressBarParser.getInstance());
        factory.register(DropDownParser.getInstance());
        factory.register(RichCheckboxParser.getInstance());
        factory.register(MultiLinkCheckBoxWidgetParser.getInstance());
        factory.register(RadioButtonParser.getInstance());
        factory.register(RadioButtonV2Parser.getInstance());
        factory.register(ProgressTimelineParser.getInstance());
        factory.register(MultiButtonFlowWidgetParser.getInstance());
        factory.register(MultiButtonV3Parser.getInstance());
        factory.register(DateV2Parser.getInstance());
        factory.register(DropdownV2Parser.getInstance());
        factory.register(FormV2Parser.getInstance());
        factory.register(DocumentNumberFieldParser.getInstance());
        factory.register(CurrencyQuickSelectParser.getInstance());
        factory.register(SelectionInformationWithButtonParser.getInstance());
    };

    protected SectionActionHandler sectionActionHandler;
    protected BaseFieldDataFactory fieldDataFactory;
    protected Gson gson;
    protected ViewGroup parent;
    protected IWidgetStyleApplicatorFactory widgetStyleApplicatorFactory;
    /**
     * Keyed by ViewParser.getType(). Insertion order is kept, so the defaults come first, followed
     * by later registrations in call order.
     */
    protected Map<String, ViewParser> parsers = new LinkedHashMap<>();

    /**
     * These two have no setters, so they stay as given to the constructor.
     */
    private LifecycleOwner lifecycleOwner;
    private Context context;

    public BaseNativeComponentBuilder(LifecycleOwner lifecycleOwner, Context context) {
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        // This runs in the constructor, so every builder starts with the defaults, and a later
        // register call for any of those types throws.
        DEFAULT_COMPONENT.registerWith(this);
    }

    /**
     * Throws IllegalStateException on a duplicate type, such as a second parser whose getType()
     * equals a default's. A null type passes the containsKey check, then fails with
     * NullPointerException in requireNonNull before the map changes.
     */
    public BaseNativeComponentBuilder register(@NonNull ViewParser parser) {
        String type = parser.getType();
        if (parsers.containsKey(type)) {
            throw new IllegalStateException(type + " is already registered");
        }
        parsers.put(Objects.requireNonNull(parser.getType()), parser);
        return this;
    }

    /**
     * Each setter only stores its value and returns this for chaining. None checks for null, and a
     * later call overwrites an earlier one.
     */
    public BaseNativeComponentBuilder setSectionActionHandler(SectionActionHandler sectionActionHandler) {
        this.sectionActionHandler = sectionActionHandler;
        return this;
    }

    public BaseNativeComponentBuilder setGson(Gson gson) {
        this.gson = gson;
        return this;
    }

    public BaseNativeComponentBuilder setParent(ViewGroup parent) {
        this.parent = parent;
        return this;
    }


    public BaseNativeComponentBuilder setFieldDataFactory(BaseFieldDataFactory fieldDataFactory) {
        this.fieldDataFactory = fieldDataFactory;
        return this;
    }

    public BaseNativeComponentBuilder setWidgetStyleApplicatorFactory(IWidgetStyleApplicatorFactory widgetStyleApplicatorFactory) {
        this.widgetStyleApplicatorFactory = widgetStyleApplicatorFactory;
        return this;
    }

    public BaseNativeComponent build() {
        throw null;
    }

    /**
     * Groups a set of register calls into one object. DEFAULT_COMPONENT is such a group, and the
     * constructor applies it.
     */
    public interface Component {
        void registerWith(BaseNativeComponentBuilder factory);
    }
}
