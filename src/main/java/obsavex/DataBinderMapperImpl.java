/*
 * Maps this module's layout resources to their binding classes and answers the reverse lookups for
 * the data binding runtime. A layout id is first turned by INTERNAL_LAYOUT_ID_LOOKUP into a local
 * number from 1 to 30, which picks a switch branch. That branch checks the root view's tag against
 * the single tag string expected for that layout and then constructs the matching binding.
 * getLayoutId goes from a tag string back to a layout id through InnerLayoutIdLookup, and
 * convertBrIdToString turns a variable id into its name through InnerBrLookup. collectDependencies
 * returns four further mappers: the base adapters library's and three from other packages.
 */
package obsavex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obsavex.databinding.LoaderRowBindingImpl;
import obsavex.databinding.NcAttributeRowBindingImpl;
import obsavex.databinding.NcBottomListBindingImpl;
import obsavex.databinding.NcBottomSheetDescriptionBindingImpl;
import obsavex.databinding.NcCheckboxBindingImpl;
import obsavex.databinding.NcCurrencyQuickSelectBindingImpl;
import obsavex.databinding.NcDateBindingImpl;
import obsavex.databinding.NcDisclaimerBindingImpl;
import obsavex.databinding.NcDisclaimerRowItemBindingImpl;
import obsavex.databinding.NcDividerBindingImpl;
import obsavex.databinding.NcDocumentNumberFieldBindingImpl;
import obsavex.databinding.NcDropDownBindingImpl;
import obsavex.databinding.NcDropdownRowBindingImpl;
import obsavex.databinding.NcErrorBindingImpl;
import obsavex.databinding.NcFormEditTextBindingImpl;
import obsavex.databinding.NcGenericImageBindingImpl;
import obsavex.databinding.NcLinearProgressBarBindingImpl;
import obsavex.databinding.NcMultiButtonFlowWidgetBindingImpl;
import obsavex.databinding.NcMultiLinkCheckboxBindingImpl;
import obsavex.databinding.NcMultiLinkCheckboxReverseBindingImpl;
import obsavex.databinding.NcProgressTimelineBindingImpl;
import obsavex.databinding.NcRadioButtonBindingImpl;
import obsavex.databinding.NcRichCheckboxBindingImpl;
import obsavex.databinding.NcRichLabelBindingImpl;
import obsavex.databinding.NcSelectionInformationWithButtonWidgetBindingImpl;
import obsavex.databinding.NcStyleLabelWidgetBindingImpl;
import obsavex.databinding.NcTooltipViewWidgetBindingImpl;
import obsavex.databinding.WidgetDateV2BindingImpl;
import obsavex.databinding.WidgetDropdownV2BindingImpl;
import obsavex.databinding.WidgetFormV2BindingImpl;

/**
 * Three structures must stay in step for each layout: the entry in INTERNAL_LAYOUT_ID_LOOKUP, a
 * case in the single-view getDataBinder with its tag string, and the entry in InnerLayoutIdLookup.
 * Adding a layout to only one of them leaves it unmapped or unreachable in one direction.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key, and getDataBinder treats 0 as "not one of ours".
   */
  private static final int LAYOUT_LOADERROW = 1;

  private static final int LAYOUT_NCATTRIBUTEROW = 2;

  private static final int LAYOUT_NCBOTTOMLIST = 3;

  private static final int LAYOUT_NCBOTTOMSHEETDESCRIPTION = 4;

  private static final int LAYOUT_NCCHECKBOX = 5;

  private static final int LAYOUT_NCCURRENCYQUICKSELECT = 6;

  private static final int LAYOUT_NCDATE = 7;

  private static final int LAYOUT_NCDISCLAIMER = 8;

  private static final int LAYOUT_NCDISCLAIMERROWITEM = 9;

  private static final int LAYOUT_NCDIVIDER = 10;

  private static final int LAYOUT_NCDOCUMENTNUMBERFIELD = 11;

  private static final int LAYOUT_NCDROPDOWN = 12;

  private static final int LAYOUT_NCDROPDOWNROW = 13;

  private static final int LAYOUT_NCERROR = 14;

  private static final int LAYOUT_NCFORMEDITTEXT = 15;

  private static final int LAYOUT_NCGENERICIMAGE = 16;

  private static final int LAYOUT_NCLINEARPROGRESSBAR = 17;

  private static final int LAYOUT_NCMULTIBUTTONFLOWWIDGET = 18;

  private static final int LAYOUT_NCMULTILINKCHECKBOX = 19;

  private static final int LAYOUT_NCMULTILINKCHECKBOXREVERSE = 20;

  private static final int LAYOUT_NCPROGRESSTIMELINE = 21;

  private static final int LAYOUT_NCRADIOBUTTON = 22;

  private static final int LAYOUT_NCRICHCHECKBOX = 23;

  private static final int LAYOUT_NCRICHLABEL = 24;

  private static final int LAYOUT_NCSELECTIONINFORMATIONWITHBUTTONWIDGET = 25;

  private static final int LAYOUT_NCSTYLELABELWIDGET = 26;

  private static final int LAYOUT_NCTOOLTIPVIEWWIDGET = 27;

  private static final int LAYOUT_WIDGETDATEV2 = 28;

  private static final int LAYOUT_WIDGETDROPDOWNV2 = 29;

  private static final int LAYOUT_WIDGETFORMV2 = 30;

  /**
   * Keyed by R.layout resource id, valued by the local numbers above; the capacity of 30 matches
   * the number of entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Each put pairs a resource id with its local number. For example, R.layout.nc_date maps to 7,
    // and that number selects the LAYOUT_NCDATE case in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loader_row, LAYOUT_LOADERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_attribute_row, LAYOUT_NCATTRIBUTEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_bottom_list, LAYOUT_NCBOTTOMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_bottom_sheet_description, LAYOUT_NCBOTTOMSHEETDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_checkbox, LAYOUT_NCCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_currency_quick_select, LAYOUT_NCCURRENCYQUICKSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_date, LAYOUT_NCDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_disclaimer, LAYOUT_NCDISCLAIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_disclaimer_row_item, LAYOUT_NCDISCLAIMERROWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_divider, LAYOUT_NCDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_document_number_field, LAYOUT_NCDOCUMENTNUMBERFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_drop_down, LAYOUT_NCDROPDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_dropdown_row, LAYOUT_NCDROPDOWNROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_error, LAYOUT_NCERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_form_edit_text, LAYOUT_NCFORMEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_generic_image, LAYOUT_NCGENERICIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_linear_progress_bar, LAYOUT_NCLINEARPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_multi_button_flow_widget, LAYOUT_NCMULTIBUTTONFLOWWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_multi_link_checkbox, LAYOUT_NCMULTILINKCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_multi_link_checkbox_reverse, LAYOUT_NCMULTILINKCHECKBOXREVERSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_progress_timeline, LAYOUT_NCPROGRESSTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_radio_button, LAYOUT_NCRADIOBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_rich_checkbox, LAYOUT_NCRICHCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_rich_label, LAYOUT_NCRICHLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_selection_information_with_button_widget, LAYOUT_NCSELECTIONINFORMATIONWITHBUTTONWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_style_label_widget, LAYOUT_NCSTYLELABELWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_tooltip_view_widget, LAYOUT_NCTOOLTIPVIEWWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_date_v2, LAYOUT_WIDGETDATEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_dropdown_v2, LAYOUT_WIDGETDROPDOWNV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_form_v2, LAYOUT_WIDGETFORMV2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids come back as 0 from the SparseIntArray default, so they skip the whole
    // branch.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the view passed in, and it must carry the "layout/<name>_0" string
      // checked below; a view without any tag is rejected outright with a RuntimeException before
      // the switch.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value the lookup table can yield, 1 through 30, has its own case, and each case
      // either returns or throws, so control never leaves the switch normally for a known layout.
      switch(localizedLayoutId) {
        case  LAYOUT_LOADERROW: {
          // The literal is the receiver of equals, so a tag that is not a String, or a different
          // suffix such as "layout/loader_row_1", simply fails the match and reaches the throw
          // below instead of causing a ClassCastException.
          if ("layout/loader_row_0".equals(tag)) {
            return new LoaderRowBindingImpl(component, view);
          }
          // A mismatched tag for a known layout is treated as an error rather than returning null,
          // and the message includes the received tag to show what the view actually carried.
          throw new IllegalArgumentException("The tag for loader_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NCATTRIBUTEROW: {
          if ("layout/nc_attribute_row_0".equals(tag)) {
            return new NcAttributeRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_attribute_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NCBOTTOMLIST: {
          if ("layout/nc_bottom_list_0".equals(tag)) {
            return new NcBottomListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_bottom_list is invalid. Received: " + tag);
        }
        case  LAYOUT_NCBOTTOMSHEETDESCRIPTION: {
          if ("layout/nc_bottom_sheet_description_0".equals(tag)) {
            return new NcBottomSheetDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_bottom_sheet_description is invalid. Received: " + tag);
        }
        case  LAYOUT_NCCHECKBOX: {
          if ("layout/nc_checkbox_0".equals(tag)) {
            return new NcCheckboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_checkbox is invalid. Received: " + tag);
        }
        case  LAYOUT_NCCURRENCYQUICKSELECT: {
          if ("layout/nc_currency_quick_select_0".equals(tag)) {
            return new NcCurrencyQuickSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_currency_quick_select is invalid. Received: " + tag);
        }
        case  LAYOUT_NCDATE: {
          if ("layout/nc_date_0".equals(tag)) {
            return new NcDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_date is invalid. Received: " + tag);
        }
        case  LAYOUT_NCDISCLAIMER: {
          if ("layout/nc_disclaimer_0".equals(tag)) {
            return new NcDisclaimerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_disclaimer is invalid. Received: " + tag);
        }
        case  LAYOUT_NCDISCLAIMERROWITEM: {
          if ("layout/nc_disclaimer_row_item_0".equals(tag)) {
            return new NcDisclaimerRowItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_disclaimer_row_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NCDIVIDER: {
          if ("layout/nc_divider_0".equals(tag)) {
            return new NcDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_NCDOCUMENTNUMBERFIELD: {
          if ("layout/nc_document_number_field_0".equals(tag)) {
            return new NcDocumentNumberFieldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_document_number_field is invalid. Received: " + tag);
        }
        case  LAYOUT_NCDROPDOWN: {
          // The resource is nc_drop_down, while the neighbouring case uses nc_dropdown_row; the
          // tag strings follow the resource names exactly, so keep the underscores as written.
          if ("layout/nc_drop_down_0".equals(tag)) {
            return new NcDropDownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_drop_down is invalid. Received: " + tag);
        }
        case  LAYOUT_NCDROPDOWNROW: {
          if ("layout/nc_dropdown_row_0".equals(tag)) {
            return new NcDropdownRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_dropdown_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NCERROR: {
          if ("layout/nc_error_0".equals(tag)) {
            return new NcErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_error is invalid. Received: " + tag);
        }
        case  LAYOUT_NCFORMEDITTEXT: {
          if ("layout/nc_form_edit_text_0".equals(tag)) {
            return new NcFormEditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_form_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_NCGENERICIMAGE: {
          if ("layout/nc_generic_image_0".equals(tag)) {
            return new NcGenericImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_generic_image is invalid. Received: " + tag);
        }
        case  LAYOUT_NCLINEARPROGRESSBAR: {
          if ("layout/nc_linear_progress_bar_0".equals(tag)) {
            return new NcLinearProgressBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_linear_progress_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_NCMULTIBUTTONFLOWWIDGET: {
          if ("layout/nc_multi_button_flow_widget_0".equals(tag)) {
            return new NcMultiButtonFlowWidgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_multi_button_flow_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_NCMULTILINKCHECKBOX: {
          if ("layout/nc_multi_link_checkbox_0".equals(tag)) {
            return new NcMultiLinkCheckboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_multi_link_checkbox is invalid. Received: " + tag);
        }
        case  LAYOUT_NCMULTILINKCHECKBOXREVERSE: {
          if ("layout/nc_multi_link_checkbox_reverse_0".equals(tag)) {
            return new NcMultiLinkCheckboxReverseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_multi_link_checkbox_reverse is invalid. Received: " + tag);
        }
        case  LAYOUT_NCPROGRESSTIMELINE: {
          if ("layout/nc_progress_timeline_0".equals(tag)) {
            return new NcProgressTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_progress_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_NCRADIOBUTTON: {
          if ("layout/nc_radio_button_0".equals(tag)) {
            return new NcRadioButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_radio_button is invalid. Received: " + tag);
        }
        case  LAYOUT_NCRICHCHECKBOX: {
          if ("layout/nc_rich_checkbox_0".equals(tag)) {
            return new NcRichCheckboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_rich_checkbox is invalid. Received: " + tag);
        }
        case  LAYOUT_NCRICHLABEL: {
          if ("layout/nc_rich_label_0".equals(tag)) {
            return new NcRichLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_rich_label is invalid. Received: " + tag);
        }
        case  LAYOUT_NCSELECTIONINFORMATIONWITHBUTTONWIDGET: {
          if ("layout/nc_selection_information_with_button_widget_0".equals(tag)) {
            return new NcSelectionInformationWithButtonWidgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_selection_information_with_button_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_NCSTYLELABELWIDGET: {
          if ("layout/nc_style_label_widget_0".equals(tag)) {
            return new NcStyleLabelWidgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_style_label_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_NCTOOLTIPVIEWWIDGET: {
          if ("layout/nc_tooltip_view_widget_0".equals(tag)) {
            return new NcTooltipViewWidgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_tooltip_view_widget is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETDATEV2: {
          if ("layout/widget_date_v2_0".equals(tag)) {
            return new WidgetDateV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_date_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETDROPDOWNV2: {
          if ("layout/widget_dropdown_v2_0".equals(tag)) {
            return new WidgetDropdownV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_dropdown_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETFORMV2: {
          if ("layout/widget_form_v2_0".equals(tag)) {
            return new WidgetFormV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_form_v2 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. For example, a layout
    // id from another module gives local 0 and yields null here, with no tag check.
    return null;
  }

  /**
   * Multi-root variant that takes the root views as an array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected. A missing tag on a known layout throws, and
      // otherwise the method falls through to return null, since no case constructs a binding from
      // several views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Both unknown layouts and known layouts whose first view has a tag end here with null.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: given "layout/nc_date_0" it returns
   * R.layout.nc_date, and 0 means no match.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is answered with 0 before the map lookup, keeping the same "not found" value that an
    // unknown tag gets below.
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup here triggers its static initializer on first use, so the
    // 30-entry map is built only when a tag lookup is first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing; unboxing a missing entry directly would throw a
    // NullPointerException, so unknown tags become 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Converts a variable id to its name through InnerBrLookup. For example, 5 gives "data" and 37
   * gives "vm". Ids without an entry, such as 6, return null because SparseArray.get has no other
   * default.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns fresh instances on each call; the list holds exactly four mappers, and its initial
   * capacity of 4 matches that count.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Mapper from the data binding base adapters library, listed alongside the three package-level
    // mappers that follow.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdano.base.section.model.DataBinderMapperImpl());
    result.add(new com.valdano.base.ui.DataBinderMapperImpl());
    result.add(new com.valdano.base.widget.framework.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose map is filled only when the class is first initialized, which happens on
   * the first access to sKeys from getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the same "layout/<name>_0" strings that getDataBinder compares against view tags,
     * valued by R.layout ids; 30 entries, matching the capacity given.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Each entry must use the same tag text as the corresponding case in getDataBinder. If the
      // two diverge, a layout can be built from its view but not found by tag, or the reverse.
      sKeys.put("layout/loader_row_0", R.layout.loader_row);
      sKeys.put("layout/nc_attribute_row_0", R.layout.nc_attribute_row);
      sKeys.put("layout/nc_bottom_list_0", R.layout.nc_bottom_list);
      sKeys.put("layout/nc_bottom_sheet_description_0", R.layout.nc_bottom_sheet_description);
      sKeys.put("layout/nc_checkbox_0", R.layout.nc_checkbox);
      sKeys.put("layout/nc_currency_quick_select_0", R.layout.nc_currency_quick_select);
      sKeys.put("layout/nc_date_0", R.layout.nc_date);
      sKeys.put("layout/nc_disclaimer_0", R.layout.nc_disclaimer);
      sKeys.put("layout/nc_disclaimer_row_item_0", R.layout.nc_disclaimer_row_item);
      sKeys.put("layout/nc_divider_0", R.layout.nc_divider);
      sKeys.put("layout/nc_document_number_field_0", R.layout.nc_document_number_field);
      sKeys.put("layout/nc_drop_down_0", R.layout.nc_drop_down);
      sKeys.put("layout/nc_dropdown_row_0", R.layout.nc_dropdown_row);
      sKeys.put("layout/nc_error_0", R.layout.nc_error);
      sKeys.put("layout/nc_form_edit_text_0", R.layout.nc_form_edit_text);
      sKeys.put("layout/nc_generic_image_0", R.layout.nc_generic_image);
      sKeys.put("layout/nc_linear_progress_bar_0", R.layout.nc_linear_progress_bar);
      sKeys.put("layout/nc_multi_button_flow_widget_0", R.layout.nc_multi_button_flow_widget);
      sKeys.put("layout/nc_multi_link_checkbox_0", R.layout.nc_multi_link_checkbox);
      sKeys.put("layout/nc_multi_link_checkbox_reverse_0", R.layout.nc_multi_link_checkbox_reverse);
      sKeys.put("layout/nc_progress_timeline_0", R.layout.nc_progress_timeline);
      sKeys.put("layout/nc_radio_button_0", R.layout.nc_radio_button);
      sKeys.put("layout/nc_rich_checkbox_0", R.layout.nc_rich_checkbox);
      sKeys.put("layout/nc_rich_label_0", R.layout.nc_rich_label);
      sKeys.put("layout/nc_selection_information_with_button_widget_0", R.layout.nc_selection_information_with_button_widget);
      sKeys.put("layout/nc_style_label_widget_0", R.layout.nc_style_label_widget);
      sKeys.put("layout/nc_tooltip_view_widget_0", R.layout.nc_tooltip_view_widget);
      sKeys.put("layout/widget_date_v2_0", R.layout.widget_date_v2);
      sKeys.put("layout/widget_dropdown_v2_0", R.layout.widget_dropdown_v2);
      sKeys.put("layout/widget_form_v2_0", R.layout.widget_form_v2);
    }
  }

  /**
   * Holder for the id-to-name table used by convertBrIdToString, initialized on first access like
   * InnerLayoutIdLookup.
   */
  private static class InnerBrLookup {
    /**
     * Six entries, matching the capacity given. The keys are sparse (0, 5, 10, 15, 25, 37), which
     * is why a SparseArray is used rather than a plain array indexed by id.
     */
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(6);

    static {
      // Id 0 is paired with "_all", so convertBrIdToString(0) returns that name rather than null.
      sKeys.put(0, "_all");
      sKeys.put(5, "data");
      sKeys.put(10, "error");
      sKeys.put(15, "hint");
      sKeys.put(25, "metaValue");
      sKeys.put(37, "vm");
    }
  }
}
