/*
 * Backs a disclaimer widget whose visibility follows its component data and rule results, and
 * which is marked valid as soon as it is built. Each link in the disclaimer text gets its own
 * ClickableSpan from getClickableSpan. Tapping a link sends an analytics event through
 * sectionActionHandler and posts the URL to openTermsAndCondition for an observer to open.
 * populateDefault and resortToDefaultValues take visibility from the data's visible flag,
 * onRuleSatisfied takes it from a BaseResult, and each then calls checkValidity.
 */
package obsavex.viewmodel

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valdano.base.section.model.DisclaimerWidgetComponentData
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.util.NativeAnalyticsUtil

class DisclaimerWidgetVM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory,
                         val sectionActionHandler: SectionActionHandler) : BaseComponentVM(sectionComponentData, fieldDataFactory){

    /**
     * Carries the URL of the tapped link, and postValue lets it be set from any thread.
     */
    val openTermsAndCondition = MutableLiveData<String>()
    /**
     * Returns null because the widget has no value of its own for rules to react to.
     */
    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>>? {
        return null
    }

    init {
        valid.value = true
    }

    val disclaimerWidgetData: DisclaimerWidgetComponentData
        get() = sectionComponentData as DisclaimerWidgetComponentData

    fun getClickableSpan(url: String?): ClickableSpan {
        return object : ClickableSpan() {

            override fun updateDrawState(ds: TextPaint) {
                // Keeps the platform link colour but turns off the underline that ClickableSpan
                // draws by default.
                ds.color = ds.linkColor
                ds.isUnderlineText = false;
            }

            override fun onClick(textView: View) {
                NativeAnalyticsUtil.sendDisclaimerUrlTappedEvent(url).apply {
                    // The helper returns a pair of event name and parameters, and the parameters
                    // are cast to HashMap to match sendAnalyticsEvent.
                    sectionActionHandler.sendAnalyticsEvent(first, second as HashMap<String, Any>)
                }
                openTermsAndCondition.postValue(url);
            }

        }
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        // A null visible flag leaves hidden as it was.
        disclaimerWidgetData.visible?.let {
            hidden.setValue(!it)
        }
        checkValidity();
    }

    override fun populateDefault() {
        disclaimerWidgetData.visible?.let {
            hidden.setValue(!it)
        }
        checkValidity();
    }

    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        if (result is BaseResult) {
            result.visible?.let {
                hidden.setValue(!it)
            }
        }
        checkValidity()
    }
}
