package com.valdano.rn.codepush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.rn.codepush.R;

/**
 * View binding of fragment_external_navigation_warning.xml, in the shape the view-binding generator gives.
 */
public final class FragmentExternalNavigationWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxDoNotShowAgain;

  private FragmentExternalNavigationWarningBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkboxDoNotShowAgain) {
    this.rootView = rootView;
    this.checkboxDoNotShowAgain = checkboxDoNotShowAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExternalNavigationWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExternalNavigationWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_external_navigation_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExternalNavigationWarningBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.checkboxDoNotShowAgain;
    CheckBox checkboxDoNotShowAgain = ViewBindings.findChildViewById(rootView, id);
    if (checkboxDoNotShowAgain == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new FragmentExternalNavigationWarningBinding((LinearLayout) rootView, checkboxDoNotShowAgain);
  }
}
