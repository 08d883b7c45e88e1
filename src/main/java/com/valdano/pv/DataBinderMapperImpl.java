/*
 * Maps this module's layout resources to their data binding classes for the AndroidX data binding
 * framework. A static SparseIntArray turns each R.layout id into a dense local number from 1 to
 * 68. getDataBinder uses that number to pick one of two switch helpers, checks the root view's tag
 * against the expected "layout/<name>_0" string, and constructs the matching binding class.
 * getLayoutId goes the other way, from such a tag string back to the R.layout id, through a
 * HashMap built lazily on first use. collectDependencies returns the mappers of six other modules,
 * and a layout id this module does not register yields null rather than an exception.
 */
package com.valdano.pv;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.databinding.ActivityPvWebViewBindingImpl;
import com.valdano.pv.databinding.FragmentCropImageViewBindingImpl;
import com.valdano.pv.databinding.FragmentCropImageViewDialogBindingImpl;
import com.valdano.pv.databinding.FragmentPvLivenessBindingImpl;
import com.valdano.pv.databinding.FragmentPvSelfieBindingImpl;
import com.valdano.pv.databinding.FragmentPvStatusBindingImpl;
import com.valdano.pv.databinding.FragmentWebSdkBindingImpl;
import com.valdano.pv.databinding.FullPageSearchBindingImpl;
import com.valdano.pv.databinding.FullPageSearchWidgetDialogBindingImpl;
import com.valdano.pv.databinding.ItemDocumentSelectionBindingImpl;
import com.valdano.pv.databinding.ItemInfoBindingImpl;
import com.valdano.pv.databinding.ItemKycSummaryStepBindingImpl;
import com.valdano.pv.databinding.ItemPlaceholderBindingImpl;
import com.valdano.pv.databinding.LayoutLivenessLoaderBindingImpl;
import com.valdano.pv.databinding.LottieSubmitLoaderBindingImpl;
import com.valdano.pv.databinding.MediaUploadWidgetBindingImpl;
import com.valdano.pv.databinding.NcAddANewProductBindingImpl;
import com.valdano.pv.databinding.NcAddNewAddressBindingImpl;
import com.valdano.pv.databinding.NcAddressListItemBindingImpl;
import com.valdano.pv.databinding.NcAlertBarBindingImpl;
import com.valdano.pv.databinding.NcAudioWidgetBindingImpl;
import com.valdano.pv.databinding.NcCardCheckboxBindingImpl;
import com.valdano.pv.databinding.NcCardInfoBadgeBindingImpl;
import com.valdano.pv.databinding.NcConfirmationV3BottomSheetBindingImpl;
import com.valdano.pv.databinding.NcDialogBindingImpl;
import com.valdano.pv.databinding.NcDocVerifyListItemBindingImpl;
import com.valdano.pv.databinding.NcDocVerifyWidgetBindingImpl;
import com.valdano.pv.databinding.NcDrawSignatureWidgetBindingImpl;
import com.valdano.pv.databinding.NcIconActionWidgetBindingImpl;
import com.valdano.pv.databinding.NcInfoListBottomSheetBindingImpl;
import com.valdano.pv.databinding.NcInfoListHeaderItemBindingImpl;
import com.valdano.pv.databinding.NcInfoListItemBindingImpl;
import com.valdano.pv.databinding.NcItemListRowBindingImpl;
import com.valdano.pv.databinding.NcKycSummaryWidgetBindingImpl;
import com.valdano.pv.databinding.NcLottieBindingImpl;
import com.valdano.pv.databinding.NcMediaWidgetBindingImpl;
import com.valdano.pv.databinding.NcPopupButtonBindingImpl;
import com.valdano.pv.databinding.NcPopupButtonV2BindingImpl;
import com.valdano.pv.databinding.NcProductListBindingImpl;
import com.valdano.pv.databinding.NcProductListItemBindingImpl;
import com.valdano.pv.databinding.NcProductListRefreshBindingImpl;
import com.valdano.pv.databinding.NcSearchableListBindingImpl;
import com.valdano.pv.databinding.OtpHurdleBottomsheetBindingImpl;
import com.valdano.pv.databinding.PhonepeVerifiedContainerFragmentBindingImpl;
import com.valdano.pv.databinding.PhonepeVerifiedImageCaptureActivityBindingImpl;
import com.valdano.pv.databinding.PhonepeVerifiedMediaViewerActivityBindingImpl;
import com.valdano.pv.databinding.PhonepeVerifiedRedirectionActivityBindingImpl;
import com.valdano.pv.databinding.PhonepeVerifiedSectionFragmentBindingImpl;
import com.valdano.pv.databinding.PhonepeVerifiedSignatureCaptureActivityBindingImpl;
import com.valdano.pv.databinding.PhonepeVerifiedToolbarBindingImpl;
import com.valdano.pv.databinding.PvBottomsheetDocumentPasswordBindingImpl;
import com.valdano.pv.databinding.PvFragmentProgressDialogBindingImpl;
import com.valdano.pv.databinding.PvImagePickerLayoutBindingImpl;
import com.valdano.pv.databinding.PvItemPlaceholderFileBindingImpl;
import com.valdano.pv.databinding.PvItemWithFormInputBindingImpl;
import com.valdano.pv.databinding.PvItemWithFormInputListBindingImpl;
import com.valdano.pv.databinding.PvNcActionWidgetBindingImpl;
import com.valdano.pv.databinding.PvNcAddressListBindingImpl;
import com.valdano.pv.databinding.PvNcButtonEventWidgetBindingImpl;
import com.valdano.pv.databinding.PvNcMediaWidgetV2BindingImpl;
import com.valdano.pv.databinding.PvNcTransientWidgetBindingImpl;
import com.valdano.pv.databinding.PvNotificationWidgetBindingImpl;
import com.valdano.pv.databinding.PvViewLottieBindingImpl;
import com.valdano.pv.databinding.TnCWebviewBindingImpl;
import com.valdano.pv.databinding.WidgetDocumentFormBindingImpl;
import com.valdano.pv.databinding.WidgetDocumentFormV2BindingImpl;
import com.valdano.pv.databinding.WidgetInfoListBindingImpl;
import com.valdano.pv.databinding.WidgetLoadClientBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All lookup state lives in static tables filled once in class initializers, and the class
 * declares no instance fields, so every instance behaves identically. Registering one layout means
 * editing four places in step: a LAYOUT_ constant, a put into INTERNAL_LAYOUT_ID_LOOKUP, a case in
 * the helper that (id - 1) / 50 selects, and an entry in InnerLayoutIdLookup.sKeys. If one place
 * is missed, the layout either resolves to null or never gets a binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as "not a layout of this module". An id also picks its helper through (id - 1) / 50.
   * For this id, (1 - 1) / 50 = 0, so it is served by internalGetViewDataBinding0.
   */
  private static final int LAYOUT_ACTIVITYPVWEBVIEW = 1;

  private static final int LAYOUT_FRAGMENTCROPIMAGEVIEW = 2;

  private static final int LAYOUT_FRAGMENTCROPIMAGEVIEWDIALOG = 3;

  private static final int LAYOUT_FRAGMENTPVLIVENESS = 4;

  private static final int LAYOUT_FRAGMENTPVSELFIE = 5;

  private static final int LAYOUT_FRAGMENTPVSTATUS = 6;

  private static final int LAYOUT_FRAGMENTWEBSDK = 7;

  private static final int LAYOUT_FULLPAGESEARCH = 8;

  private static final int LAYOUT_FULLPAGESEARCHWIDGETDIALOG = 9;

  private static final int LAYOUT_ITEMDOCUMENTSELECTION = 10;

  private static final int LAYOUT_ITEMINFO = 11;

  private static final int LAYOUT_ITEMKYCSUMMARYSTEP = 12;

  private static final int LAYOUT_ITEMPLACEHOLDER = 13;

  private static final int LAYOUT_LAYOUTLIVENESSLOADER = 14;

  private static final int LAYOUT_LOTTIESUBMITLOADER = 15;

  private static final int LAYOUT_MEDIAUPLOADWIDGET = 16;

  private static final int LAYOUT_NCADDANEWPRODUCT = 17;

  private static final int LAYOUT_NCADDNEWADDRESS = 18;

  private static final int LAYOUT_NCADDRESSLISTITEM = 19;

  private static final int LAYOUT_NCALERTBAR = 20;

  private static final int LAYOUT_NCAUDIOWIDGET = 21;

  private static final int LAYOUT_NCCARDCHECKBOX = 22;

  private static final int LAYOUT_NCCARDINFOBADGE = 23;

  private static final int LAYOUT_NCCONFIRMATIONV3BOTTOMSHEET = 24;

  private static final int LAYOUT_NCDIALOG = 25;

  private static final int LAYOUT_NCDOCVERIFYLISTITEM = 26;

  private static final int LAYOUT_NCDOCVERIFYWIDGET = 27;

  private static final int LAYOUT_NCDRAWSIGNATUREWIDGET = 28;

  private static final int LAYOUT_NCICONACTIONWIDGET = 29;

  private static final int LAYOUT_NCINFOLISTBOTTOMSHEET = 30;

  private static final int LAYOUT_NCINFOLISTHEADERITEM = 31;

  private static final int LAYOUT_NCINFOLISTITEM = 32;

  private static final int LAYOUT_NCITEMLISTROW = 33;

  private static final int LAYOUT_NCKYCSUMMARYWIDGET = 34;

  private static final int LAYOUT_NCLOTTIE = 35;

  private static final int LAYOUT_NCMEDIAWIDGET = 36;

  private static final int LAYOUT_NCPOPUPBUTTON = 37;

  private static final int LAYOUT_NCPOPUPBUTTONV2 = 38;

  private static final int LAYOUT_NCPRODUCTLIST = 39;

  private static final int LAYOUT_NCPRODUCTLISTITEM = 40;

  private static final int LAYOUT_NCPRODUCTLISTREFRESH = 41;

  private static final int LAYOUT_NCSEARCHABLELIST = 42;

  private static final int LAYOUT_OTPHURDLEBOTTOMSHEET = 43;

  private static final int LAYOUT_PHONEPEVERIFIEDCONTAINERFRAGMENT = 44;

  private static final int LAYOUT_PHONEPEVERIFIEDIMAGECAPTUREACTIVITY = 45;

  private static final int LAYOUT_PHONEPEVERIFIEDMEDIAVIEWERACTIVITY = 46;

  private static final int LAYOUT_PHONEPEVERIFIEDREDIRECTIONACTIVITY = 47;

  private static final int LAYOUT_PHONEPEVERIFIEDSECTIONFRAGMENT = 48;

  private static final int LAYOUT_PHONEPEVERIFIEDSIGNATURECAPTUREACTIVITY = 49;

  /**
   * 50 is the last id handled by internalGetViewDataBinding0, because (50 - 1) / 50 = 49 / 50 = 0
   * in integer division.
   */
  private static final int LAYOUT_PHONEPEVERIFIEDTOOLBAR = 50;

  /**
   * 51 is the first id handled by internalGetViewDataBinding1, because (51 - 1) / 50 = 1. Its case
   * must therefore sit in the second helper, not the first.
   */
  private static final int LAYOUT_PVBOTTOMSHEETDOCUMENTPASSWORD = 51;

  private static final int LAYOUT_PVFRAGMENTPROGRESSDIALOG = 52;

  private static final int LAYOUT_PVIMAGEPICKERLAYOUT = 53;

  private static final int LAYOUT_PVITEMPLACEHOLDERFILE = 54;

  private static final int LAYOUT_PVITEMWITHFORMINPUT = 55;

  private static final int LAYOUT_PVITEMWITHFORMINPUTLIST = 56;

  private static final int LAYOUT_PVNCACTIONWIDGET = 57;

  private static final int LAYOUT_PVNCADDRESSLIST = 58;

  private static final int LAYOUT_PVNCBUTTONEVENTWIDGET = 59;

  private static final int LAYOUT_PVNCMEDIAWIDGETV2 = 60;

  private static final int LAYOUT_PVNCTRANSIENTWIDGET = 61;

  private static final int LAYOUT_PVNOTIFICATIONWIDGET = 62;

  private static final int LAYOUT_PVVIEWLOTTIE = 63;

  private static final int LAYOUT_TNCWEBVIEW = 64;

  private static final int LAYOUT_WIDGETDOCUMENTFORM = 65;

  private static final int LAYOUT_WIDGETDOCUMENTFORMV2 = 66;

  private static final int LAYOUT_WIDGETINFOLIST = 67;

  /**
   * 68 is the highest local id and matches the initial capacity given to both lookup tables. (68 -
   * 1) / 50 = 1, so it still lands in the second helper. An id of 101 or more would give
   * methodIndex 2, which getDataBinder's switch has no case for, and the call would return null.
   */
  private static final int LAYOUT_WIDGETLOADCLIENT = 68;

  /**
   * Keys are R.layout resource ids and values are the local ids above. The capacity of 68 equals
   * the number of puts in the static block, so the backing arrays are sized once during
   * initialization. SparseIntArray keeps its keys sorted and finds them by binary search on
   * primitive ints, with no boxing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(68);

  static {
    // The static block runs once, during class initialization, before any method can read the
    // table. A layout with a helper case but no put here can never be reached, because get returns
    // 0 for it and getDataBinder then returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pv_web_view, LAYOUT_ACTIVITYPVWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crop_image_view, LAYOUT_FRAGMENTCROPIMAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crop_image_view_dialog, LAYOUT_FRAGMENTCROPIMAGEVIEWDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pv_liveness, LAYOUT_FRAGMENTPVLIVENESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pv_selfie, LAYOUT_FRAGMENTPVSELFIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pv_status, LAYOUT_FRAGMENTPVSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_sdk, LAYOUT_FRAGMENTWEBSDK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.full_page_search, LAYOUT_FULLPAGESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.full_page_search_widget_dialog, LAYOUT_FULLPAGESEARCHWIDGETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_document_selection, LAYOUT_ITEMDOCUMENTSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_info, LAYOUT_ITEMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_kyc_summary_step, LAYOUT_ITEMKYCSUMMARYSTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_placeholder, LAYOUT_ITEMPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_liveness_loader, LAYOUT_LAYOUTLIVENESSLOADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lottie_submit_loader, LAYOUT_LOTTIESUBMITLOADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_upload_widget, LAYOUT_MEDIAUPLOADWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_add_a_new_product, LAYOUT_NCADDANEWPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_add_new_address, LAYOUT_NCADDNEWADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_address_list_item, LAYOUT_NCADDRESSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_alert_bar, LAYOUT_NCALERTBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_audio_widget, LAYOUT_NCAUDIOWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_card_checkbox, LAYOUT_NCCARDCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_card_info_badge, LAYOUT_NCCARDINFOBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_confirmation_v3_bottom_sheet, LAYOUT_NCCONFIRMATIONV3BOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_dialog, LAYOUT_NCDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_doc_verify_list_item, LAYOUT_NCDOCVERIFYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_doc_verify_widget, LAYOUT_NCDOCVERIFYWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_draw_signature_widget, LAYOUT_NCDRAWSIGNATUREWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_icon_action_widget, LAYOUT_NCICONACTIONWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_info_list_bottom_sheet, LAYOUT_NCINFOLISTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_info_list_header_item, LAYOUT_NCINFOLISTHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_info_list_item, LAYOUT_NCINFOLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_item_list_row, LAYOUT_NCITEMLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_kyc_summary_widget, LAYOUT_NCKYCSUMMARYWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_lottie, LAYOUT_NCLOTTIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_media_widget, LAYOUT_NCMEDIAWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_popup_button, LAYOUT_NCPOPUPBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_popup_button_v2, LAYOUT_NCPOPUPBUTTONV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_product_list, LAYOUT_NCPRODUCTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_product_list_item, LAYOUT_NCPRODUCTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_product_list_refresh, LAYOUT_NCPRODUCTLISTREFRESH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_searchable_list, LAYOUT_NCSEARCHABLELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.otp_hurdle_bottomsheet, LAYOUT_OTPHURDLEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phonepe_verified_container_fragment, LAYOUT_PHONEPEVERIFIEDCONTAINERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phonepe_verified_image_capture_activity, LAYOUT_PHONEPEVERIFIEDIMAGECAPTUREACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phonepe_verified_media_viewer_activity, LAYOUT_PHONEPEVERIFIEDMEDIAVIEWERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phonepe_verified_redirection_activity, LAYOUT_PHONEPEVERIFIEDREDIRECTIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phonepe_verified_section_fragment, LAYOUT_PHONEPEVERIFIEDSECTIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phonepe_verified_signature_capture_activity, LAYOUT_PHONEPEVERIFIEDSIGNATURECAPTUREACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phonepe_verified_toolbar, LAYOUT_PHONEPEVERIFIEDTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_bottomsheet_document_password, LAYOUT_PVBOTTOMSHEETDOCUMENTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_fragment_progress_dialog, LAYOUT_PVFRAGMENTPROGRESSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_image_picker_layout, LAYOUT_PVIMAGEPICKERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_item_placeholder_file, LAYOUT_PVITEMPLACEHOLDERFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_item_with_form_input, LAYOUT_PVITEMWITHFORMINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_item_with_form_input_list, LAYOUT_PVITEMWITHFORMINPUTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_nc_action_widget, LAYOUT_PVNCACTIONWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_nc_address_list, LAYOUT_PVNCADDRESSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_nc_button_event_widget, LAYOUT_PVNCBUTTONEVENTWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_nc_media_widget_v2, LAYOUT_PVNCMEDIAWIDGETV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_nc_transient_widget, LAYOUT_PVNCTRANSIENTWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_notification_widget, LAYOUT_PVNOTIFICATIONWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pv_view_lottie, LAYOUT_PVVIEWLOTTIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tn_c_webview, LAYOUT_TNCWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_document_form, LAYOUT_WIDGETDOCUMENTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_document_form_v2, LAYOUT_WIDGETDOCUMENTFORMV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_info_list, LAYOUT_WIDGETINFOLIST);
    // Last registration. The set of layouts here must match the set in InnerLayoutIdLookup.sKeys,
    // so that a tag found by getLayoutId also resolves to a binding through getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_load_client, LAYOUT_WIDGETLOADCLIENT);
  }

  /**
   * Resolves an inflated root view to its binding in three steps: R.layout id to local id, local
   * id to helper, then the tag check and construction. Example: R.layout.nc_dialog gives local id
   * 25, and (25 - 1) / 50 = 0 selects internalGetViewDataBinding0. There the tag
   * "layout/nc_dialog_0" yields a new NcDialogBindingImpl(component, view). A layout id from
   * another module maps to 0 and the method returns null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A key that is absent yields 0, so this one value covers both "unknown layout" and the guard
    // below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views from other
      // modules' layouts need no tag for this mapper.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag fails here with a plain RuntimeException. A non-null but wrong tag gets
        // past this point and fails later, inside a helper, with an IllegalArgumentException that
        // names the layout.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are dispatched to helper methods in blocks of 50
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Dispatch on the block index computed above. Local id 50 gives 0 and the first helper;
      // local id 51 gives 1 and the second helper. With ids 1 to 68, only indexes 0 and 1 occur.
      switch(methodIndex) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, and also whenever a helper
    // falls through its switch without a matching case.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views. A null or empty array returns null
   * before any lookup. For a registered layout, only the first view's tag is checked for null. The
   * method returns null whether or not the layout is registered, so none of this module's layouts
   * gets a binding through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only element 0 is inspected. The other views in the array are neither read nor validated.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for every input that does not throw above, registered or not.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id. Example: "layout/item_info_0"
   * returns R.layout.item_info. A null tag returns 0 immediately and does not touch
   * InnerLayoutIdLookup. Any other string that is not a key, including a different suffix such as
   * "_1", also returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This first read of sKeys triggers initialization of InnerLayoutIdLookup, so the HashMap is
    // built on the first non-null call rather than when this class loads. Matching uses String
    // equality and is case-sensitive.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a null Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for every id. This mapper keeps no table from binding-variable ids to their
   * names.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Builds a new list, with new mapper instances, on every call. Nothing is cached here. The
   * capacity of 6 equals the number of adds, and the list keeps the order in which they are added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    // The AndroidX base-adapters mapper comes first. The five module mappers that follow are named
    // by their fully qualified class names, because each one shares the simple name
    // DataBinderMapperImpl with this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdano.base.section.DataBinderMapperImpl());
    result.add(new com.valdano.base.section.model.DataBinderMapperImpl());
    result.add(new com.valdano.base.ui.DataBinderMapperImpl());
    result.add(new com.valdano.base.widget.framework.DataBinderMapperImpl());
    result.add(new obsavex.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles local ids 1 to 50, one case per id, and every case follows the same pattern. An exact
   * tag match constructs the binding from the shared component and the root view; any other tag
   * throws IllegalArgumentException. The order of the cases does not affect matching. What matters
   * is that every id placed here satisfies (id - 1) / 50 == 0.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch (localizedLayoutId) {
      case  LAYOUT_ACTIVITYPVWEBVIEW: {
        // The literal stands on the left of equals, so a tag of another type, such as an Integer,
        // compares false and reaches the throw below instead of causing a ClassCastException. The
        // "_0" suffix must match the matching key in InnerLayoutIdLookup.sKeys character for
        // character.
        if ("layout/activity_pv_web_view_0".equals(tag)) {
          return new ActivityPvWebViewBindingImpl(component, view);
        }
        // String concatenation calls the tag's toString, so the message shows whatever object was
        // actually set as the tag. The layout is known at this point, so a mismatch is treated as
        // an error rather than returned as null.
        throw new IllegalArgumentException("The tag for activity_pv_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCROPIMAGEVIEW: {
        if ("layout/fragment_crop_image_view_0".equals(tag)) {
          return new FragmentCropImageViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crop_image_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCROPIMAGEVIEWDIALOG: {
        if ("layout/fragment_crop_image_view_dialog_0".equals(tag)) {
          return new FragmentCropImageViewDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crop_image_view_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPVLIVENESS: {
        if ("layout/fragment_pv_liveness_0".equals(tag)) {
          return new FragmentPvLivenessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pv_liveness is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPVSELFIE: {
        if ("layout/fragment_pv_selfie_0".equals(tag)) {
          return new FragmentPvSelfieBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pv_selfie is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPVSTATUS: {
        if ("layout/fragment_pv_status_0".equals(tag)) {
          return new FragmentPvStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pv_status is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEBSDK: {
        if ("layout/fragment_web_sdk_0".equals(tag)) {
          return new FragmentWebSdkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_web_sdk is invalid. Received: " + tag);
      }
      case  LAYOUT_FULLPAGESEARCH: {
        if ("layout/full_page_search_0".equals(tag)) {
          return new FullPageSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for full_page_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FULLPAGESEARCHWIDGETDIALOG: {
        if ("layout/full_page_search_widget_dialog_0".equals(tag)) {
          return new FullPageSearchWidgetDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for full_page_search_widget_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDOCUMENTSELECTION: {
        if ("layout/item_document_selection_0".equals(tag)) {
          return new ItemDocumentSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_document_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINFO: {
        if ("layout/item_info_0".equals(tag)) {
          return new ItemInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMKYCSUMMARYSTEP: {
        if ("layout/item_kyc_summary_step_0".equals(tag)) {
          return new ItemKycSummaryStepBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_kyc_summary_step is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPLACEHOLDER: {
        if ("layout/item_placeholder_0".equals(tag)) {
          return new ItemPlaceholderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_placeholder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLIVENESSLOADER: {
        if ("layout/layout_liveness_loader_0".equals(tag)) {
          return new LayoutLivenessLoaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_liveness_loader is invalid. Received: " + tag);
      }
      case  LAYOUT_LOTTIESUBMITLOADER: {
        if ("layout/lottie_submit_loader_0".equals(tag)) {
          return new LottieSubmitLoaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for lottie_submit_loader is invalid. Received: " + tag);
      }
      case  LAYOUT_MEDIAUPLOADWIDGET: {
        if ("layout/media_upload_widget_0".equals(tag)) {
          return new MediaUploadWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for media_upload_widget is invalid. Received: " + tag);
      }
      // Example within this helper: R.layout.nc_add_a_new_product maps to local id 17, and (17 -
      // 1) / 50 = 0 brings the call here. The tag must read exactly
      // "layout/nc_add_a_new_product_0".
      case  LAYOUT_NCADDANEWPRODUCT: {
        if ("layout/nc_add_a_new_product_0".equals(tag)) {
          return new NcAddANewProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_add_a_new_product is invalid. Received: " + tag);
      }
      case  LAYOUT_NCADDNEWADDRESS: {
        if ("layout/nc_add_new_address_0".equals(tag)) {
          return new NcAddNewAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_add_new_address is invalid. Received: " + tag);
      }
      case  LAYOUT_NCADDRESSLISTITEM: {
        if ("layout/nc_address_list_item_0".equals(tag)) {
          return new NcAddressListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_address_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NCALERTBAR: {
        if ("layout/nc_alert_bar_0".equals(tag)) {
          return new NcAlertBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_alert_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_NCAUDIOWIDGET: {
        if ("layout/nc_audio_widget_0".equals(tag)) {
          return new NcAudioWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_audio_widget is invalid. Received: " + tag);
      }
      case  LAYOUT_NCCARDCHECKBOX: {
        if ("layout/nc_card_checkbox_0".equals(tag)) {
          return new NcCardCheckboxBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_card_checkbox is invalid. Received: " + tag);
      }
      case  LAYOUT_NCCARDINFOBADGE: {
        if ("layout/nc_card_info_badge_0".equals(tag)) {
          return new NcCardInfoBadgeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_card_info_badge is invalid. Received: " + tag);
      }
      case  LAYOUT_NCCONFIRMATIONV3BOTTOMSHEET: {
        if ("layout/nc_confirmation_v3_bottom_sheet_0".equals(tag)) {
          return new NcConfirmationV3BottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_confirmation_v3_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_NCDIALOG: {
        if ("layout/nc_dialog_0".equals(tag)) {
          return new NcDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_NCDOCVERIFYLISTITEM: {
        if ("layout/nc_doc_verify_list_item_0".equals(tag)) {
          return new NcDocVerifyListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_doc_verify_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NCDOCVERIFYWIDGET: {
        if ("layout/nc_doc_verify_widget_0".equals(tag)) {
          return new NcDocVerifyWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_doc_verify_widget is invalid. Received: " + tag);
      }
      case  LAYOUT_NCDRAWSIGNATUREWIDGET: {
        if ("layout/nc_draw_signature_widget_0".equals(tag)) {
          return new NcDrawSignatureWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_draw_signature_widget is invalid. Received: " + tag);
      }
      case  LAYOUT_NCICONACTIONWIDGET: {
        if ("layout/nc_icon_action_widget_0".equals(tag)) {
          return new NcIconActionWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_icon_action_widget is invalid. Received: " + tag);
      }
      case  LAYOUT_NCINFOLISTBOTTOMSHEET: {
        if ("layout/nc_info_list_bottom_sheet_0".equals(tag)) {
          return new NcInfoListBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_info_list_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_NCINFOLISTHEADERITEM: {
        if ("layout/nc_info_list_header_item_0".equals(tag)) {
          return new NcInfoListHeaderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_info_list_header_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NCINFOLISTITEM: {
        if ("layout/nc_info_list_item_0".equals(tag)) {
          return new NcInfoListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_info_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NCITEMLISTROW: {
        if ("layout/nc_item_list_row_0".equals(tag)) {
          return new NcItemListRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_item_list_row is invalid. Received: " + tag);
      }
      case  LAYOUT_NCKYCSUMMARYWIDGET: {
        if ("layout/nc_kyc_summary_widget_0".equals(tag)) {
          return new NcKycSummaryWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_kyc_summary_widget is invalid. Received: " + tag);
      }
      case  LAYOUT_NCLOTTIE: {
        if ("layout/nc_lottie_0".equals(tag)) {
          return new NcLottieBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_lottie is invalid. Received: " + tag);
      }
      case  LAYOUT_NCMEDIAWIDGET: {
        if ("layout/nc_media_widget_0".equals(tag)) {
          return new NcMediaWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_media_widget is invalid. Received: " + tag);
      }
      case  LAYOUT_NCPOPUPBUTTON: {
        if ("layout/nc_popup_button_0".equals(tag)) {
          return new NcPopupButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_popup_button is invalid. Received: " + tag);
      }
      case  LAYOUT_NCPOPUPBUTTONV2: {
        if ("layout/nc_popup_button_v2_0".equals(tag)) {
          return new NcPopupButtonV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_popup_button_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_NCPRODUCTLIST: {
        if ("layout/nc_product_list_0".equals(tag)) {
          return new NcProductListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_product_list is invalid. Received: " + tag);
      }
      case  LAYOUT_NCPRODUCTLISTITEM: {
        if ("layout/nc_product_list_item_0".equals(tag)) {
          return new NcProductListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_product_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NCPRODUCTLISTREFRESH: {
        if ("layout/nc_product_list_refresh_0".equals(tag)) {
          return new NcProductListRefreshBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_product_list_refresh is invalid. Received: " + tag);
      }
      case  LAYOUT_NCSEARCHABLELIST: {
        if ("layout/nc_searchable_list_0".equals(tag)) {
          return new NcSearchableListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nc_searchable_list is invalid. Received: " + tag);
      }
      case  LAYOUT_OTPHURDLEBOTTOMSHEET: {
        if ("layout/otp_hurdle_bottomsheet_0".equals(tag)) {
          return new OtpHurdleBottomsheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for otp_hurdle_bottomsheet is invalid. Received: " + tag);
      }
      // Local id 44. The layout name and the tag literal are used exactly as registered; they must
      // agree with the put for the same layout in the static block and in sKeys.
      case  LAYOUT_PHONEPEVERIFIEDCONTAINERFRAGMENT: {
        if ("layout/phonepe_verified_container_fragment_0".equals(tag)) {
          return new PhonepeVerifiedContainerFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phonepe_verified_container_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEPEVERIFIEDIMAGECAPTUREACTIVITY: {
        if ("layout/phonepe_verified_image_capture_activity_0".equals(tag)) {
          return new PhonepeVerifiedImageCaptureActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phonepe_verified_image_capture_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEPEVERIFIEDMEDIAVIEWERACTIVITY: {
        if ("layout/phonepe_verified_media_viewer_activity_0".equals(tag)) {
          return new PhonepeVerifiedMediaViewerActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phonepe_verified_media_viewer_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEPEVERIFIEDREDIRECTIONACTIVITY: {
        if ("layout/phonepe_verified_redirection_activity_0".equals(tag)) {
          return new PhonepeVerifiedRedirectionActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phonepe_verified_redirection_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEPEVERIFIEDSECTIONFRAGMENT: {
        if ("layout/phonepe_verified_section_fragment_0".equals(tag)) {
          return new PhonepeVerifiedSectionFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phonepe_verified_section_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEPEVERIFIEDSIGNATURECAPTUREACTIVITY: {
        if ("layout/phonepe_verified_signature_capture_activity_0".equals(tag)) {
          return new PhonepeVerifiedSignatureCaptureActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phonepe_verified_signature_capture_activity is invalid. Received: " + tag);
      }
      // Last case of the first block, local id 50. The next layout is numbered 51 and belongs in
      // internalGetViewDataBinding1.
      case  LAYOUT_PHONEPEVERIFIEDTOOLBAR: {
        if ("layout/phonepe_verified_toolbar_0".equals(tag)) {
          return new PhonepeVerifiedToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phonepe_verified_toolbar is invalid. Received: " + tag);
      }
    }
    // Every id from 1 to 50 has a case above, and getDataBinder sends only those ids here, so this
    // return is reached only if the helper is called with an id outside that range.
    return null;
  }

  /**
   * Handles local ids 51 to 68, those for which (id - 1) / 50 == 1, with the same match-or-throw
   * pattern as internalGetViewDataBinding0. It has room for ids up to 100 before a third helper
   * and a third switch case in getDataBinder would be needed.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch (localizedLayoutId) {
      // Local id 51, the first of this block: (51 - 1) / 50 = 1.
      case  LAYOUT_PVBOTTOMSHEETDOCUMENTPASSWORD: {
        if ("layout/pv_bottomsheet_document_password_0".equals(tag)) {
          return new PvBottomsheetDocumentPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_bottomsheet_document_password is invalid. Received: " + tag);
      }
      case  LAYOUT_PVFRAGMENTPROGRESSDIALOG: {
        if ("layout/pv_fragment_progress_dialog_0".equals(tag)) {
          return new PvFragmentProgressDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_fragment_progress_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_PVIMAGEPICKERLAYOUT: {
        if ("layout/pv_image_picker_layout_0".equals(tag)) {
          return new PvImagePickerLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_image_picker_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PVITEMPLACEHOLDERFILE: {
        if ("layout/pv_item_placeholder_file_0".equals(tag)) {
          return new PvItemPlaceholderFileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_item_placeholder_file is invalid. Received: " + tag);
      }
      case  LAYOUT_PVITEMWITHFORMINPUT: {
        if ("layout/pv_item_with_form_input_0".equals(tag)) {
          return new PvItemWithFormInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_item_with_form_input is invalid. Received: " + tag);
      }
      case  LAYOUT_PVITEMWITHFORMINPUTLIST: {
        if ("layout/pv_item_with_form_input_list_0".equals(tag)) {
          return new PvItemWithFormInputListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_item_with_form_input_list is invalid. Received: " + tag);
      }
      case  LAYOUT_PVNCACTIONWIDGET: {
        if ("layout/pv_nc_action_widget_0".equals(tag)) {
          return new PvNcActionWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_nc_action_widget is invalid. Received: " + tag);
      }
      case  LAYOUT_PVNCADDRESSLIST: {
        if ("layout/pv_nc_address_list_0".equals(tag)) {
          return new PvNcAddressListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_nc_address_list is invalid. Received: " + tag);
      }
      case  LAYOUT_PVNCBUTTONEVENTWIDGET: {
        if ("layout/pv_nc_button_event_widget_0".equals(tag)) {
          return new PvNcButtonEventWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_nc_button_event_widget is invalid. Received: " + tag);
      }
      case  LAYOUT_PVNCMEDIAWIDGETV2: {
        if ("layout/pv_nc_media_widget_v2_0".equals(tag)) {
          return new PvNcMediaWidgetV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_nc_media_widget_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_PVNCTRANSIENTWIDGET: {
        if ("layout/pv_nc_transient_widget_0".equals(tag)) {
          return new PvNcTransientWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_nc_transient_widget is invalid. Received: " + tag);
      }
      case  LAYOUT_PVNOTIFICATIONWIDGET: {
        if ("layout/pv_notification_widget_0".equals(tag)) {
          return new PvNotificationWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_notification_widget is invalid. Received: " + tag);
      }
      case  LAYOUT_PVVIEWLOTTIE: {
        if ("layout/pv_view_lottie_0".equals(tag)) {
          return new PvViewLottieBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pv_view_lottie is invalid. Received: " + tag);
      }
      // Local id 64. The tag literal keeps the layout name tn_c_webview exactly as the resource is
      // named, because any difference in spelling would make the throw below fire.
      case  LAYOUT_TNCWEBVIEW: {
        if ("layout/tn_c_webview_0".equals(tag)) {
          return new TnCWebviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tn_c_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETDOCUMENTFORM: {
        if ("layout/widget_document_form_0".equals(tag)) {
          return new WidgetDocumentFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_document_form is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETDOCUMENTFORMV2: {
        if ("layout/widget_document_form_v2_0".equals(tag)) {
          return new WidgetDocumentFormV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_document_form_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETINFOLIST: {
        if ("layout/widget_info_list_0".equals(tag)) {
          return new WidgetInfoListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_info_list is invalid. Received: " + tag);
      }
      // Local id 68, the last registered layout: (68 - 1) / 50 = 1 routes it here.
      case  LAYOUT_WIDGETLOADCLIENT: {
        if ("layout/widget_load_client_0".equals(tag)) {
          return new WidgetLoadClientBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_load_client is invalid. Received: " + tag);
      }
    }
    // Reached only for ids 69 to 100, which no layout in this module uses, so getDataBinder never
    // gets a non-null result from this path for them.
    return null;
  }

  /**
   * A nested static holder whose static block runs when sKeys is first accessed, so the reverse
   * map is built only when getLayoutId first receives a non-null tag. Being static, it holds no
   * reference to any DataBinderMapperImpl instance.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are root-view tag strings and values are R.layout ids. HashMap rounds the requested
     * capacity of 68 up to a 128-bucket table, whose resize threshold is 96 under the default load
     * factor of 0.75. All 68 entries therefore fit without rehashing. Nothing outside this static
     * block writes to the map.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(68);

    static {
      // Each key is the exact string that the matching helper case compares the tag with. Chaining
      // this map with INTERNAL_LAYOUT_ID_LOOKUP turns a tag into a local id. For example,
      // "layout/activity_pv_web_view_0" gives R.layout.activity_pv_web_view, which then gives 1.
      sKeys.put("layout/activity_pv_web_view_0", R.layout.activity_pv_web_view);
      sKeys.put("layout/fragment_crop_image_view_0", R.layout.fragment_crop_image_view);
      sKeys.put("layout/fragment_crop_image_view_dialog_0", R.layout.fragment_crop_image_view_dialog);
      sKeys.put("layout/fragment_pv_liveness_0", R.layout.fragment_pv_liveness);
      sKeys.put("layout/fragment_pv_selfie_0", R.layout.fragment_pv_selfie);
      sKeys.put("layout/fragment_pv_status_0", R.layout.fragment_pv_status);
      sKeys.put("layout/fragment_web_sdk_0", R.layout.fragment_web_sdk);
      sKeys.put("layout/full_page_search_0", R.layout.full_page_search);
      sKeys.put("layout/full_page_search_widget_dialog_0", R.layout.full_page_search_widget_dialog);
      sKeys.put("layout/item_document_selection_0", R.layout.item_document_selection);
      sKeys.put("layout/item_info_0", R.layout.item_info);
      sKeys.put("layout/item_kyc_summary_step_0", R.layout.item_kyc_summary_step);
      sKeys.put("layout/item_placeholder_0", R.layout.item_placeholder);
      sKeys.put("layout/layout_liveness_loader_0", R.layout.layout_liveness_loader);
      sKeys.put("layout/lottie_submit_loader_0", R.layout.lottie_submit_loader);
      sKeys.put("layout/media_upload_widget_0", R.layout.media_upload_widget);
      sKeys.put("layout/nc_add_a_new_product_0", R.layout.nc_add_a_new_product);
      sKeys.put("layout/nc_add_new_address_0", R.layout.nc_add_new_address);
      sKeys.put("layout/nc_address_list_item_0", R.layout.nc_address_list_item);
      sKeys.put("layout/nc_alert_bar_0", R.layout.nc_alert_bar);
      sKeys.put("layout/nc_audio_widget_0", R.layout.nc_audio_widget);
      sKeys.put("layout/nc_card_checkbox_0", R.layout.nc_card_checkbox);
      sKeys.put("layout/nc_card_info_badge_0", R.layout.nc_card_info_badge);
      sKeys.put("layout/nc_confirmation_v3_bottom_sheet_0", R.layout.nc_confirmation_v3_bottom_sheet);
      sKeys.put("layout/nc_dialog_0", R.layout.nc_dialog);
      sKeys.put("layout/nc_doc_verify_list_item_0", R.layout.nc_doc_verify_list_item);
      sKeys.put("layout/nc_doc_verify_widget_0", R.layout.nc_doc_verify_widget);
      sKeys.put("layout/nc_draw_signature_widget_0", R.layout.nc_draw_signature_widget);
      sKeys.put("layout/nc_icon_action_widget_0", R.layout.nc_icon_action_widget);
      sKeys.put("layout/nc_info_list_bottom_sheet_0", R.layout.nc_info_list_bottom_sheet);
      sKeys.put("layout/nc_info_list_header_item_0", R.layout.nc_info_list_header_item);
      sKeys.put("layout/nc_info_list_item_0", R.layout.nc_info_list_item);
      sKeys.put("layout/nc_item_list_row_0", R.layout.nc_item_list_row);
      sKeys.put("layout/nc_kyc_summary_widget_0", R.layout.nc_kyc_summary_widget);
      sKeys.put("layout/nc_lottie_0", R.layout.nc_lottie);
      sKeys.put("layout/nc_media_widget_0", R.layout.nc_media_widget);
      sKeys.put("layout/nc_popup_button_0", R.layout.nc_popup_button);
      sKeys.put("layout/nc_popup_button_v2_0", R.layout.nc_popup_button_v2);
      sKeys.put("layout/nc_product_list_0", R.layout.nc_product_list);
      sKeys.put("layout/nc_product_list_item_0", R.layout.nc_product_list_item);
      sKeys.put("layout/nc_product_list_refresh_0", R.layout.nc_product_list_refresh);
      sKeys.put("layout/nc_searchable_list_0", R.layout.nc_searchable_list);
      sKeys.put("layout/otp_hurdle_bottomsheet_0", R.layout.otp_hurdle_bottomsheet);
      sKeys.put("layout/phonepe_verified_container_fragment_0", R.layout.phonepe_verified_container_fragment);
      sKeys.put("layout/phonepe_verified_image_capture_activity_0", R.layout.phonepe_verified_image_capture_activity);
      sKeys.put("layout/phonepe_verified_media_viewer_activity_0", R.layout.phonepe_verified_media_viewer_activity);
      sKeys.put("layout/phonepe_verified_redirection_activity_0", R.layout.phonepe_verified_redirection_activity);
      sKeys.put("layout/phonepe_verified_section_fragment_0", R.layout.phonepe_verified_section_fragment);
      sKeys.put("layout/phonepe_verified_signature_capture_activity_0", R.layout.phonepe_verified_signature_capture_activity);
      sKeys.put("layout/phonepe_verified_toolbar_0", R.layout.phonepe_verified_toolbar);
      sKeys.put("layout/pv_bottomsheet_document_password_0", R.layout.pv_bottomsheet_document_password);
      sKeys.put("layout/pv_fragment_progress_dialog_0", R.layout.pv_fragment_progress_dialog);
      sKeys.put("layout/pv_image_picker_layout_0", R.layout.pv_image_picker_layout);
      sKeys.put("layout/pv_item_placeholder_file_0", R.layout.pv_item_placeholder_file);
      sKeys.put("layout/pv_item_with_form_input_0", R.layout.pv_item_with_form_input);
      sKeys.put("layout/pv_item_with_form_input_list_0", R.layout.pv_item_with_form_input_list);
      sKeys.put("layout/pv_nc_action_widget_0", R.layout.pv_nc_action_widget);
      sKeys.put("layout/pv_nc_address_list_0", R.layout.pv_nc_address_list);
      sKeys.put("layout/pv_nc_button_event_widget_0", R.layout.pv_nc_button_event_widget);
      sKeys.put("layout/pv_nc_media_widget_v2_0", R.layout.pv_nc_media_widget_v2);
      sKeys.put("layout/pv_nc_transient_widget_0", R.layout.pv_nc_transient_widget);
      sKeys.put("layout/pv_notification_widget_0", R.layout.pv_notification_widget);
      sKeys.put("layout/pv_view_lottie_0", R.layout.pv_view_lottie);
      sKeys.put("layout/tn_c_webview_0", R.layout.tn_c_webview);
      sKeys.put("layout/widget_document_form_0", R.layout.widget_document_form);
      sKeys.put("layout/widget_document_form_v2_0", R.layout.widget_document_form_v2);
      sKeys.put("layout/widget_info_list_0", R.layout.widget_info_list);
      // Last entry, paired with local id 68. A layout added to the other tables but not here would
      // still bind through getDataBinder, but getLayoutId would return 0 for its tag.
      sKeys.put("layout/widget_load_client_0", R.layout.widget_load_client);
    }
  }
}
