/*
 * Creates data-binding objects for fourteen layouts and maps between layout ids, layout tags and
 * binding-name ids. A layout resource id is first turned into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder switches on that number, checks the root view's tag and
 * builds the matching BindingImpl. getLayoutId goes the other way, from a tag string to a layout
 * id, through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup.
 * collectDependencies returns five other mappers that the data-binding runtime can consult
 * alongside this one.
 */
package com.valdano.base.section;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.databinding.GenericDialogCtaBindingImpl;
import com.valdano.base.section.databinding.LayoutGenericDialogShadowBindingImpl;
import com.valdano.base.section.databinding.LineSeperatorBindingImpl;
import com.valdano.base.section.databinding.NcBottomSheetBlockerBindingImpl;
import com.valdano.base.section.databinding.SectionBottomButtonBindingImpl;
import com.valdano.base.section.databinding.SectionBottomButtonV2BindingImpl;
import com.valdano.base.section.databinding.SectionBottomContainerBindingImpl;
import com.valdano.base.section.databinding.SectionFieldGroupContainerBindingImpl;
import com.valdano.base.section.databinding.SectionFieldGroupContainerCardBindingImpl;
import com.valdano.base.section.databinding.SectionInfoBottomButtonBindingImpl;
import com.valdano.base.section.databinding.SectionInfoCheckboxBottomButtonBindingImpl;
import com.valdano.base.section.databinding.SectionInlineBottomButtonBindingImpl;
import com.valdano.base.section.databinding.SectionStickyFieldContainerBindingImpl;
import com.valdano.base.section.databinding.SectionTitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key. A result of 0
   * therefore means the layout is not one of this mapper's.
   */
  private static final int LAYOUT_GENERICDIALOGCTA = 1;

  private static final int LAYOUT_LAYOUTGENERICDIALOGSHADOW = 2;

  private static final int LAYOUT_LINESEPERATOR = 3;

  private static final int LAYOUT_NCBOTTOMSHEETBLOCKER = 4;

  private static final int LAYOUT_SECTIONBOTTOMBUTTON = 5;

  private static final int LAYOUT_SECTIONBOTTOMBUTTONV2 = 6;

  private static final int LAYOUT_SECTIONBOTTOMCONTAINER = 7;

  private static final int LAYOUT_SECTIONFIELDGROUPCONTAINER = 8;

  private static final int LAYOUT_SECTIONFIELDGROUPCONTAINERCARD = 9;

  private static final int LAYOUT_SECTIONINFOBOTTOMBUTTON = 10;

  private static final int LAYOUT_SECTIONINFOCHECKBOXBOTTOMBUTTON = 11;

  private static final int LAYOUT_SECTIONINLINEBOTTOMBUTTON = 12;

  private static final int LAYOUT_SECTIONSTICKYFIELDCONTAINER = 13;

  private static final int LAYOUT_SECTIONTITLE = 14;

  /**
   * Maps each R.layout id to its local number, and the capacity of 14 matches the entries put
   * below. Adding a layout needs four changes: a constant, an entry here, a case in getDataBinder
   * and a tag in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.generic_dialog_cta, LAYOUT_GENERICDIALOGCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_generic_dialog_shadow, LAYOUT_LAYOUTGENERICDIALOGSHADOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.line_seperator, LAYOUT_LINESEPERATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nc_bottom_sheet_blocker, LAYOUT_NCBOTTOMSHEETBLOCKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_bottom_button, LAYOUT_SECTIONBOTTOMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_bottom_button_v2, LAYOUT_SECTIONBOTTOMBUTTONV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_bottom_container, LAYOUT_SECTIONBOTTOMCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_field_group_container, LAYOUT_SECTIONFIELDGROUPCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_field_group_container_card, LAYOUT_SECTIONFIELDGROUPCONTAINERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_info_bottom_button, LAYOUT_SECTIONINFOBOTTOMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_info_checkbox_bottom_button, LAYOUT_SECTIONINFOCHECKBOXBOTTOMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_inline_bottom_button, LAYOUT_SECTIONINLINEBOTTOMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_sticky_field_container, LAYOUT_SECTIONSTICKYFIELDCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.section_title, LAYOUT_SECTIONTITLE);
  }

  /**
   * Builds the binding for a single root view, with three outcomes. If the view of a known layout
   * has no tag, it throws RuntimeException. If the tag differs from the expected
   * "layout/<name>_0", it throws IllegalArgumentException naming the layout. An unknown layout id
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.section_title maps to 14, while an unmapped layout id yields 0 and falls
    // through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is found in the lookup, so views of other layouts
      // are never checked here.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact "_0" tag for its layout. For example,
      // "layout/section_title_1" passed with R.layout.section_title throws.
      switch(localizedLayoutId) {
        case  LAYOUT_GENERICDIALOGCTA: {
          // equals is called on the literal, so a tag that is not a String just fails the
          // comparison instead of throwing a ClassCastException.
          if ("layout/generic_dialog_cta_0".equals(tag)) {
            return new GenericDialogCtaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for generic_dialog_cta is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTGENERICDIALOGSHADOW: {
          if ("layout/layout_generic_dialog_shadow_0".equals(tag)) {
            return new LayoutGenericDialogShadowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_generic_dialog_shadow is invalid. Received: " + tag);
        }
        case  LAYOUT_LINESEPERATOR: {
          if ("layout/line_seperator_0".equals(tag)) {
            return new LineSeperatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for line_seperator is invalid. Received: " + tag);
        }
        case  LAYOUT_NCBOTTOMSHEETBLOCKER: {
          if ("layout/nc_bottom_sheet_blocker_0".equals(tag)) {
            return new NcBottomSheetBlockerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_bottom_sheet_blocker is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONBOTTOMBUTTON: {
          if ("layout/section_bottom_button_0".equals(tag)) {
            return new SectionBottomButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_bottom_button is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONBOTTOMBUTTONV2: {
          if ("layout/section_bottom_button_v2_0".equals(tag)) {
            return new SectionBottomButtonV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_bottom_button_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONBOTTOMCONTAINER: {
          if ("layout/section_bottom_container_0".equals(tag)) {
            return new SectionBottomContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_bottom_container is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONFIELDGROUPCONTAINER: {
          if ("layout/section_field_group_container_0".equals(tag)) {
            return new SectionFieldGroupContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_field_group_container is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONFIELDGROUPCONTAINERCARD: {
          if ("layout/section_field_group_container_card_0".equals(tag)) {
            return new SectionFieldGroupContainerCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_field_group_container_card is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONINFOBOTTOMBUTTON: {
          if ("layout/section_info_bottom_button_0".equals(tag)) {
            return new SectionInfoBottomButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_info_bottom_button is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONINFOCHECKBOXBOTTOMBUTTON: {
          if ("layout/section_info_checkbox_bottom_button_0".equals(tag)) {
            return new SectionInfoCheckboxBottomButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_info_checkbox_bottom_button is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONINLINEBOTTOMBUTTON: {
          if ("layout/section_inline_bottom_button_0".equals(tag)) {
            return new SectionInlineBottomButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_inline_bottom_button is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONSTICKYFIELDCONTAINER: {
          if ("layout/section_sticky_field_container_0".equals(tag)) {
            return new SectionStickyFieldContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_sticky_field_container is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONTITLE: {
          if ("layout/section_title_0".equals(tag)) {
            return new SectionTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_title is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every case above
    // either returns or throws.
    return null;
  }

  /**
   * Multi-view variant that returns null whenever it does not throw: for a null or empty array, an
   * unknown layout, or a known one. It throws RuntimeException only when the layout is known and
   * views[0] has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below never indexes an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Inverse of the tag check: "layout/section_title_0" gives R.layout.section_title, and a null
    // or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    // The lookup is an exact, case-sensitive string match against the same tags getDataBinder
    // checks.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key returns null, which becomes 0 here instead of causing a NullPointerException
    // on unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored in InnerBrLookup, or null for an id not listed there. For example, 5
   * gives "data" and 6 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added, and each call builds new mapper instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdano.base.section.model.DataBinderMapperImpl());
    result.add(new com.valdano.base.ui.DataBinderMapperImpl());
    result.add(new com.valdano.base.widget.framework.DataBinderMapperImpl());
    result.add(new obsavex.DataBinderMapperImpl());
    return result;
  }

  /**
   * Its map is built when this nested class is first used, which is the first getLayoutId call
   * with a non-null tag, not when DataBinderMapperImpl loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same "layout/<name>_0" strings that getDataBinder accepts, and values are
     * R.layout ids, reversing that check.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/generic_dialog_cta_0", R.layout.generic_dialog_cta);
      sKeys.put("layout/layout_generic_dialog_shadow_0", R.layout.layout_generic_dialog_shadow);
      sKeys.put("layout/line_seperator_0", R.layout.line_seperator);
      sKeys.put("layout/nc_bottom_sheet_blocker_0", R.layout.nc_bottom_sheet_blocker);
      sKeys.put("layout/section_bottom_button_0", R.layout.section_bottom_button);
      sKeys.put("layout/section_bottom_button_v2_0", R.layout.section_bottom_button_v2);
      sKeys.put("layout/section_bottom_container_0", R.layout.section_bottom_container);
      sKeys.put("layout/section_field_group_container_0", R.layout.section_field_group_container);
      sKeys.put("layout/section_field_group_container_card_0", R.layout.section_field_group_container_card);
      sKeys.put("layout/section_info_bottom_button_0", R.layout.section_info_bottom_button);
      sKeys.put("layout/section_info_checkbox_bottom_button_0", R.layout.section_info_checkbox_bottom_button);
      sKeys.put("layout/section_inline_bottom_button_0", R.layout.section_inline_bottom_button);
      sKeys.put("layout/section_sticky_field_container_0", R.layout.section_sticky_field_container);
      sKeys.put("layout/section_title_0", R.layout.section_title);
    }
  }

  /**
   * Also built lazily, on the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * Keys 0, 5 and 27 and their names match the three fields of BR.
     */
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(5, "data");
      sKeys.put(27, "popupData");
    }
  }
}
