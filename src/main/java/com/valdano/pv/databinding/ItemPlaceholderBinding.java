/*
 * Declares the binding type for a media placeholder item: public references to its seven views and
 * protected slots for two variables, an action text string and a MediaItemModel, with abstract
 * setters that a subclass implements. The constructor only stores the view references it is given
 * and passes the component, root and observable-field count on to ViewDataBinding.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.mediaUploadWidget.model.MediaItemModel;

public abstract class ItemPlaceholderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvPlaceholderTitle;

  @NonNull
  public final TextView tvRemove;

  @NonNull
  public final TextView tvTitle;

  /**
   * Both variables are nullable and start null until their setters are called.
   */
  protected String mActionText;

  protected MediaItemModel mItemModel;

  protected ItemPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView imageView, ImageView ivIcon, ProgressBar progressBar,
      AppCompatTextView tvPlaceholderTitle, TextView tvRemove, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.imageView = imageView;
    this.ivIcon = ivIcon;
    this.progressBar = progressBar;
    this.tvPlaceholderTitle = tvPlaceholderTitle;
    this.tvRemove = tvRemove;
    this.tvTitle = tvTitle;
  }

  public abstract void setActionText(@Nullable String actionText);

  public abstract void setItemModel(@Nullable MediaItemModel itemModel);
}
