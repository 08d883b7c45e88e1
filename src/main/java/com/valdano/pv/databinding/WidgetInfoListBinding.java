package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.pv.R;
import com.valdano.pv.core.widget.infoList.InfoListWidgetVM;

/**
 * Binding of widget_info_list: the list (rvInfoList) in the root, with an InfoListWidgetVM as data.
 */
public abstract class WidgetInfoListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvInfoList;

  @Bindable
  protected InfoListWidgetVM mData;

  protected WidgetInfoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvInfoList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvInfoList = rvInfoList;
  }

  public abstract void setData(@Nullable InfoListWidgetVM data);

  @Nullable
  public InfoListWidgetVM getData() {
    return mData;
  }

  @NonNull
  public static WidgetInfoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Used internally.
   */
  @NonNull
  @Deprecated
  public static WidgetInfoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WidgetInfoListBinding>inflateInternal(inflater, R.layout.widget_info_list, root, attachToRoot, component);
  }
}
