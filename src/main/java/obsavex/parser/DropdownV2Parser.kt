/*
 * Builds and wires the Android view for DROPDOWN_V2 components. createView inflates the layout,
 * binds a DropDownV2VM and subscribes to its LiveData streams. Each stream drives its own UI
 * update: field data goes back into the VM, placeholder and error messages restyle the input, a
 * non-null option list opens a bottom sheet, and tooltip data shows a tooltip anchored at the info
 * icon. A choice made in the bottom sheet returns to the VM through onItemSelected and then
 * executeOnSelectAction. One shared parser instance is exposed through the companion object.
 */
package obsavex.parser

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdano.base.section.model.DropdownComponentData
import com.valdano.base.section.model.ViewTooltipComponentData
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.fieldData.StringFieldData
import com.valdano.base.ui.helper.DividerItemDecoration
import obsavex.R
import obsavex.databinding.NcBottomListBinding
import obsavex.databinding.NcTooltipViewWidgetBinding
import obsavex.databinding.WidgetDropdownV2Binding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.view.BottomSheetAdapter
import obsavex.view.tooltipView.TooltipView
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.DropDownV2VM
import obsavex.viewmodel.TooltipViewVM

class DropdownV2Parser : ViewParser<DropDownV2VM, WidgetDropdownV2Binding>() {

    /**
     * Type key that links this parser to the component data it renders.
     */
    override fun getType(): String = "DROPDOWN_V2"

    override fun createView(context: Context,
                            vm: DropDownV2VM,
                            parent: ViewGroup?,
                            lifecycleOwner: LifecycleOwner,
                            styleApplicator: BaseWidgetStyleApplicator<WidgetDropdownV2Binding, DropDownV2VM>): Pair<View, BaseComponentVM>? {
        // The layout is inflated without attaching to parent, so the caller places the returned
        // view. Setting the lifecycle owner lets LiveData expressions in the layout follow that
        // owner's lifecycle.
        val viewDataBinding = DataBindingUtil.inflate<WidgetDropdownV2Binding>(LayoutInflater.from(context), R.layout.widget_dropdown_v2, parent, false)
        viewDataBinding.lifecycleOwner = lifecycleOwner
        // init runs before setData, so the first bind reads state that is already set up.
        vm.init()
        viewDataBinding.setData(vm)

        // Each emitted field value goes through updateView, which hands its string value to the
        // VM.
        vm.fieldDataMutableLiveData.observe(lifecycleOwner) { fieldData ->
            updateView(fieldData, context, vm, viewDataBinding)
        }

        vm.placeholderTextML.observe(lifecycleOwner) { hint: String? -> viewDataBinding.anchor.setHint(hint) }

        // A null emission is ignored. Each non-null list opens a new bottom sheet.
        vm.showDropdown.observe(lifecycleOwner) { values ->
            values?.let { showSpinner(it, vm, context) }

        }
        // A non-empty message puts the input into error mode, hides the helper text and turns the
        // title red. A null or empty message goes to setHelperText, which undoes those changes.
        vm.errorMessage.observe(lifecycleOwner) { errorMessage ->
            if (!TextUtils.isEmpty(errorMessage)) {
                viewDataBinding.inputParent.isErrorEnabled = true
                viewDataBinding.inputParent.isHelperTextEnabled = false
                viewDataBinding.inputParent.error = errorMessage
                viewDataBinding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.colorTextError))
            } else {
                setHelperText(vm, viewDataBinding)
            }
        }
        // Only the info icon image is loaded here, from the theme-based URL given by the section
        // action handler. Nothing loads if infoAction or its imageUrl is null.
        vm.dropdownV2ComponentData.infoAction?.let {
            val data = it
            data.imageUrl?.let { imageUrl ->
                Glide.with(context).load(vm.sectionActionHandler.getThemeBasedUrl(imageUrl))
                        .into(viewDataBinding.ivInfo)
            }
        }
        // Each emission of tooltip data builds and shows a fresh tooltip on the info icon.
        vm.tooltipInfoData.observe(lifecycleOwner) {
            handleInfoButtonClick(viewDataBinding, it)
        }
        // The styled view is paired with the same VM, so the caller keeps the view and its state
        // together.
        return Pair<View, BaseComponentVM>(styleApplicator.applyStyle(viewDataBinding, vm), vm)
    }

    /**
     * Clears error mode and restores the primary title color. Helper text is turned on only when
     * hintText is non-empty; otherwise it stays disabled from the error branch.
     */
    private fun setHelperText(vm: DropDownV2VM,
                              viewDataBinding: WidgetDropdownV2Binding) {
        viewDataBinding.inputParent.isErrorEnabled = false
        viewDataBinding.tvTitle.setTextColor(ContextCompat.getColor(viewDataBinding.root.context,
                R.color.colorTextPrimary))

        if (!TextUtils.isEmpty(vm.dropdownComponentData.hintText)) {
            viewDataBinding.inputParent.isHelperTextEnabled = true
            viewDataBinding.inputParent.helperText = vm.dropdownComponentData.hintText
        }
    }

    private fun handleInfoButtonClick(
            viewDataBinding: WidgetDropdownV2Binding, viewTooltipComponentData: ViewTooltipComponentData
    ) {
        setUpToolTip(viewDataBinding, viewTooltipComponentData)
    }

    /**
     * Builds the tooltip for the info icon from the given data and shows it at once.
     */
    private fun setUpToolTip(
            viewDataBinding: WidgetDropdownV2Binding, viewTooltipComponentData: ViewTooltipComponentData
    ) {
        val inflate = DataBindingUtil.inflate<NcTooltipViewWidgetBinding>(LayoutInflater.from(viewDataBinding.root.context),
                R.layout.nc_tooltip_view_widget, null, false)
        inflate.vm = TooltipViewVM(viewTooltipComponentData)
        val toolTipView = getToolTipView(viewDataBinding.root.context, viewDataBinding.ivInfo, viewTooltipComponentData)
        toolTipView.show()
    }

    /**
     * Get ToolTipView
     *
     * @return get a ToolTipView instance
     */
    private fun getToolTipView(context: Context, view: View, viewTooltipComponentData: ViewTooltipComponentData): TooltipView {
        val tooltipBinding = DataBindingUtil.inflate<NcTooltipViewWidgetBinding>(LayoutInflater.from(context),
                R.layout.nc_tooltip_view_widget, null, false)
        tooltipBinding.vm = TooltipViewVM(viewTooltipComponentData)
        // autoHide is true only when timer is non-null and not 0. For example, a null or 0 timer
        // leaves the tooltip up until it is clicked, while a timer of 3000 turns on auto hide and
        // passes 3000 along.
        val autoHide = viewTooltipComponentData.timer != null && (viewTooltipComponentData.timer == null || viewTooltipComponentData.timer != 0L)
        val spaceMargin4 = context.resources.getDimensionPixelOffset(R.dimen.default_space_4)
        val spaceMargin48 = context.resources.getDimensionPixelOffset(R.dimen.default_space_22)
        val spaceMargin10 = context.resources.getDimensionPixelOffset(R.dimen.default_space_10)
        val spaceMargin12 = context.resources.getDimensionPixelOffset(R.dimen.default_space_12)
        val defaultRounderMargin = context.resources.getDimensionPixelOffset(R.dimen.default_space_12)
        // The tooltip is anchored on the given view, hides on click and is placed by the
        // component's direction. It uses equal left and right margins and a fade animation built
        // with 100L.
        return TooltipView.Companion.on(view)
                .customView(tooltipBinding)
                .dataBinding(tooltipBinding)
                .arrowHeight(spaceMargin12)
                .distanceWithView(spaceMargin4)
                .arrowWidth(spaceMargin10)
                .clickToHide(true)
                .autoHide(autoHide, viewTooltipComponentData.timer)
                .corner(defaultRounderMargin)
                .applyShadow(true)
                .position(viewTooltipComponentData.direction)
                .margin(spaceMargin48, 0, spaceMargin48, 0)
                .animation(TooltipView.FadeTooltipAnimation(100L))
    }

    /**
     * The cast expects every field value for this component to be a StringFieldData; any other
     * type throws ClassCastException.
     */
    override fun updateView(fieldData: FieldData, context: Context, vm: DropDownV2VM, viewDataBinding: ViewDataBinding) {
        val stringFieldData = fieldData as StringFieldData
        vm.onValueChange(stringFieldData.value)
    }

    /**
     * Builds a new bottom sheet for each call. The currently selected code is passed to the
     * adapter, so the list knows which option is chosen.
     */
    private fun showSpinner(values: List<DropdownComponentData.Value>, dropDownVM: DropDownV2VM, context: Context) {
        val bottomSheetDialog = BottomSheetDialog(context, R.style.TranslucentBottomSheetDialog)
        val viewDataBinding = DataBindingUtil.bind<NcBottomListBinding>(LayoutInflater.from(context).inflate(R.layout.nc_bottom_list, null))
        // If binding the inflated list layout yields null, no sheet is shown.
        if (viewDataBinding == null) return
        viewDataBinding.ivClose.setOnClickListener { bottomSheetDialog.dismiss() }
        viewDataBinding.tvHeadline.text = dropDownVM.dropdownComponentData.title

        // The description row is made visible only when a description exists; otherwise it keeps
        // the layout's default visibility.
        dropDownVM.dropdownComponentData.description?.let {
            viewDataBinding.description.visibility = View.VISIBLE
            viewDataBinding.description.text = dropDownVM.dropdownComponentData.description
        }

        val verticalLayoutManager = LinearLayoutManager(context)
        viewDataBinding.rvBottomSheet.setLayoutManager(verticalLayoutManager)
        val dividerItemDecoration = DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider), false, false, 0f, 0f)
        val listner = object : BottomSheetAdapter.ClickCallback {
            // The VM records the selection first, the sheet is closed, and then the on-select
            // action runs with the chosen value.
            override fun onClick(position: Int, value: DropdownComponentData.Value?) {
                dropDownVM.onItemSelected(position)
                bottomSheetDialog.dismiss()
                dropDownVM.executeOnSelectAction(value)
            }
        }
        val bottomSheetAdapter = BottomSheetAdapter(values, dropDownVM.selectedItemCode.get(), listner)
        viewDataBinding.rvBottomSheet.setAdapter(bottomSheetAdapter)
        viewDataBinding.rvBottomSheet.addItemDecoration(dividerItemDecoration)

        bottomSheetDialog.setContentView(viewDataBinding.getRoot())
        bottomSheetDialog.show()
    }

    companion object {

        /**
         * A single instance, created eagerly, is shared by every caller of getInstance. The parser
         * holds no per-view fields, and each createView call keeps its own VM and binding in its
         * observers.
         */
        private val instance = DropdownV2Parser()

        @JvmStatic
        fun getInstance(): DropdownV2Parser {
            return instance
        }
    }
}
