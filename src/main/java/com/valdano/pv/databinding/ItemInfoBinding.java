/*
 * Declares the binding for an info list row and inflates the item_info layout. It exposes two
 * divider views, an icon and two text views, and holds the item, last-item flag, divider details
 * and action handler that the abstract setters store. The two-argument inflate uses the default
 * data binding component, and the deprecated overload takes an explicit one.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.pv.core.model.uiComponents.DividerDetail;
import com.valdano.pv.core.widget.infoList.InfoListComponentData;

public abstract class ItemInfoBinding extends ViewDataBinding {
    @NonNull
    public final View hrDivider;
    @NonNull
    public final AppCompatImageView ivInfo;
    @NonNull
    public final AppCompatTextView tvLabel;
    @NonNull
    public final AppCompatTextView tvTitle;
    @NonNull
    public final View verticalDivider;
    @Bindable
    protected InfoListComponentData.InfoItem mData;
    /**
     * A boxed Boolean, so it can be null as well as true or false; the getter returns it
     * unchanged.
     */
    @Bindable
    protected Boolean mIsLastItem;
    @Bindable
    protected DividerDetail mDividerDetails;
    @Bindable
    protected SectionActionHandler mSectionActionHandler;
    /**
     * The local field count sets how many observable slots the concrete binding may register; the
     * view arguments are stored as given in the final fields.
     */
    protected ItemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, View hrDivider, AppCompatImageView ivInfo,
        AppCompatTextView tvLabel, AppCompatTextView tvTitle, View verticalDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hrDivider = hrDivider;
        this.ivInfo = ivInfo;
        this.tvLabel = tvLabel;
        this.tvTitle = tvTitle;
        this.verticalDivider = verticalDivider;
    }
    public abstract void setData(@Nullable InfoListComponentData.InfoItem Data);
    public abstract void setIsLastItem(@Nullable Boolean IsLastItem);
    public abstract void setDividerDetails(@Nullable DividerDetail DividerDetails);
    public abstract void setSectionActionHandler(@Nullable SectionActionHandler SectionActionHandler);
    @NonNull
    public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which is null unless the app has
        // installed one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_info under root, attaching it only when attachToRoot is
        // true, and returns its binding; the cast assumes that layout's binding is an
        // ItemInfoBinding.
        return (ItemInfoBinding)ViewDataBinding.inflateInternal(inflater, com.valdano.pv.R.layout.item_info, root, attachToRoot, component);
    }

    @Nullable
    public InfoListComponentData.InfoItem getData() {
        // Each getter returns the stored reference directly, so null comes back when nothing has
        // been set.
        return mData;
    }

    @Nullable
    public Boolean getIsLastItem() {
        return mIsLastItem;
    }

    @Nullable
    public DividerDetail getDividerDetails() {
        return mDividerDetails;
    }

    @Nullable
    public SectionActionHandler getSectionActionHandler() {
        return mSectionActionHandler;
    }
}
