package com.valdano.rn.codepush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.rn.codepush.R;

/**
 * View binding of react_micro_activity.xml, in the shape the view-binding generator gives.
 */
public final class ReactMicroActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final ProgressBar mainActivityProgress;

  @NonNull
  public final LinearLayout reactRetryContainer;

  @NonNull
  public final Button reactRetryButton;

  private ReactMicroActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainContainer, @NonNull ProgressBar mainActivityProgress, @NonNull LinearLayout reactRetryContainer, @NonNull Button reactRetryButton) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.mainActivityProgress = mainActivityProgress;
    this.reactRetryContainer = reactRetryContainer;
    this.reactRetryButton = reactRetryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReactMicroActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReactMicroActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.react_micro_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReactMicroActivityBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.mainContainer;
    FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
    if (mainContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.mainActivityProgress;
    ProgressBar mainActivityProgress = ViewBindings.findChildViewById(rootView, id);
    if (mainActivityProgress == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.reactRetryContainer;
    LinearLayout reactRetryContainer = ViewBindings.findChildViewById(rootView, id);
    if (reactRetryContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.reactRetryButton;
    Button reactRetryButton = ViewBindings.findChildViewById(rootView, id);
    if (reactRetryButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new ReactMicroActivityBinding((FrameLayout) rootView, mainContainer, mainActivityProgress, reactRetryContainer, reactRetryButton);
  }
}
