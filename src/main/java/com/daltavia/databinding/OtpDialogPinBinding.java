package com.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavia.R;
import com.daltavia.sessionUpdate.views.OtpView;

/**
 * View binding of otp_dialog_pin.xml, in the shape the view-binding generator gives.
 */
public final class OtpDialogPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final OtpView pinView;

  @NonNull
  public final TextView timerTV;

  @NonNull
  public final TextView tvDescription;

  private OtpDialogPinBinding(@NonNull LinearLayout rootView, @NonNull Button btnResend,
      @NonNull Button btnSubmit, @NonNull ImageView ivClose, @NonNull OtpView pinView,
      @NonNull TextView timerTV, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnResend = btnResend;
    this.btnSubmit = btnSubmit;
    this.ivClose = ivClose;
    this.pinView = pinView;
    this.timerTV = timerTV;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpDialogPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtpDialogPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.otp_dialog_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpDialogPinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_resend;
      Button btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.pinView;
      OtpView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }
      id = R.id.timerTV;
      TextView timerTV = ViewBindings.findChildViewById(rootView, id);
      if (timerTV == null) {
        break missingId;
      }
      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }
      return new OtpDialogPinBinding((LinearLayout) rootView, btnResend, btnSubmit, ivClose, pinView,
          timerTV, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
