/*
 * Holds typed references to the media viewer's four views and an image path that a concrete
 * subclass loads into the profile picture view whenever the path changes. The path is set through
 * an abstract setter implemented by that subclass.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PhonepeVerifiedMediaViewerActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flProfilePicContainer;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivProfilePic;

  @NonNull
  public final RelativeLayout llProfilePicContainer;

  /**
   * Read on each binding pass and passed to the image loader unchanged, including when it is null.
   */
  protected String mImagePath;

  protected PhonepeVerifiedMediaViewerActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flProfilePicContainer, AppCompatImageView ivClose,
      AppCompatImageView ivProfilePic, RelativeLayout llProfilePicContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flProfilePicContainer = flProfilePicContainer;
    this.ivClose = ivClose;
    this.ivProfilePic = ivProfilePic;
    this.llProfilePicContainer = llProfilePicContainer;
  }

  public abstract void setImagePath(String imagePath);

  /**
   * Returns the last path given to setImagePath, or null before the first call.
   */
  @Nullable
  public String getImagePath() {
    return mImagePath;
  }
}
