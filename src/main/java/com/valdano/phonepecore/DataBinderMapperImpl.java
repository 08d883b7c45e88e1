/*
 * Turns layout ids and view tags into data-binding objects for the two hurdle fragment layouts,
 * and turns binding variable ids back into names. getDataBinder first maps the layout id to a
 * local case number through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag, then
 * builds the matching binding. getLayoutId runs the other way, from a tag to a layout id.
 */
package com.valdano.phonepecore;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.phonepecore.databinding.FragmentAckHurdleBindingImpl;
import com.valdano.phonepecore.databinding.FragmentOtpHurdleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get yields 0 for a missing key, so the local numbers start at 1 and 0 means
   * this mapper does not handle the layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ack_hurdle, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_otp_hurdle, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly, including the _0 suffix; any other non-null tag throws
          // IllegalArgumentException instead of returning null.
          if("layout/fragment_ack_hurdle_0".equals(tag)) {
            return new FragmentAckHurdleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ack_hurdle is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/fragment_otp_hurdle_0".equals(tag)) {
            return new FragmentOtpHurdleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_otp_hurdle is invalid. Received: " + tag);
        }
      }
    }
    // Any layout id outside the table gives null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_otp_hurdle_0" gives R.layout.fragment_otp_hurdle; an unknown
    // tag, like a null one, gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0 and BR.vm gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The data-binding base adapters mapper is the one dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(BR.vm, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_ack_hurdle_0", R.layout.fragment_ack_hurdle);
      sKeys.put("layout/fragment_otp_hurdle_0", R.layout.fragment_otp_hurdle);
    }
  }
}
