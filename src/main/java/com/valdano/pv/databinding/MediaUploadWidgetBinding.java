/*
 * Holds direct, non-null references to every view of a media upload widget layout, plus the view
 * model bound to it, so callers reach each view without id lookups. The constructor hands the
 * binding component, root view and observed-field count to ViewDataBinding, then stores each
 * supplied view in a final field. setVm is left abstract; the subclass in this document stores the
 * model in mVm and schedules a rebind.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetVM;

public abstract class MediaUploadWidgetBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddMore;

  @NonNull
  public final TextView changeDocType;

  @NonNull
  public final View divider;

  @NonNull
  public final Group gridMainGroup;

  @NonNull
  public final ImageView ivDocumentImage;

  @NonNull
  public final ImageView ivDropdown;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvDocs;

  @NonNull
  public final RecyclerView rvDocumentType;

  @NonNull
  public final TextView tvDocumentDesc;

  @NonNull
  public final TextView tvDocumentHeader;

  @NonNull
  public final TextView tvDocumentName;

  /**
   * Bound view model, null until setVm runs; rebinding and click handling read it through a local
   * copy.
   */
  protected MediaUploadWidgetVM mVm;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks; the
   * subclass here passes 8, one for each LiveData it watches.
   */
  protected MediaUploadWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddMore, TextView changeDocType, View divider, Group gridMainGroup,
      ImageView ivDocumentImage, ImageView ivDropdown, ProgressBar progressBar,
      RecyclerView rvDocs, RecyclerView rvDocumentType, TextView tvDocumentDesc,
      TextView tvDocumentHeader, TextView tvDocumentName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddMore = btnAddMore;
    this.changeDocType = changeDocType;
    this.divider = divider;
    this.gridMainGroup = gridMainGroup;
    this.ivDocumentImage = ivDocumentImage;
    this.ivDropdown = ivDropdown;
    this.progressBar = progressBar;
    this.rvDocs = rvDocs;
    this.rvDocumentType = rvDocumentType;
    this.tvDocumentDesc = tvDocumentDesc;
    this.tvDocumentHeader = tvDocumentHeader;
    this.tvDocumentName = tvDocumentName;
  }

  /**
   * Passing null is allowed; the subclass then binds every view as if each LiveData were empty.
   */
  public abstract void setVm(@Nullable MediaUploadWidgetVM vm);

}
