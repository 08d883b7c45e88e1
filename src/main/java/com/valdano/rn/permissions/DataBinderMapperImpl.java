/*
 * Maps the layout ids and view tags of this module's two bottom-sheet layouts to their
 * data-binding classes. getDataBinder translates an R.layout id through INTERNAL_LAYOUT_ID_LOOKUP
 * into a local code, checks the root view's tag, then builds the matching binding. getLayoutId
 * goes the other way, from tag to layout id. Unknown layouts and tags yield null or 0.
 */
package com.valdano.rn.permissions;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.rn.permissions.databinding.BottomsheetDeniedPermissionBindingImpl;
import com.valdano.rn.permissions.databinding.BottomsheetPermissionRationaleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and the lookups
   * below treat 0 as "not this module's layout".
   */
  private static final int LAYOUT_BOTTOMSHEETDENIEDPERMISSION = 1;

  private static final int LAYOUT_BOTTOMSHEETPERMISSIONRATIONALE = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_denied_permission, LAYOUT_BOTTOMSHEETDENIEDPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_permission_rationale, LAYOUT_BOTTOMSHEETPERMISSIONRATIONALE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.bottomsheet_denied_permission gives 1 and
    // R.layout.bottomsheet_permission_rationale gives 2. Any other layout gives 0, and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a root with no tag is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETDENIEDPERMISSION: {
          // The tag must match exactly, including the _0 suffix. Any other tag for this layout
          // throws rather than returning null.
          if("layout/bottomsheet_denied_permission_0".equals(tag)) {
            return new BottomsheetDeniedPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_denied_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETPERMISSIONRATIONALE: {
          if("layout/bottomsheet_permission_rationale_0".equals(tag)) {
            return new BottomsheetPermissionRationaleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_permission_rationale is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root overload. A null or empty array returns null. For a known layout, only the first
    // view's tag is checked, and null is returned even when a tag is present.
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
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // These keys must match the tags tested in getDataBinder. Otherwise a tag found here would
    // lead to a layout that then rejects the view.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, mapping to "_all". Any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the data-binding library's base adapters mapper as the one dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/bottomsheet_denied_permission_0", R.layout.bottomsheet_denied_permission);
      sKeys.put("layout/bottomsheet_permission_rationale_0", R.layout.bottomsheet_permission_rationale);
    }
  }
}
