/*
 * View binding for the denied-info row, holding its root ConstraintLayout and three child views.
 * inflate creates the row, optionally adds it to the parent, and calls bind. bind looks up each
 * required child by id and throws, naming the first id it cannot find.
 */
package com.valdano.rn.permissions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.valdano.rn.permissions.R;

public final class DeniedInfoRowBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final TextView deniedDialogDescTV;

  @NonNull
  public final ImageView deniedDialogIV;

  @NonNull
  public final TextView deniedDialogTitleTV;

  private DeniedInfoRowBinding(@NonNull
      androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull TextView deniedDialogDescTV, @NonNull ImageView deniedDialogIV,
      @NonNull TextView deniedDialogTitleTV) {
    this.rootView = rootView;
    this.deniedDialogDescTV = deniedDialogDescTV;
    this.deniedDialogIV = deniedDialogIV;
    this.deniedDialogTitleTV = deniedDialogTitleTV;
  }

  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeniedInfoRowBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off and then adds the view itself, so the binding wraps the row's
    // own root rather than the parent. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.denied_info_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeniedInfoRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before testing the result, so a break leaves id holding the missing
    // view's id for the error message.
    missingId: {
      id = R.id.deniedDialogDescTV;
      TextView deniedDialogDescTV = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deniedDialogDescTV == null) {
        break missingId;
      }

      id = R.id.deniedDialogIV;
      ImageView deniedDialogIV = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deniedDialogIV == null) {
        break missingId;
      }

      id = R.id.deniedDialogTitleTV;
      TextView deniedDialogTitleTV = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deniedDialogTitleTV == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new DeniedInfoRowBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          deniedDialogDescTV, deniedDialogIV, deniedDialogTitleTV);
    }
    // The message uses the readable resource name rather than the raw int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
