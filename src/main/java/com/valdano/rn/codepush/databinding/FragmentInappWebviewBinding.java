package com.valdano.rn.codepush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.valdano.codepush.react.ui.view.LollipopFixedWebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdano.rn.codepush.R;

/**
 * View binding of fragment_inapp_webview.xml, in the shape the view-binding generator gives.
 */
public final class FragmentInappWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LollipopFixedWebView wvWebViewFragment;

  private FragmentInappWebviewBinding(@NonNull FrameLayout rootView, @NonNull LollipopFixedWebView wvWebViewFragment) {
    this.rootView = rootView;
    this.wvWebViewFragment = wvWebViewFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInappWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInappWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_inapp_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInappWebviewBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.wvWebViewFragment;
    LollipopFixedWebView wvWebViewFragment = ViewBindings.findChildViewById(rootView, id);
    if (wvWebViewFragment == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new FragmentInappWebviewBinding((FrameLayout) rootView, wvWebViewFragment);
  }
}
