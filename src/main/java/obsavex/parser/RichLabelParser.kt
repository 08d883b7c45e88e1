/*
 * Builds the rich label widget from a LabelVm. createView inflates the layout and initialises the
 * view model, then wires up the label and title. It then applies the effect tokens and the style
 * applicator, and returns the styled view paired with the view model. The label text stays live
 * through an observer tied to the lifecycle owner, while title styling and effects are applied
 * once, at creation. A tap on a link inside the label runs a mapped action or a web-view action,
 * and every tap is also reported as an event.
 */
package obsavex.parser

import android.content.Context
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

import com.valdano.base.section.model.actions.OpenWebViewAction

import obsavex.R
import obsavex.databinding.NcRichLabelBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.style.typography.TypographyFactory
import obsavex.util.NCUtils
import obsavex.util.handleUrlSpanClicks
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.LabelVm

class RichLabelParser : ViewParser<LabelVm, ViewDataBinding>() {

    /**
     * Type string set on the OpenWebViewAction built for links that have no mapped action.
     */
    private val OPEN_WEB_VIEW = "OPEN_WEB_VIEW"

    override fun createView(
            context: Context,
            vm: LabelVm,
            parent: ViewGroup?,
            lifecycleOwner: LifecycleOwner,
            styleApplicator: BaseWidgetStyleApplicator<ViewDataBinding, LabelVm>): Pair<View, BaseComponentVM>? {
        val viewDataBinding =
                DataBindingUtil.inflate<NcRichLabelBinding>(
                        LayoutInflater.from(context), R.layout.nc_rich_label, null, false)
        viewDataBinding.lifecycleOwner = lifecycleOwner
        // vm.init() is called before initView, so the label observer and the title styling are set
        // up on an initialised model.
        vm.init()
        initView(viewDataBinding, vm, lifecycleOwner)
        // Effects run after initView, so their gravity and text sizes override the layout
        // defaults. The style applicator runs last, and the view it returns is the one handed
        // back.
        applyUiEffect(vm.effects, viewDataBinding)
        return Pair<View, BaseComponentVM>(styleApplicator.applyStyle(viewDataBinding, vm), vm)
    }

    private fun initView(viewDataBinding: NcRichLabelBinding, vm: LabelVm, lifecycleOwner: LifecycleOwner) {
        viewDataBinding.data = vm
        // Fires on each label change. Null hides the text view with GONE, so it takes no space.
        // Any other value re-renders the spannable and installs the click handler again.
        vm.label.observe(lifecycleOwner, {
            if (it == null) {
                viewDataBinding.labelTV.visibility = View.GONE
            } else {
                viewDataBinding.labelTV.visibility = View.VISIBLE
                viewDataBinding.labelTV.text = NCUtils.getSpannable(it)
                // A clicked link runs its mapped action if there is one, otherwise it opens in a web view
                viewDataBinding.labelTV.handleUrlSpanClicks {data ->
                    vm.labelComponentData.actionMap?.get(data)?.let { action ->
                        vm.performAction(action)
                    } ?: run {
                        openWebView(data, vm)
                    }
                    // The event is sent for every tap, after either the mapped action or the
                    // web-view fallback has run.
                    vm.sendEvent(data)
                }
            }
        })
        val sectionComponentData = vm.labelComponentData
        // Title styling is applied once here rather than in the observer, and any attribute left
        // null keeps the layout's default.
        sectionComponentData.titleStyle?.let { titleStyle ->
            val textView = viewDataBinding.tvTitle
            titleStyle.textTint?.let { textColor ->
                textView.setTextColor(NCUtils.getTint(textView.context, textColor))
            }
            titleStyle.alignment?.let { alignment ->
                textView.gravity = NCUtils.getAlignment(alignment)
            }
            titleStyle.textStyle?.let { textStyle ->
                TextViewCompat.setTextAppearance(textView, TypographyFactory().get(textStyle))
            }
        }
    }


    internal fun openWebView(webUrl: String?, vm: LabelVm) {
        val action = OpenWebViewAction()
        action.type = OPEN_WEB_VIEW
        action.url = webUrl
        vm.performAction(action)
    }

    private fun applyUiEffect(effects: List<String>?, binding: NcRichLabelBinding) {
        if (effects == null) {
            return
        }
        // Tokens apply in list order, so later ones win: ["SMALL", "LARGE"] leaves the size at 20,
        // and ["RIGHT_ALIGNED", "CENTER_ALIGNED"] ends centred. Unrecognised tokens are ignored.
        for (token in effects) {
            if (token == "RIGHT_ALIGNED") {
                binding.llLabelField.gravity = Gravity.END
            }
            if (token == "CENTER_ALIGNED") {
                binding.llLabelField.gravity = Gravity.CENTER
            }
            if (token == "SMALL") {
                // A plain float passed to textSize is taken in sp, so these sizes scale with the
                // user's font setting.
                binding.labelTV.textSize = 14f
            }
            if (token == "MEDIUM") {
                binding.labelTV.textSize = 16f
            }
            if (token == "LARGE") {
                binding.labelTV.textSize = 20f
            }
            if (token == "EXTRA_LARGE") {
                binding.labelTV.textSize = 22f
            }
        }
    }

    override fun getType(): String {
        return "RICH_LABEL"
    }

    companion object {
        /**
         * Each access builds a new parser, so no instance is shared.
         */
        @JvmStatic
        val instance: RichLabelParser
            get() = RichLabelParser()
    }

}
