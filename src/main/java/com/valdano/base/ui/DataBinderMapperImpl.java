/*
 * Resolves this module's two data binding layouts to their binding classes. A layout resource id
 * is first turned into a small local index, and the view's tag is then checked against the
 * expected tag string before the binding is built. A separate table maps tag strings back to
 * layout ids, and collectDependencies lists the mappers of other modules for the data binding
 * library to consult as well.
 */
package com.valdano.base.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.ui.databinding.InfiniteProgressDialogBindingImpl;
import com.valdano.base.ui.databinding.NcTooltipWidgetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valdano.base.ui.R.layout.infinite_progress_dialog, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valdano.base.ui.R.layout.nc_tooltip_widget, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so an unknown layout id falls through to
    // return null; local indexes start at 1 for this reason.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag throws RuntimeException. A tag with the wrong value
      // throws IllegalArgumentException that names the received tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/infinite_progress_dialog_0".equals(tag)) {
            return new InfiniteProgressDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for infinite_progress_dialog is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/nc_tooltip_widget_0".equals(tag)) {
            return new NcTooltipWidgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nc_tooltip_widget is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload returns null for every input. For a known layout it still throws when the
    // first view has no tag.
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
    // A null or unknown tag yields 0, the same not-found value the layout lookup uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Always returns null, so this mapper turns no property id into a name.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdano.base.section.model.DataBinderMapperImpl());
    result.add(new com.valdano.lego.DataBinderMapperImpl());
    result.add(new com.valdano.lego.core.DataBinderMapperImpl());
    result.add(new com.valdano.shadow.style.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/infinite_progress_dialog_0", com.valdano.base.ui.R.layout.infinite_progress_dialog);
      sKeys.put("layout/nc_tooltip_widget_0", com.valdano.base.ui.R.layout.nc_tooltip_widget);
    }
  }
}
