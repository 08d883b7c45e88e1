/*
 * Builds the view model for each section widget from one shared set of dependencies: the section's
 * component data, the field data factory and, for some widgets, the Gson instance or the section
 * action handler. create tests the requested class against each widget view model in a fixed
 * order, constructs the first match with the arguments its constructor expects, and hands any
 * class it does not list to the base factory. Each listed branch builds a fresh instance, and
 * nothing beyond the constructor arguments is kept between calls.
 */
package com.valdano.pv.core.component

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.pv.core.contract.PVWidgetContract
import com.valdano.pv.core.widget.actionWidget.PVActionWidgetVM
import com.valdano.pv.core.widget.addressList.PVAddressListWidgetVM
import com.valdano.pv.core.widget.alertBar.AlertBarVM
import com.valdano.pv.core.widget.audioWidget.AudioWidgetVM
import com.valdano.pv.core.widget.cardCheckbox.CardCheckboxVM
import com.valdano.pv.core.widget.cardInfoBadge.CardInfoBadgeVM
import com.valdano.pv.core.widget.docVerifyWidget.DocVerifyWidgetVM
import com.valdano.pv.core.widget.documentForm.DocumentFormVM
import com.valdano.pv.core.widget.documentFormV2.DocumentFormV2VM
import com.valdano.pv.core.widget.eventRuleButtonWidget.PVButtonWithEventWidgetVM
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchVM
import com.valdano.pv.core.widget.fullScreenTransientWidget.PVTransientWidgetVM
import com.valdano.pv.core.widget.iconActionWidget.IconActionWidgetVM
import com.valdano.pv.core.widget.infoList.InfoListWidgetVM
import com.valdano.pv.core.widget.itemListWithFormInput.PVItemListWithFormInputVM
import com.valdano.pv.core.widget.loadClientWidget.LoadClientWidgetVM
import com.valdano.pv.core.widget.lottieWidget.LottieWidgetVM
import com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetVM
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM
import com.valdano.pv.core.widget.notificationWidget.PVNotificationWidgetVM
import com.valdano.pv.core.widget.popupButton.PopupButtonVM
import com.valdano.pv.core.widget.productList.ProductListVM
import com.valdano.pv.core.widget.searchablelist.SearchableListVM
import com.valdano.pv.core.widget.summaryWidget.SummaryWidgetVm
import com.valdano.pv.core.widget.tncWebViewWidget.TncWebViewVM
import obsavex.BaseFieldDataFactory
import obsavex.BaseViewModelFactory

/**
 * The component data, Gson and field data factory are kept as private properties so create can
 * pass them into the widget view models. The same values also go to the base factory, so the view
 * models it builds draw on the same section data.
 */
class PVViewModelFactory(
    private val sectionComponentData: SectionComponentData,
    sectionActionHandler: SectionActionHandler,
    private val gson: Gson,
    private val fieldDataFactory: BaseFieldDataFactory,
    pvWidgetContract : PVWidgetContract?
) : BaseViewModelFactory(sectionComponentData, sectionActionHandler, gson, fieldDataFactory) {
    /**
     * Branches are tested top to bottom and the first true one wins.
     * modelClass.isAssignableFrom(X) is true when X is modelClass or one of its subtypes. A
     * request for AlertBarVM matches the first branch. A request for a broader supertype such as
     * ViewModel would also match that first branch. If a widget class that subclasses a listed one
     * is added above its parent, requests for the parent would return the subclass.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The whole when result is cast to T without a check. This holds because each branch
        // builds the class it tested, which is the requested class or a subtype of it.
        return when {
            // Most widgets need only the component data and the field data factory, passed in that
            // order.
            modelClass.isAssignableFrom(AlertBarVM::class.java) -> AlertBarVM(
                sectionComponentData, fieldDataFactory
            )
            modelClass.isAssignableFrom(DocVerifyWidgetVM::class.java) -> DocVerifyWidgetVM(
                sectionComponentData, fieldDataFactory
            )
            modelClass.isAssignableFrom(MediaUploadWidgetVM::class.java) -> MediaUploadWidgetVM(
                sectionComponentData, fieldDataFactory
            )
            modelClass.isAssignableFrom(ProductListVM::class.java) -> ProductListVM(
                sectionComponentData, fieldDataFactory
            )
            modelClass.isAssignableFrom(SearchableListVM::class.java) -> SearchableListVM(
                sectionComponentData, fieldDataFactory
            )
            // MediaWidgetVM also receives gson, placed after the field data factory.
            modelClass.isAssignableFrom(MediaWidgetVM::class.java) -> MediaWidgetVM(
                sectionComponentData, fieldDataFactory, gson
            )
            modelClass.isAssignableFrom(CardCheckboxVM::class.java) -> CardCheckboxVM(
                sectionComponentData, fieldDataFactory
            )
            modelClass.isAssignableFrom(CardInfoBadgeVM::class.java) -> CardInfoBadgeVM(
                sectionComponentData, fieldDataFactory
            )
            modelClass.isAssignableFrom(IconActionWidgetVM::class.java) -> IconActionWidgetVM(
                sectionComponentData, fieldDataFactory
            )
            modelClass.isAssignableFrom(PopupButtonVM::class.java) -> PopupButtonVM(sectionComponentData, fieldDataFactory)
            // AudioWidgetVM takes gson before the field data factory, unlike MediaWidgetVM.
            // Argument order differs from one constructor to the next and must be matched per
            // widget.
            modelClass.isAssignableFrom(AudioWidgetVM::class.java) -> AudioWidgetVM(
                sectionComponentData, gson, fieldDataFactory, sectionActionHandler
            )
            // This widget and the other branches that take three arguments with the action handler
            // last can use the section action handler as well as the data.
            modelClass.isAssignableFrom(InfoListWidgetVM::class.java) -> InfoListWidgetVM(
                sectionComponentData, fieldDataFactory, sectionActionHandler
            )
            modelClass.isAssignableFrom(SummaryWidgetVm::class.java) -> SummaryWidgetVm(
                sectionComponentData,fieldDataFactory,sectionActionHandler
            )
            modelClass.isAssignableFrom(LottieWidgetVM::class.java) -> LottieWidgetVM(sectionComponentData, fieldDataFactory)
            modelClass.isAssignableFrom(PVActionWidgetVM::class.java) -> PVActionWidgetVM(sectionComponentData,fieldDataFactory)
            modelClass.isAssignableFrom(DocumentFormVM::class.java) -> DocumentFormVM(
                sectionComponentData, fieldDataFactory, sectionActionHandler
            )
            modelClass.isAssignableFrom(DocumentFormV2VM::class.java) -> DocumentFormV2VM(
                sectionComponentData, fieldDataFactory, sectionActionHandler
            )
            // LoadClientWidgetVM is given null for its third parameter, so this factory supplies
            // no value there.
            modelClass.isAssignableFrom(LoadClientWidgetVM::class.java) -> LoadClientWidgetVM(
                sectionComponentData, fieldDataFactory, null
            )
            modelClass.isAssignableFrom(TncWebViewVM::class.java) -> TncWebViewVM(sectionComponentData,fieldDataFactory)
            modelClass.isAssignableFrom(FullScreenSearchVM::class.java) -> FullScreenSearchVM(
                sectionComponentData, fieldDataFactory, sectionActionHandler
            )
            modelClass.isAssignableFrom(PVAddressListWidgetVM::class.java) -> PVAddressListWidgetVM(sectionComponentData,fieldDataFactory)
            modelClass.isAssignableFrom(PVButtonWithEventWidgetVM::class.java) -> PVButtonWithEventWidgetVM(sectionComponentData,fieldDataFactory)
            modelClass.isAssignableFrom(PVNotificationWidgetVM::class.java) -> PVNotificationWidgetVM(sectionComponentData,fieldDataFactory)
            modelClass.isAssignableFrom(PVItemListWithFormInputVM::class.java) -> PVItemListWithFormInputVM(sectionComponentData,fieldDataFactory,sectionActionHandler)
            // Any class none of these branches match, whether a view model outside this list or an
            // unrelated type, goes to super.create with the same class. Its handling of such
            // classes then decides the result.
            modelClass.isAssignableFrom(PVTransientWidgetVM::class.java) -> PVTransientWidgetVM(sectionComponentData,fieldDataFactory,sectionActionHandler)
            else -> super.create(modelClass)
        } as T
    }
}
