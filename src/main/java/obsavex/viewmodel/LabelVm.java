/*
 * View model for a read-only text component whose text and visibility come from LabelComponentData
 * and can be overridden by rule results. init marks it valid at once, and populateDefault and
 * resortToDefaultValues set the text from the component data. onRuleSatisfied applies a
 * BaseResult's visibility and non-empty label. getRuleEmittingLiveData returns null, but an
 * observer for emitted values is still handed out. Taps are forwarded as actions to the
 * component's handler or reported as an analytics event.
 */
package obsavex.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.valdano.base.section.model.LabelComponentData;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.actions.BaseSectionAction;
import com.valdano.base.section.model.rules.result.BaseResult;
import com.valdano.base.section.model.rules.result.Result;

import java.util.HashMap;
import java.util.List;

import obsavex.BaseFieldDataFactory;
import obsavex.ruleEngine.RuleEmittingObject;

public class LabelVm extends BaseComponentVM {
    private LabelComponentData labelComponentData;
    /**
     * Handed out by getEmittedValueObserver; each value it observes is passed to
     * onChangeInEmitterValue.
     */
    private Observer<RuleEmittingObject> decisionObserver = this::onChangeInEmitterValue;
    private MutableLiveData<String> label = new MutableLiveData<>();

    public LabelVm(SectionComponentData sectionComponentData, BaseFieldDataFactory baseFieldDataFactory) {
        super(sectionComponentData, baseFieldDataFactory);
        this.labelComponentData = (LabelComponentData) sectionComponentData;
    }

    @Override
    public void init() {
        super.init();
        checkValidity();
    }

    @Override
    public void checkValidity() {
        // A label holds no user input, so validity is fixed at true whatever its state.
        valid.setValue(true);
    }

    @Override
    public LiveData<RuleEmittingObject> getRuleEmittingLiveData() {
        return null;
    }

    @Override
    public void populateDefault() {
        label.setValue(labelComponentData.getLabel());
    }

    @Override
    public Observer getEmittedValueObserver() {
        return decisionObserver;
    }

    @Override
    public void resortToDefaultValues(RuleEmittingObject ruleEmittingObject) {
        // Restores both configured visibility and configured text, undoing any earlier rule
        // overrides.
        hidden.setValue(!labelComponentData.getVisible());
        label.setValue(labelComponentData.getLabel());
    }

    @Override
    public void onRuleSatisfied(Result result, RuleEmittingObject emittingObject) {
        BaseResult baseResult = (BaseResult) result;
        // A null visibility in the result leaves the current hidden state untouched.
        if (baseResult.getVisible() != null) {
            hidden.setValue(!baseResult.getVisible());
        }

        // A null or empty label in the result keeps the current text rather than blanking it.
        if (!TextUtils.isEmpty(baseResult.getLabel())) {
            label.setValue(baseResult.getLabel());
        }
    }

    public void performAction(BaseSectionAction action) {
        // When no action handler is configured, the action is silently dropped.
        if (labelComponentData.getActionHandler() != null) {
            labelComponentData.getActionHandler().handleAction(action, null);
        }
    }


    public List<String> getEffects() {
        return labelComponentData.getEffects();
    }


    public LabelComponentData getLabelComponentData() {
        return labelComponentData;
    }

    public void sendEvent(String data) {
        // The event carries the tapped text under "clicked_text" together with the component's
        // field data type.
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("clicked_text", data);
        eventData.put("FIELD_DATA_TYPE", getLabelComponentData().getFieldDataType());
        sendAnalyticsEvent("FS_INS_RICH_LABEL_TAPPED", eventData);
    }

    public LiveData<String> getLabel() {
        return label;
    }
}
