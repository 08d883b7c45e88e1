/*
 * Binding for layout_generic_dialog_shadow. setPopupData stores the dialog data and sets dirty bit
 * 0x1, and invalidateAll sets bit 0x2. executeBindings runs whenever either bit is set: it reads
 * title, subtitle and ctaList, sets both texts, and passes emptiness flags to
 * BindingUtil.visibleUnless for the title, the subtitle and the CTA container. Dirty flags are
 * read and cleared under the object lock, so a value set during a pass marks the binding dirty
 * again.
 */
package com.valdano.base.section.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdano.base.section.BR;
import com.valdano.base.section.R;
import com.valdano.base.section.model.actions.popupData.GenericDialogData;

public class LayoutGenericDialogShadowBindingImpl extends LayoutGenericDialogShadowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // clParent and divider_hr take no expressions, so they are found by view id and placed in
        // slots 4 and 5.
        sViewsWithIds.put(R.id.clParent, 4);
        sViewsWithIds.put(R.id.divider_hr, 5);
    }

    private long mDirtyFlags = -1L;
    public LayoutGenericDialogShadowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 to 3 come from layout tags and 4 to 5 from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutGenericDialogShadowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order decides each field. Slot 0 is the root parent, 1 is the title, 2 is the
        // subtitle and 3 is the CTA container.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.llCtaContainer.setTag(null);
        this.parent.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh. It is distinct from the popupData bit 0x1,
                // and either bit passes the 0x3 checks in executeBindings.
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
        // Accepts only BR.popupData. Any other id returns false, which tells the caller the
        // variable was not set here.
        if (BR.popupData == variableId) {
            setPopupData((GenericDialogData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPopupData(GenericDialogData PopupData) {
        this.mPopupData = PopupData;
        synchronized(this) {
            // The OR keeps any full-refresh bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that popupData changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.popupData);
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
            // Takes a snapshot of the flags and clears them in one locked step, so a set made
            // during this pass starts a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.base.section.model.actions.popupData.GenericDialogData popupData = mPopupData;
        java.lang.String popupDataSubtitle = null;
        java.lang.String popupDataTitle = null;
        boolean popupDataCtaListNull = false;
        java.util.List<com.valdano.base.section.model.actions.popupData.ButtonAction> popupDataCtaList = null;
        boolean popupDataSubtitleIsEmpty = false;
        boolean popupDataCtaListSize0 = false;
        boolean popupDataTitleIsEmpty = false;
        int popupDataCtaListSize = 0;
        java.lang.Boolean shouldHide = null;

        // Bits 0x1 or 0x2 mean the data or the whole binding changed, so every derived value is
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

                // With null popupData, title, subtitle and list stay null. TextUtils.isEmpty then
                // yields true for both texts.
                if (popupData != null) {
                    // read popupData.subtitle
                    popupDataSubtitle = popupData.getSubtitle();
                    // read popupData.title
                    popupDataTitle = popupData.getTitle();
                    // read popupData.ctaList
                    popupDataCtaList = popupData.getCtaList();
                }

                // read TextUtils.isEmpty(popupData.subtitle)
                popupDataSubtitleIsEmpty = android.text.TextUtils.isEmpty(popupDataSubtitle);
                // read TextUtils.isEmpty(popupData.title)
                popupDataTitleIsEmpty = android.text.TextUtils.isEmpty(popupDataTitle);
                // read (popupData.ctaList) == (null)
                popupDataCtaListNull = (popupDataCtaList) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(popupDataCtaListNull) {
                        // 0x8 marks a null list; 0x4 marks a non-null list whose size still has to
                        // be read.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // The size is read only for a non-null list, which keeps size() away from null.
        if ((dirtyFlags & 0x4L) != 0) {

                if (popupDataCtaList != null) {
                    // read popupData.ctaList.size()
                    popupDataCtaListSize = popupDataCtaList.size();
                }
            // read (popupData.ctaList.size()) == (0)
            popupDataCtaListSize0 = (popupDataCtaListSize) == (0);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read popupData.ctaList == null || popupData.ctaList.size() == 0
                shouldHide = ((popupDataCtaListNull || popupDataCtaListSize0) ? (true) : (false));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Sets the texts and visibility only when a relevant bit was set.
            obsavex.util.BindingUtil.visibleUnless(this.llCtaContainer, shouldHide);
            TextViewBindingAdapter.setText(this.tvSubtitle, popupDataSubtitle);
            obsavex.util.BindingUtil.visibleUnless(this.tvSubtitle, popupDataSubtitleIsEmpty);
            TextViewBindingAdapter.setText(this.tvTitle, popupDataTitle);
            obsavex.util.BindingUtil.visibleUnless(this.tvTitle, popupDataTitleIsEmpty);
        }
    }
}
