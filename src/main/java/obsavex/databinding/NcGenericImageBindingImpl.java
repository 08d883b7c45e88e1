/*
 * Binds one GenericImageComponentData onto the nc_generic_image views. setData and invalidateAll
 * only mark dirty bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears
 * those bits under the lock, reads title, footer and visible from the data, and hands them to
 * BindingUtil helpers for the root layout and to both text views. No observable is registered, so
 * a change inside the data object shows only after setData or invalidateAll is called again.
 */
package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.GenericImageComponentData;

import obsavex.BR;
import obsavex.R;

public class NcGenericImageBindingImpl extends NcGenericImageBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The two guidelines are found by id at indexes 3 and 4; the parent at 0, tvTitle at 1 and
    // tvFooter at 2 come from their binding tags.
    sViewsWithIds.put(R.id.guideStart, 3);
    sViewsWithIds.put(R.id.guideEnd, 4);
  }

  public NcGenericImageBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private NcGenericImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because nothing observable is tracked; the array indexes must
    // match the sViewsWithIds entries, so bindings[4] is guideEnd.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Guideline) bindings[4]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    // Clears the binding tags that mapBindings matched on, leaving the views' tags free for other
    // use.
    this.parent.setTag(null);
    this.tvFooter.setTag(null);
    this.tvTitle.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial value of the field with just the invalidate bit and schedules
    // the first bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Only the data variable is known; any other id returns false, and a value of the wrong type
      // throws ClassCastException at the cast.
      if (BR.data == variableId) {
      setData((com.valdano.base.section.model.GenericImageComponentData) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setData(GenericImageComponentData Data) {
    this.mData = Data;
    synchronized(this) {
        // Bit 0x1 marks the data as changed; the OR keeps any invalidate bit that is still
        // pending.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and then zeroing under the lock means a setData arriving during binding sets a
      // fresh bit and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String dataTitle = null;
    java.lang.Boolean dataVisible = null;
    java.lang.String dataFooter = null;
    boolean dataTitleIsEmpty = false;
    com.valdano.base.section.model.GenericImageComponentData Data = mData;
    boolean dataFooterIsEmpty = false;
    boolean dataVisibleUnboxed = false;

    if ((dirtyFlags & 0x3L) != 0) {



        // With null data all three values stay null, so both empty checks are true and visible
        // unboxes to false.
        if (Data != null) {
          // read data.title
          dataTitle = Data.getTitle();
          // read data.footer
          dataFooter = Data.getFooter();
          // read data.visible
          dataVisible = Data.getVisible();
        }


        // read TextUtils.isEmpty(data.title)
        dataTitleIsEmpty = android.text.TextUtils.isEmpty(dataTitle);
        // read TextUtils.isEmpty(data.footer)
        dataFooterIsEmpty = android.text.TextUtils.isEmpty(dataFooter);
        // read safeUnbox(data.visible)
        dataVisibleUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(dataVisible);
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // Example: for title "A", footer null and visible null, goneUnless gets false, tvFooter's
      // visibleUnless gets true with null text, and tvTitle's gets false with "A".
      obsavex.util.BindingUtil.goneUnless(this.parent, dataVisibleUnboxed);
      obsavex.util.BindingUtil.visibleUnless(this.tvFooter, dataFooterIsEmpty);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFooter, dataFooter);
      obsavex.util.BindingUtil.visibleUnless(this.tvTitle, dataTitleIsEmpty);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, dataTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data
      flag 1 (0x2L): null
    flag mapping end*/
}
