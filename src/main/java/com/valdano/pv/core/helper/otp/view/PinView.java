package com.valdano.pv.core.helper.otp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

/**
 * Written from its callers (OTPHurdleBottomSheet, its binding and PinInputConnection), which the
 * tree has without it: a digit box that takes the OTP through PinInputConnection, draws the digits
 * typed, and reports every change to its PinListener.
 */
public class PinView extends View {

    private final Editable editable = Editable.Factory.getInstance().newEditable("");
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PinListener pinListener;
    private int codeLength = 5;
    private boolean enterPressed;

    public PinView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setFocusableInTouchMode(true);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        editable.setSpan(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (pinListener != null) pinListener.onPinChanged(s.toString());
            }
        }, 0, 0, android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setOnClickListener(v -> showKeyboard());
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);
        return new PinInputConnection(this, true, codeLength, pinListener, lifecycleOwner);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(editable.toString(), getPaddingLeft(), getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }

    public Editable getEditable() {
        return editable;
    }

    public void setPinListener(PinListener pinListener) {
        this.pinListener = pinListener;
    }

    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
    }

    public void setEnterPressed(boolean enterPressed) {
        this.enterPressed = enterPressed;
    }

    /**
     * Puts an OTP read from an SMS in the box, cut to the code length.
     */
    public void setPin(String pin) {
        editable.replace(0, editable.length(), pin.length() > codeLength ? pin.substring(0, codeLength) : pin);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private void showKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }
}
