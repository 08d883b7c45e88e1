/*
 * Declares the eight view fields and the two variable slots of the OTP hurdle bottom sheet
 * binding. A subclass constructor hands in the views, which stay fixed. Subclass setters store the
 * action and view model in the protected fields, and the subclass reads them back during binding.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.actions.OTPHurdleActionV2;
import com.valdano.base.ui.progressButton.ProgressButton;
import com.valdano.pv.core.helper.otp.view.PinView;
import com.valdano.pv.core.viewmodel.OTPHurdleBottomSheetVM;

/**
 * Abstract so that view lookup and rebinding live in the subclass; callers set variables only
 * through setAction and setVm.
 */
public abstract class OtpHurdleBottomsheetBinding extends ViewDataBinding {
    @NonNull
    public final ImageView cancel;
    @NonNull
    public final TextView errorTV;
    @NonNull
    public final PinView otpView;
    @NonNull
    public final Button resendOtpBtn;
    @NonNull
    public final LinearLayout timerLayout;
    @NonNull
    public final TextView timerTV;
    @NonNull
    public final TextView titleTV;
    @NonNull
    public final ProgressButton verifyBtn;
    protected OTPHurdleActionV2 mAction;
    protected OTPHurdleBottomSheetVM mVm;
    /**
     * _localFieldCount is passed through unchanged and tells the base class how many observable
     * slots the subclass will register.
     */
    protected OtpHurdleBottomsheetBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView cancel, TextView errorTV, PinView otpView, Button resendOtpBtn, LinearLayout timerLayout, TextView timerTV, TextView titleTV, ProgressButton verifyBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.errorTV = errorTV;
        this.otpView = otpView;
        this.resendOtpBtn = resendOtpBtn;
        this.timerLayout = timerLayout;
        this.timerTV = timerTV;
        this.titleTV = titleTV;
        this.verifyBtn = verifyBtn;
    }
    public abstract void setAction(@Nullable OTPHurdleActionV2 Action);
    public abstract void setVm(@Nullable OTPHurdleBottomSheetVM Vm);
}
