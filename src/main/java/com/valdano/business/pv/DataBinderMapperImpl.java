/*
 * Maps this module's two data-binding layouts to their binding classes, and lists the other
 * mappers it depends on. A layout id is turned into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked before the matching binding class
 * is built. getLayoutId goes the other way, from a tag string to a layout id, through
 * InnerLayoutIdLookup. Both static tables are filled once, so a new layout needs an entry in each
 * table and a case in the switch.
 */
package com.valdano.business.pv;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.business.pv.databinding.PopupActionDialogFragmentBindingImpl;
import com.valdano.business.pv.databinding.SendSmsDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of this module's.
   */
  private static final int LAYOUT_POPUPACTIONDIALOGFRAGMENT = 1;

  private static final int LAYOUT_SENDSMSDIALOG = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_action_dialog_fragment, LAYOUT_POPUPACTIONDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_sms_dialog, LAYOUT_SENDSMSDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For example, R.layout.send_sms_dialog gives 2 and reaches the switch, while any other layout
    // id gives 0 and the method returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_POPUPACTIONDIALOGFRAGMENT: {
          // The tag must match exactly: a view of the right layout with any other tag throws
          // instead of returning null.
          if("layout/popup_action_dialog_fragment_0".equals(tag)) {
            return new PopupActionDialogFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_action_dialog_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SENDSMSDIALOG: {
          if("layout/send_sms_dialog_0".equals(tag)) {
            return new SendSmsDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for send_sms_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked, and this method returns null for every input that does
    // not throw.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Like the PV mapper, this mapper keeps no BR id names, so every id converts to null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/popup_action_dialog_fragment_0" yields
    // R.layout.popup_action_dialog_fragment, while a null or unknown tag yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 matches the seven mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdano.base.section.DataBinderMapperImpl());
    result.add(new com.valdano.base.section.model.DataBinderMapperImpl());
    result.add(new com.valdano.base.ui.DataBinderMapperImpl());
    result.add(new com.valdano.base.widget.framework.DataBinderMapperImpl());
    result.add(new com.valdano.pv.DataBinderMapperImpl());
    result.add(new obsavex.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class so the map is built only when getLayoutId first reads it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/popup_action_dialog_fragment_0", R.layout.popup_action_dialog_fragment);
      sKeys.put("layout/send_sms_dialog_0", R.layout.send_sms_dialog);
    }
  }
}
