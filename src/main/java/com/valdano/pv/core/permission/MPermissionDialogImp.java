/*
 * Shows a bottom sheet asking the user for a permission and routes its button taps to a
 * PermissionDialogListener. The sheet and its views are built once, on the first show call, so the
 * cancelable flag is read only then: it fixes the close icon, outside-touch and back-press
 * behavior for the sheet's lifetime. Every show call refreshes the message, button text and click
 * handlers. The primary button re-requests the permission, hands off to the listener, or opens the
 * system settings page. Starting a drag snaps the sheet back to expanded.
 */
package com.valdano.pv.core.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valdano.pv.R;

public class MPermissionDialogImp implements MPermissionDialog {

    private final Activity activity;
    private final PermissionDialogListener listener;
    /**
     * Null until the first show call builds it, then reused; dismiss relies on that null check.
     */
    private BottomSheetDialog permissionBottomSheetDialog;
    private TextView bottomSheetMessage;
    private TextView bottomSheetTitle;
    private TextView requestPermissionAgain;
    private TextView secondaryActionText;
    private boolean isCancelable;

    public MPermissionDialogImp(Activity activity, PermissionDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Only takes effect if called before the first show, because the sheet is configured once when
     * built.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
    }

    @Override
    public void dismiss() {
        // No-op if the sheet was never built or is already hidden.
        if (permissionBottomSheetDialog != null && permissionBottomSheetDialog.isShowing())
            permissionBottomSheetDialog.dismiss();
    }

    @Override
    public void show(@NonNull final String message, @NonNull String buttonTitle,
                     final boolean isRationale, final boolean handleAction) {
        if (permissionBottomSheetDialog == null) {
            permissionBottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetModal);
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.pv_error_permission_required, null);
            requestPermissionAgain = (TextView) view.findViewById(R.id.tv_sms_permission_request_again);
            secondaryActionText = view.findViewById(R.id.tv_pv_secondary_action_text);
            bottomSheetMessage = view.findViewById(R.id.message);
            bottomSheetTitle = view.findViewById(R.id.tv_title);
            ImageView closeView = view.findViewById(R.id.iv_cancel);
            // With cancelable false, the close icon is hidden and touch-outside and back-press
            // cancel are also disabled below, so only listener actions can close the sheet.
            closeView.setVisibility(isCancelable ? View.VISIBLE : View.GONE);
            closeView.setOnClickListener(v -> dismiss());
            permissionBottomSheetDialog.setContentView(view);
            permissionBottomSheetDialog.setCanceledOnTouchOutside(isCancelable);
            permissionBottomSheetDialog.setCancelable(isCancelable);
            // Must run after setContentView, since the behavior is looked up on the content view's
            // parent, which the dialog supplies only then.
            setBottomSheetBehaviorCallback(view);
        }
        requestPermissionAgain.setText(buttonTitle);
        bottomSheetMessage.setText(message);
        // Handlers are replaced on each call so they capture this call's isRationale and
        // handleAction, not those of the call that built the sheet.
        requestPermissionAgain.setOnClickListener(v -> {
            if (isRationale) {
                listener.requestPermission();
            } else {
                handleNonRationaleCase(handleAction);
            }
        });
        secondaryActionText.setOnClickListener(view -> listener.onSecondaryActionClicked());
        // Skips showing when the sheet is already visible or the activity is finishing.
        if (permissionBottomSheetDialog != null && !permissionBottomSheetDialog.isShowing()
                && !activity.isFinishing()) {
            permissionBottomSheetDialog.show();
        }
    }

    /**
     * With handleAction true the listener takes over. Otherwise the event is logged and the app's
     * own details page opens via a package URI built from this app's package name. A finishing
     * activity instead gets the general settings screen through startActivityForResult with
     * request code 0.
     */
    private void handleNonRationaleCase(boolean handleAction) {
        if (handleAction) {
            listener.handleAction();
        } else {
            listener.logEventOnPrimaryButtonClick();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                } else {
                    activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            }
        }
    }

    @Override
    public void show(@NonNull String title, @NonNull String message, @NonNull String buttonTitle,
                     boolean isRationale, boolean handleAction, @Nullable String secondaryActionText) {
        // The four-argument show runs first so the views exist before the title is set. A null
        // secondaryActionText leaves that view's visibility as it already was.
        show(message, buttonTitle, isRationale, handleAction);
        bottomSheetTitle.setText(title);
        if(secondaryActionText != null){
            this.secondaryActionText.setVisibility(View.VISIBLE);
            this.secondaryActionText.setText(secondaryActionText);
        }
    }

    private void setBottomSheetBehaviorCallback(View view) {
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any drag immediately forces the expanded state, so the sheet can't be swiped
                // down.
                if (newState == BottomSheetBehavior.STATE_DRAGGING)
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
        behavior.addBottomSheetCallback(callback);
    }
}
