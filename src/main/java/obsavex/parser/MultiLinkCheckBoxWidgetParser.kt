/*
 * Builds the checkbox widget with linked title, subtitle and description text for a
 * MultiLinkCheckBoxWidgetVm, choosing one of two data-bound layouts based on checkbox alignment.
 * createView inflates the chosen layout, binds the VM, calls vm.init, fills the three text views
 * with link-clickable spannable text and wires the checkbox click to the VM. Field data arriving
 * through fieldDataMutableLiveData goes to updateView, which pushes a BooleanFieldData value into
 * vm.onValueChange. Only one of the two bindings is ever created, so the private getters find each
 * child view by trying the normal binding first and then the reversed one.
 */
package obsavex.parser

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

import com.valdano.base.section.model.ExpandableProperties
import com.valdano.base.section.model.request.fieldData.BooleanFieldData
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.ui.view.expendableTextView.ExpandableTextView

import kotlin.jvm.JvmStatic

import obsavex.R
import obsavex.databinding.NcMultiLinkCheckboxBinding
import obsavex.databinding.NcMultiLinkCheckboxReverseBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.MultiLinkCheckBoxWidgetVm

/**
 * The binding type is declared as the general ViewDataBinding so that either layout binding can be
 * passed to updateView and the style applicator.
 */
class MultiLinkCheckBoxWidgetParser : ViewParser<MultiLinkCheckBoxWidgetVm, ViewDataBinding>() {

    override fun createView(
        context: Context,
        vm: MultiLinkCheckBoxWidgetVm,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<ViewDataBinding, MultiLinkCheckBoxWidgetVm>
    ): Pair<View, BaseComponentVM>? {
        // Only one of these two locals gets assigned, depending on alignment, and the other stays
        // null for the whole call; every getter below depends on that.
        var ncMultiLinkCheckboxBinding: NcMultiLinkCheckboxBinding? = null
        var ncMultiLinkCheckboxReverseBinding: NcMultiLinkCheckboxReverseBinding? = null

        // Right-aligned checkboxes use the reversed layout
        if (vm.richCheckBoxMultiSelectComponentData.checkboxAlignment == "RIGHT") {
            // Passing the parent with attachToRoot false lets the layout params resolve against
            // the parent while leaving attachment to whoever receives the returned view.
            ncMultiLinkCheckboxReverseBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.nc_multi_link_checkbox_reverse,
                parent, false
            )
            ncMultiLinkCheckboxReverseBinding?.lifecycleOwner = lifecycleOwner
            ncMultiLinkCheckboxReverseBinding?.setVm(vm)
        } else {
            ncMultiLinkCheckboxBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.nc_multi_link_checkbox,
                parent, false
            )
            ncMultiLinkCheckboxBinding?.lifecycleOwner = lifecycleOwner
            ncMultiLinkCheckboxBinding?.setVm(vm)
        }

        // Called after the binding holds the VM and before the observer and text setup below read
        // VM state.
        vm.init()

        // Each field-data emission re-runs updateView with whichever binding was inflated, for as
        // long as lifecycleOwner is active.
        vm.fieldDataMutableLiveData.observe(lifecycleOwner, {
            updateView(it!!, context, vm, getNonNullBinding(ncMultiLinkCheckboxBinding, ncMultiLinkCheckboxReverseBinding)!!);
        })

        // Text is applied only when the view exists and the text is non-null; a null text leaves
        // the view at its layout visibility, while an empty spannable hides it through
        // setDescriptiveTextData.
        getDescriptionTextView(ncMultiLinkCheckboxBinding, ncMultiLinkCheckboxReverseBinding)?.let { descriptionTextView ->
            vm.richCheckBoxMultiSelectComponentData?.description?.let { descriptionText ->
                setDescriptiveTextData(
                    descriptionTextView,
                    vm.getSpannableStringBuilderForDescriptive(descriptionText),
                    vm.richCheckBoxMultiSelectComponentData?.expandable,
                    vm.richCheckBoxMultiSelectComponentData?.expandableProperties
                )
            }
        }

        getSubtitleView(ncMultiLinkCheckboxBinding, ncMultiLinkCheckboxReverseBinding)?.let { subtitleTextView ->
            vm.richCheckBoxMultiSelectComponentData?.subtitle?.let { subtitle ->
                setDescriptiveTextData(
                    subtitleTextView,
                    vm.getSpannableStringBuilderForDescriptive(subtitle),
                    vm.richCheckBoxMultiSelectComponentData?.expandable,
                    vm.richCheckBoxMultiSelectComponentData?.expandableProperties
                )
            }
        }

        getTitleView(ncMultiLinkCheckboxBinding, ncMultiLinkCheckboxReverseBinding)?.let { titleTextView ->
            vm.richCheckBoxMultiSelectComponentData?.title?.let { title ->
                setDescriptiveTextData(
                    titleTextView,
                    vm.getSpannableStringBuilderForDescriptive(title),
                    vm.richCheckBoxMultiSelectComponentData?.expandable,
                    vm.richCheckBoxMultiSelectComponentData?.expandableProperties
                )
            }
        }

        // The new value is the inverse of the stored isChecked, so null counts as unchecked: null
        // or false sends onValueChange(true), and true sends onValueChange(false).
        getCheckBoxButton(ncMultiLinkCheckboxBinding, ncMultiLinkCheckboxReverseBinding)?.let { btn ->
            btn.setOnClickListener {
                vm.onValueChange(vm.richCheckBoxMultiSelectComponentData?.isChecked != true)
                // isChecked is read again after onValueChange for the log event, and nothing is
                // logged when it is null.
                vm.richCheckBoxMultiSelectComponentData?.isChecked?.let { checkedStatus ->
                    vm.logMultiLinkCheckboxClickEvent(
                        checkedStatus
                    )
                }
            }
        }

        // applyStyle receives whichever binding was inflated, and its returned view becomes the
        // first element of the pair with the VM as the second.
        return Pair<View, BaseComponentVM>(
            styleApplicator.applyStyle(
                getNonNullBinding(ncMultiLinkCheckboxBinding, ncMultiLinkCheckboxReverseBinding)!!,
                vm
            ), vm
        )
    }

    /**
     * Non-empty text is shown with LinkMovementMethod so clickable spans in the builder respond to
     * taps, and empty text hides the view with GONE.
     */
    private fun setDescriptiveTextData(
        descriptionTextView: ExpandableTextView,
        spannableStringBuilder: SpannableStringBuilder,
        expandable: Boolean?,
        expandableProperties: ExpandableProperties?
    ) {
        if(spannableStringBuilder.isNotEmpty()) {
            descriptionTextView.visibility = View.VISIBLE
            descriptionTextView.text = spannableStringBuilder
            descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            // Because expandable is nullable, only an explicit true turns on collapsing;
            // expandableProperties may still be null, and then each of the three setters receives
            // null.
            if (expandable == true) {
                descriptionTextView.setExpandableText(spannableStringBuilder)
                descriptionTextView.viewMoreText(expandableProperties?.collapsedActionText)
                descriptionTextView.viewLessText(expandableProperties?.expandedActionText)
                descriptionTextView.maxCollapsedLines(expandableProperties?.numberOfLines)
            }
        }else {
            descriptionTextView.visibility = View.GONE
        }
    }

    /**
     * Runs the base update first; only a BooleanFieldData then feeds its isValue into
     * onValueChange, and other FieldData types stop after the base call.
     */
    override fun updateView(
        fieldData: FieldData,
        context: Context,
        vm: MultiLinkCheckBoxWidgetVm,
        viewDataBinding: ViewDataBinding
    ) {
        super.updateView(fieldData, context, vm, viewDataBinding)
        (fieldData as? BooleanFieldData)?.let {
            vm.onValueChange(it.isValue)
        }
    }

    override fun getType(): String = "RICH_CHECKBOX_WITH_MULTI_LINK"

    /**
     * getInstance creates a new parser on every call rather than returning a shared one.
     */
    companion object {
        @JvmStatic
        fun getInstance(): MultiLinkCheckBoxWidgetParser {
            return MultiLinkCheckBoxWidgetParser()
        }
    }

    /**
     * The normal binding wins when both are set; the result is null only if neither was inflated.
     */
    private fun getNonNullBinding(
        ncMultiLinkCheckboxBinding: NcMultiLinkCheckboxBinding?,
        ncMultiLinkCheckboxReverseBinding: NcMultiLinkCheckboxReverseBinding?
    ): ViewDataBinding? =
        ncMultiLinkCheckboxBinding ?: ncMultiLinkCheckboxReverseBinding

    /**
     * Uses the same normal-first fallback for the checkbox child, and the three text-view getters
     * below follow the same pattern.
     */
    private fun getCheckBoxButton(
        ncMultiLinkCheckboxBinding: NcMultiLinkCheckboxBinding?,
        ncMultiLinkCheckboxReverseBinding: NcMultiLinkCheckboxReverseBinding?
    ): CheckBox? {
        return ncMultiLinkCheckboxBinding?.checkbox ?: ncMultiLinkCheckboxReverseBinding?.checkbox
    }

    private fun getDescriptionTextView(
        ncMultiLinkCheckboxBinding: NcMultiLinkCheckboxBinding?,
        ncMultiLinkCheckboxReverseBinding: NcMultiLinkCheckboxReverseBinding?
    ): ExpandableTextView? {
        return ncMultiLinkCheckboxBinding?.descriptionTextView ?: ncMultiLinkCheckboxReverseBinding?.descriptionTextView
    }

    private fun getSubtitleView(
        ncMultiLinkCheckboxBinding: NcMultiLinkCheckboxBinding?,
        ncMultiLinkCheckboxReverseBinding: NcMultiLinkCheckboxReverseBinding?
    ): ExpandableTextView? {
        return ncMultiLinkCheckboxBinding?.subtitleTextView ?: ncMultiLinkCheckboxReverseBinding?.subtitleTextView
    }

    private fun getTitleView(
        ncMultiLinkCheckboxBinding: NcMultiLinkCheckboxBinding?,
        ncMultiLinkCheckboxReverseBinding: NcMultiLinkCheckboxReverseBinding?
    ): ExpandableTextView? {
        return ncMultiLinkCheckboxBinding?.titleTextView ?: ncMultiLinkCheckboxReverseBinding?.titleTextView
    }
}
