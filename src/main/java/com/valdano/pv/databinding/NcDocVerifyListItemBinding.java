/*
 * Declares the three text views of a list row and the two variables that fill it, a
 * KeyValue<String> item and a column separator string; the subclass implements both setters and
 * the binding.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.model.KeyValue;

public abstract class NcDocVerifyListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView columnSeparatorTV;

  @NonNull
  public final TextView nameTV;

  @NonNull
  public final TextView valueTV;

  /**
   * Text for columnSeparatorTV; null until setColumnSeparator is called.
   */
  protected String mColumnSeparator;

  /**
   * Source of the key and value text for the row; null until setItem is called.
   */
  protected KeyValue<String> mItem;

  protected NcDocVerifyListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView columnSeparatorTV, TextView nameTV, TextView valueTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.columnSeparatorTV = columnSeparatorTV;
    this.nameTV = nameTV;
    this.valueTV = valueTV;
  }

  public abstract void setColumnSeparator(@Nullable String columnSeparator);

  @Nullable
  public String getColumnSeparator() {
    return mColumnSeparator;
  }

  public abstract void setItem(@Nullable KeyValue<String> item);

  @Nullable
  public KeyValue<String> getItem() {
    return mItem;
  }
}
