/*
 * Binds the media upload widget's views to its view model by watching eight LiveData values on the
 * model and recording which ones changed as bits in mDirtyFlags. onFieldChange sets one low bit
 * per LiveData (0x1 to 0x80), setVm sets 0x100, and invalidateAll sets 0x200; every read section
 * tests a mask that includes 0x300, so a new model or full invalidation refreshes everything.
 * executeBindings takes and clears the flags under the lock, reads only the values whose bits are
 * set, combines some of them into visibilities, and writes only the affected view properties. Two
 * click listeners route the dropdown icon and the change-type text to methods on the model.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

/**
 * Implementing Listener lets both click listeners call back into _internalCallbackOnClick with
 * their own source id.
 */
public class MediaUploadWidgetBindingImpl extends MediaUploadWidgetBinding implements com.valdano.pv.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // rv_docs is found by its id and placed in slot 12. The other views come in through
        // bindings 0 to 11, and rvDocs is the only one whose tag the constructor does not clear.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv_docs, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = -1L;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Created once in the constructor and attached only on a full invalidation, so clicks always
     * reach the same listener objects.
     */
    private final android.view.View.OnClickListener mCallback10;

    public MediaUploadWidgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots, because the view indexes run from 0 for the root ConstraintLayout to 12 for
        // rvDocs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MediaUploadWidgetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of LiveData fields, matching localFieldId 0 to 7 in onFieldChange and
        // the indexes passed to updateLiveDataRegistration.
        super(bindingComponent, root, 8
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[11]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        // Clearing the tags after mapping removes the binding markers from the views; the root
        // gets its own tag from setRootTag below.
        this.btnAddMore.setTag(null);
        this.changeDocType.setTag(null);
        this.divider.setTag(null);
        this.gridMainGroup.setTag(null);
        this.ivDocumentImage.setTag(null);
        this.ivDropdown.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.rvDocumentType.setTag(null);
        this.tvDocumentDesc.setTag(null);
        this.tvDocumentHeader.setTag(null);
        this.tvDocumentName.setTag(null);
        // Ties the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback9 = new com.valdano.pv.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.valdano.pv.generated.callback.OnClickListener(this, 2);
        // Must run after the fields are assigned, because the pass it schedules reads every view
        // field and both callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x200 rather than OR-ing it in is enough, because 0x200 is in every
                // top-level mask. The next pass then rereads all values and reattaches the click
                // listeners, which only the 0x200 check does.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left over means a pass is still owed; executeBindings resets the flags to
            // zero at its start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm variable belongs to this layout. Any other id returns false so the caller
        // knows it was not applied.
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetVM Vm) {
        // The field is written before the flag, so the pass that the flag triggers sees the new
        // model.
        this.mVm = Vm;
        synchronized(this) {
            // 0x100 appears in every read-section mask, such as 0x301 and 0x344. So a new model
            // makes each LiveData be read again and re-registered against that model's instances.
            mDirtyFlags |= 0x100L;
        }
        // Lets anything observing this binding's vm property hear that it changed. The rebind
        // request that follows applies the model to the views.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration in executeBindings, and
        // each handler sets one bit. 0 showDocumentRow sets 0x1, 1 selectedDocument 0x2, 2
        // showGridMainGroup 0x4, 3 enableDocumentChange 0x8, 4 showAddMoreButton 0x10, 5 hidden
        // 0x20, 6 showCollapsibleGroup 0x40 and 7 progressBarLiveData 0x80. An unknown id returns
        // false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeVmShowDocumentRow((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmSelectedDocument((androidx.lifecycle.MutableLiveData<com.valdano.pv.core.widget.mediaUploadWidget.DocumentTypes>) object, fieldId);
            case 2 :
                return onChangeVmShowGridMainGroup((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmEnableDocumentChange((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmShowAddMoreButton((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeVmShowCollapsibleGroup((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeVmProgressBarLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData changes are reported with BR._all, so only that id marks the field dirty. Returning
     * true asks the base class to schedule a rebind.
     */
    private boolean onChangeVmShowDocumentRow(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowDocumentRow, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSelectedDocument(androidx.lifecycle.MutableLiveData<com.valdano.pv.core.widget.mediaUploadWidget.DocumentTypes> ViewModelSelectedDocument, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 enters mask 0x344, so a grid change recomputes both gridMainGroup and rvDocumentType
     * visibility.
     */
    private boolean onChangeVmShowGridMainGroup(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowGridMainGroup, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEnableDocumentChange(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnableDocumentChange, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowAddMoreButton(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowAddMoreButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Unlike the others this field is typed as read-only LiveData, but it is observed and flagged
     * the same way.
     */
    private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelHidden, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 drives two outputs: the dropdown arrow (mask 0x340) and the combined group
     * visibilities (mask 0x344).
     */
    private boolean onChangeVmShowCollapsibleGroup(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowCollapsibleGroup, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmProgressBarLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelProgressBarLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared as one step under the lock. A change that lands during
        // this pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps the whole pass on one model even if setVm runs meanwhile.
        com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetVM vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowDocumentRow = null;
        java.lang.Boolean viewModelShowDocumentRowGetValue = null;
        boolean vmShowDocumentRow = false;
        int vmShowDocumentRowVisibility = 0;
        com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetComponentData viewModelComponentData = null;
        java.lang.String viewModelComponentDataDocumentDescription = null;
        java.lang.String viewModelComponentDataDocumentHeader = null;
        java.lang.String viewModelComponentDataActionText = null;
        boolean viewModelComponentDataHideBottomDivider = false;
        boolean viewModelComponentDataShowCollapseIcon = false;
        int viewModelComponentDataShowCollapseIconVisibility = 0;
        androidx.lifecycle.MutableLiveData<com.valdano.pv.core.widget.mediaUploadWidget.DocumentTypes> viewModelSelectedDocument = null;
        com.valdano.pv.core.widget.mediaUploadWidget.DocumentTypes viewModelSelectedDocumentGetValue = null;
        java.lang.String viewModelSelectedDocumentName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowGridMainGroup = null;
        java.lang.Boolean viewModelShowGridMainGroupGetValue = null;
        boolean vmShowGridMainGroup = false;
        boolean vmShowGridMainGroupNot = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEnableDocumentChange = null;
        java.lang.Boolean viewModelEnableDocumentChangeGetValue = null;
        boolean vmEnableDocumentChange = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowAddMoreButton = null;
        java.lang.Boolean viewModelShowAddMoreButtonGetValue = null;
        boolean vmShowAddMoreButton = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelHidden = null;
        java.lang.Boolean viewModelHiddenGetValue = null;
        boolean vmHidden = false;
        int vmHiddenVisibility = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowCollapsibleGroup = null;
        java.lang.Boolean viewModelShowCollapsibleGroupGetValue = null;
        boolean vmShowCollapsibleGroupNot = false;
        boolean vmShowCollapsibleGroup = false;
        android.graphics.drawable.Drawable ivDropdownDrawable = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelProgressBarLiveData = null;
        java.lang.Boolean viewModelProgressBarLiveDataGetValue = null;
        boolean vmProgressBarLiveData = false;
        int vmProgressBarLiveDataVisibility = 0;
        com.valdano.pv.core.widget.mediaUploadWidget.DocumentTypes viewModelSelectedDocumentType = null;
        java.util.ArrayList<com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel> viewModelMediaItemModelList = null;
        int viewModelSelectedDocumentTypeMaxCount = 0;
        int viewModelMediaItemModelListSize = 0;
        boolean viewModelMediaItemModelListSizeBelowMaxCount = false;
        boolean vmShowGridMainGroupAndShowCollapsibleGroup = false;
        boolean vmShowGridMainGroupNotAndShowCollapsibleGroup = false;
        int gridMainGroupVisibility = 0;
        int rvDocumentTypeVisibility = 0;
        boolean vmShowAddMoreButtonAndSizeBelowMaxCount = false;
        int btnAddMoreVisibility = 0;

        // 0x3ff covers every source bit from 0x1 to 0x200. With none of them set, the whole read
        // phase is skipped.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // 0x301 is showDocumentRow (0x1) plus the model bits 0x100 and 0x200.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (vm != null) {
                        // read vm.showDocumentRow
                        viewModelShowDocumentRow = vm.getShowDocumentRow();
                    }
                    // Moves the observer to whatever LiveData the current model supplies; with no
                    // model this is null, and nothing stays observed at index 0.
                    updateLiveDataRegistration(0, viewModelShowDocumentRow);


                    if (viewModelShowDocumentRow != null) {
                        // read vm.showDocumentRow.getValue()
                        viewModelShowDocumentRowGetValue = viewModelShowDocumentRow.getValue();
                    }


                    // safeUnbox turns a missing value into false. The document row is therefore
                    // GONE until the LiveData holds true.
                    vmShowDocumentRow = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowDocumentRowGetValue);
                if((dirtyFlags & 0x301L) != 0) {
                    if(vmShowDocumentRow) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.showDocumentRow.getValue()) ? View.VISIBLE : View.GONE
                    vmShowDocumentRowVisibility = ((vmShowDocumentRow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // componentData is not observed, so its texts and flags are reread only when the model
            // is replaced or everything is invalidated.
            if ((dirtyFlags & 0x300L) != 0) {

                    if (vm != null) {
                        // read vm.componentData
                        viewModelComponentData = vm.getComponentData();
                    }


                    // With no componentData the three strings stay null and both flags stay false,
                    // so for example the collapse icon is GONE.
                    if (viewModelComponentData != null) {
                        // read vm.componentData.documentDescription
                        viewModelComponentDataDocumentDescription = viewModelComponentData.getDocumentDescription();
                        // read vm.componentData.documentHeader
                        viewModelComponentDataDocumentHeader = viewModelComponentData.getDocumentHeader();
                        // read vm.componentData.hideBottomDivider
                        viewModelComponentDataHideBottomDivider = viewModelComponentData.getHideBottomDivider();
                        // read vm.componentData.actionText
                        viewModelComponentDataActionText = viewModelComponentData.getActionText();
                        // read vm.componentData.showCollapseIcon
                        viewModelComponentDataShowCollapseIcon = viewModelComponentData.getShowCollapseIcon();
                    }


                if((dirtyFlags & 0x300L) != 0) {
                    if(viewModelComponentDataShowCollapseIcon) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }


                    // read vm.componentData.showCollapseIcon ? View.VISIBLE : View.GONE
                    viewModelComponentDataShowCollapseIconVisibility = ((viewModelComponentDataShowCollapseIcon) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x302: the document name follows selectedDocument (0x2) and stays null when the
            // LiveData holds no value.
            if ((dirtyFlags & 0x302L) != 0) {

                    if (vm != null) {
                        // read vm.selectedDocument
                        viewModelSelectedDocument = vm.getSelectedDocument();
                    }
                    updateLiveDataRegistration(1, viewModelSelectedDocument);


                    if (viewModelSelectedDocument != null) {
                        // read vm.selectedDocument.getValue()
                        viewModelSelectedDocumentGetValue = viewModelSelectedDocument.getValue();
                    }


                    if (viewModelSelectedDocumentGetValue != null) {
                        // read vm.selectedDocument.getValue().getName()
                        viewModelSelectedDocumentName = viewModelSelectedDocumentGetValue.getName();
                    }
            }
            // Mask 0x344 includes showCollapsibleGroup's bit 0x40 as well as 0x4. The grid and
            // type-list visibilities depend on both values, so the grid value must be available
            // whenever either one changes.
            if ((dirtyFlags & 0x344L) != 0) {

                    if (vm != null) {
                        // read vm.showGridMainGroup
                        viewModelShowGridMainGroup = vm.getShowGridMainGroup();
                    }
                    updateLiveDataRegistration(2, viewModelShowGridMainGroup);


                    if (viewModelShowGridMainGroup != null) {
                        // read vm.showGridMainGroup.getValue()
                        viewModelShowGridMainGroupGetValue = viewModelShowGridMainGroup.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.showGridMainGroup.getValue())
                    vmShowGridMainGroup = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowGridMainGroupGetValue);
                    // read !(androidx.databinding.ViewDataBinding.safeUnbox(vm.showGridMainGroup.getValue()))
                    vmShowGridMainGroupNot = !vmShowGridMainGroup;
                // Exactly one of 0x2000 (grid off) and 0x800 (grid on) is set here, so the later
                // 0x2800 check always passes whenever this section ran. That check then fetches
                // showCollapsibleGroup even when only the grid bit 0x4 was dirty.
                if((dirtyFlags & 0x344L) != 0) {
                    if(vmShowGridMainGroupNot) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x344L) != 0) {
                    if(vmShowGridMainGroup) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            // Mask 0x308: changeDocType is enabled only while enableDocumentChange holds true; a
            // missing value disables it.
            if ((dirtyFlags & 0x308L) != 0) {

                    if (vm != null) {
                        // read vm.enableDocumentChange
                        viewModelEnableDocumentChange = vm.getEnableDocumentChange();
                    }
                    updateLiveDataRegistration(3, viewModelEnableDocumentChange);


                    if (viewModelEnableDocumentChange != null) {
                        // read vm.enableDocumentChange.getValue()
                        viewModelEnableDocumentChangeGetValue = viewModelEnableDocumentChange.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.enableDocumentChange.getValue())
                    vmEnableDocumentChange = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnableDocumentChangeGetValue);
            }
            // Mask 0x310: the add-more button depends on showAddMoreButton and on the model bits.
            if ((dirtyFlags & 0x310L) != 0) {

                    if (vm != null) {
                        // read vm.showAddMoreButton
                        viewModelShowAddMoreButton = vm.getShowAddMoreButton();
                    }
                    updateLiveDataRegistration(4, viewModelShowAddMoreButton);


                    if (viewModelShowAddMoreButton != null) {
                        // read vm.showAddMoreButton.getValue()
                        viewModelShowAddMoreButtonGetValue = viewModelShowAddMoreButton.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.showAddMoreButton.getValue())
                    vmShowAddMoreButton = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowAddMoreButtonGetValue);
                // 0x200000 is set only when showAddMoreButton is true. It gates the list-size
                // read, so the list and the document type are read only while the button might be
                // shown.
                if((dirtyFlags & 0x310L) != 0) {
                    if(vmShowAddMoreButton) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
            }
            // Mask 0x320: hidden controls the root view, so it shows or removes the whole widget.
            if ((dirtyFlags & 0x320L) != 0) {

                    if (vm != null) {
                        // read vm.hidden
                        viewModelHidden = vm.getHidden();
                    }
                    updateLiveDataRegistration(5, viewModelHidden);


                    if (viewModelHidden != null) {
                        // read vm.hidden.getValue()
                        viewModelHiddenGetValue = viewModelHidden.getValue();
                    }


                    // Inverted sense: true makes the root GONE. A missing value unboxes to false
                    // and leaves the widget VISIBLE.
                    vmHidden = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHiddenGetValue);
                if((dirtyFlags & 0x320L) != 0) {
                    if(vmHidden) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue()) ? View.GONE : View.VISIBLE
                    vmHiddenVisibility = ((vmHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mask 0x340: with no value, safeUnbox gives false, the negation is true, and the down
            // arrow is chosen.
            if ((dirtyFlags & 0x340L) != 0) {

                    if (vm != null) {
                        // read vm.showCollapsibleGroup
                        viewModelShowCollapsibleGroup = vm.getShowCollapsibleGroup();
                    }
                    updateLiveDataRegistration(6, viewModelShowCollapsibleGroup);


                    if (viewModelShowCollapsibleGroup != null) {
                        // read vm.showCollapsibleGroup.getValue()
                        viewModelShowCollapsibleGroupGetValue = viewModelShowCollapsibleGroup.getValue();
                    }


                    // read !(androidx.databinding.ViewDataBinding.safeUnbox(vm.showCollapsibleGroup.getValue()))
                    vmShowCollapsibleGroupNot = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowCollapsibleGroupGetValue);
                if((dirtyFlags & 0x340L) != 0) {
                    if(vmShowCollapsibleGroupNot) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // collapsed shows the down arrow, expanded the up arrow
                    ivDropdownDrawable = ((vmShowCollapsibleGroupNot) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivDropdown.getContext(), R.drawable.ic_pv_arrow_down)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivDropdown.getContext(), R.drawable.ic_pv_arrow_up)));
            }
            // Mask 0x380: the progress bar is VISIBLE only while progressBarLiveData holds true.
            if ((dirtyFlags & 0x380L) != 0) {

                    if (vm != null) {
                        // read vm.progressBarLiveData
                        viewModelProgressBarLiveData = vm.getProgressBarLiveData();
                    }
                    updateLiveDataRegistration(7, viewModelProgressBarLiveData);


                    if (viewModelProgressBarLiveData != null) {
                        // read vm.progressBarLiveData.getValue()
                        viewModelProgressBarLiveDataGetValue = viewModelProgressBarLiveData.getValue();
                    }


                    vmProgressBarLiveData = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressBarLiveDataGetValue);
                if((dirtyFlags & 0x380L) != 0) {
                    if(vmProgressBarLiveData) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.progressBarLiveData.getValue()) ? View.VISIBLE : View.GONE
                    vmProgressBarLiveDataVisibility = ((vmProgressBarLiveData) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // the item count is only needed while the add-more button may be shown
        if ((dirtyFlags & 0x200000L) != 0) {

                // Neither selectedDocumentType nor mediaItemModelList is observed, so the count is
                // as of this pass. A list change alone does not update the button until a flagged
                // field or the model changes.
                if (vm != null) {
                    // read vm.selectedDocumentType
                    viewModelSelectedDocumentType = vm.getSelectedDocumentType();
                    // read vm.mediaItemModelList
                    viewModelMediaItemModelList = vm.getMediaItemModelList();
                }


                // With no selected type, maxCount stays 0, so no list size is below it and the
                // button stays GONE.
                if (viewModelSelectedDocumentType != null) {
                    // read vm.selectedDocumentType.maxCount
                    viewModelSelectedDocumentTypeMaxCount = viewModelSelectedDocumentType.getMaxCount();
                }


                // A null list counts as 0 items.
                viewModelMediaItemModelListSize = ((viewModelMediaItemModelList != null) ? (viewModelMediaItemModelList.size()) : (0));


            // Worked example: 2 items with maxCount 3 gives 2 < 3, true; 3 items gives false, and
            // the button goes GONE even when showAddMoreButton is true.
            viewModelMediaItemModelListSizeBelowMaxCount = viewModelMediaItemModelListSize < viewModelSelectedDocumentTypeMaxCount;
        }
        // the collapsible state is needed when either the grid group or the document type list may be shown
        if ((dirtyFlags & 0x2800L) != 0) {

                // Read again here because the 0x340 section above runs only when bit 0x40 or a
                // model bit is set. When only the grid bit 0x4 changed, this is where the
                // collapsible value comes from.
                if (vm != null) {
                    // read vm.showCollapsibleGroup
                    viewModelShowCollapsibleGroup = vm.getShowCollapsibleGroup();
                }
                // Index 6 is registered with the same LiveData as before, so the observer stays in
                // place instead of being duplicated.
                updateLiveDataRegistration(6, viewModelShowCollapsibleGroup);


                if (viewModelShowCollapsibleGroup != null) {
                    // read vm.showCollapsibleGroup.getValue()
                    viewModelShowCollapsibleGroupGetValue = viewModelShowCollapsibleGroup.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.showCollapsibleGroup.getValue())
                vmShowCollapsibleGroup = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowCollapsibleGroupGetValue);
        }

        // Same 0x344 mask as the grid read, so both grid values and the collapsible value are
        // current when this runs.
        if ((dirtyFlags & 0x344L) != 0) {

                // read vm.showGridMainGroup && vm.showCollapsibleGroup
                vmShowGridMainGroupAndShowCollapsibleGroup = ((vmShowGridMainGroup) ? (vmShowCollapsibleGroup) : (false));
                // read !vm.showGridMainGroup && vm.showCollapsibleGroup
                vmShowGridMainGroupNotAndShowCollapsibleGroup = ((vmShowGridMainGroupNot) ? (vmShowCollapsibleGroup) : (false));
            if((dirtyFlags & 0x344L) != 0) {
                if(vmShowGridMainGroupAndShowCollapsibleGroup) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x344L) != 0) {
                if(vmShowGridMainGroupNotAndShowCollapsibleGroup) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }


                // Worked cases: grid true and collapsible true shows the grid group and hides the
                // type list. Grid false and collapsible true does the reverse. Collapsible false
                // hides both whatever the grid value is.
                gridMainGroupVisibility = ((vmShowGridMainGroupAndShowCollapsibleGroup) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                rvDocumentTypeVisibility = ((vmShowGridMainGroupNotAndShowCollapsibleGroup) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Without showAddMoreButton true the list size is never read and the flag stays false, so
        // the button is GONE.
        if ((dirtyFlags & 0x310L) != 0) {

                // read vm.showAddMoreButton && vm.mediaItemModelList.size < vm.selectedDocumentType.maxCount
                vmShowAddMoreButtonAndSizeBelowMaxCount = ((vmShowAddMoreButton) ? (viewModelMediaItemModelListSizeBelowMaxCount) : (false));
            if((dirtyFlags & 0x310L) != 0) {
                if(vmShowAddMoreButtonAndSizeBelowMaxCount) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }

                btnAddMoreVisibility = ((vmShowAddMoreButtonAndSizeBelowMaxCount) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // All writes come after all reads, so each view is set once per pass from values computed
        // together.
        if ((dirtyFlags & 0x310L) != 0) {

            this.btnAddMore.setVisibility(btnAddMoreVisibility);
        }
        // Applied whenever enableDocumentChange or the model changes.
        if ((dirtyFlags & 0x308L) != 0) {

            this.changeDocType.setEnabled(vmEnableDocumentChange);
        }
        // Only a full invalidation attaches the listeners. The constructor's invalidateAll does so
        // once, and setVm (0x100) leaves them in place.
        if ((dirtyFlags & 0x200L) != 0) {

            this.changeDocType.setOnClickListener(mCallback10);
            this.ivDropdown.setOnClickListener(mCallback9);
        }
        // These five writes come from componentData, so they change only with a new model or full
        // invalidation. The header and description go through BindingUtil.setTextWithVisibility,
        // and the divider through visibleUnless with hideBottomDivider.
        if ((dirtyFlags & 0x300L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.changeDocType, viewModelComponentDataActionText);
            obsavex.util.BindingUtil.visibleUnless(this.divider, viewModelComponentDataHideBottomDivider);
            this.ivDropdown.setVisibility(viewModelComponentDataShowCollapseIconVisibility);
            obsavex.util.BindingUtil.setTextWithVisibility(this.tvDocumentDesc, viewModelComponentDataDocumentDescription);
            obsavex.util.BindingUtil.setTextWithVisibility(this.tvDocumentHeader, viewModelComponentDataDocumentHeader);
        }
        // The change-type text, document image and document name share one visibility, so they
        // appear and disappear as a row.
        if ((dirtyFlags & 0x301L) != 0) {

            this.changeDocType.setVisibility(vmShowDocumentRowVisibility);
            this.ivDocumentImage.setVisibility(vmShowDocumentRowVisibility);
            this.tvDocumentName.setVisibility(vmShowDocumentRowVisibility);
        }
        // Both views are written together because their visibilities are computed as a pair from
        // the same inputs.
        if ((dirtyFlags & 0x344L) != 0) {

            this.gridMainGroup.setVisibility(gridMainGroupVisibility);
            this.rvDocumentType.setVisibility(rvDocumentTypeVisibility);
        }
        // Mask 0x340 matches the section that picked the arrow drawable, so the drawable is never
        // written before it is computed.
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivDropdown, ivDropdownDrawable);
        }
        // Sets the root ConstraintLayout, which hides or shows every other view at once.
        if ((dirtyFlags & 0x320L) != 0) {

            this.mboundView0.setVisibility(vmHiddenVisibility);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            this.progressBar.setVisibility(vmProgressBarLiveDataVisibility);
        }
        // Passing a null name clears the text.
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDocumentName, viewModelSelectedDocumentName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 comes from the dropdown icon and id 2 from the change-type text; any other
        // id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // vm
                com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetVM vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                // Reads mVm once into a local, so the null check and the call use the same model.
                // A click with no model bound is ignored.
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.onDropDownIconClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // vm
                com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetVM vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                // Same pattern as case 1: a click before setVm, or after setVm(null), does
                // nothing.
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {

                    vm.toggleDocumentSelectionView();
                }
                break;
            }
        }
    }
}
