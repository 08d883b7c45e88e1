package com.valdano.rn.codepush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.rn.codepush.R;

/**
 * View binding of fragment_app_blocker.xml, in the shape the view-binding generator gives.
 */
public final class FragmentAppBlockerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descTV;

  @NonNull
  public final Button exitButton;

  private FragmentAppBlockerBinding(@NonNull LinearLayout rootView, @NonNull TextView descTV, @NonNull Button exitButton) {
    this.rootView = rootView;
    this.descTV = descTV;
    this.exitButton = exitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppBlockerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppBlockerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_app_blocker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppBlockerBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.descTV;
    TextView descTV = ViewBindings.findChildViewById(rootView, id);
    if (descTV == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.exitButton;
    Button exitButton = ViewBindings.findChildViewById(rootView, id);
    if (exitButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new FragmentAppBlockerBinding((LinearLayout) rootView, descTV, exitButton);
  }
}
