package com.daltavia.sessionUpdate.views;

import android.content.Context;
import android.content.res.TypedArray;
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

import com.daltavia.R;

/**
 * The session-update PIN field: it takes codeLength digits through its own PinInputConnection,
 * draws one underline per digit with the digit (or the mask) above it, and reports every change
 * to its PinListener.
 */
public class OtpView extends View implements View.OnClickListener, View.OnFocusChangeListener {

    private final InputMethodManager inputMethodManager;
    private final Editable editable;
    private final PinInputConnection inputConnection;
    private PinListener pinListener;

    private int codeLength = 5;
    private boolean codeHiddenMode;
    private String codeHiddenMask = "*";
    private boolean errorState;
    private boolean isEnterPressed;
    private boolean focused;

    private int underlineBaseColor;
    private int underlineSelectedColor;
    private int underlineFilledColor;
    private final int underlineErrorColor;
    private float underlineStrokeWidth;
    private float underlineReductionScale = 0.5f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Attached to the editable as a span, so it hears every change the input connection makes.
     */
    private final TextWatcher pinTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (pinListener != null) {
                pinListener.onPinChanged(s.toString());
            }
            invalidate();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public OtpView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int textColor = context.getColor(R.color.colorTextPrimary);
        underlineBaseColor = context.getColor(R.color.colorTextSecondaryDark);
        underlineSelectedColor = context.getColor(R.color.colorBrandPrimary);
        underlineFilledColor = context.getColor(R.color.colorBrandPrimary);
        underlineErrorColor = context.getColor(R.color.error_message);
        underlineStrokeWidth = getResources().getDisplayMetrics().density * 2;
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.OtpView);
            codeLength = typedArray.getInt(R.styleable.OtpView_codeLength, codeLength);
            codeHiddenMode = typedArray.getBoolean(R.styleable.OtpView_codeHiddenMode, codeHiddenMode);
            String mask = typedArray.getString(R.styleable.OtpView_codeHiddenMask);
            if (mask != null && mask.length() > 0) {
                codeHiddenMask = mask;
            }
            errorState = typedArray.getBoolean(R.styleable.OtpView_otp_error_state, errorState);
            textColor = typedArray.getColor(R.styleable.OtpView_textColor, textColor);
            underlineBaseColor = typedArray.getColor(R.styleable.OtpView_underlineBaseColor, underlineBaseColor);
            underlineSelectedColor = typedArray.getColor(R.styleable.OtpView_underlineSelectedColor, underlineSelectedColor);
            underlineFilledColor = typedArray.getColor(R.styleable.OtpView_underlineFilledColor, underlineFilledColor);
            underlineStrokeWidth = typedArray.getDimension(R.styleable.OtpView_underlineStroke, underlineStrokeWidth);
            underlineReductionScale = typedArray.getFloat(R.styleable.OtpView_underlineReductionScale, underlineReductionScale);
            typedArray.recycle();
        }
        textPaint.setColor(textColor);
        textPaint.setTextSize(getResources().getDimension(R.dimen.pin_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
        underlinePaint.setStyle(Paint.Style.STROKE);
        underlinePaint.setStrokeWidth(underlineStrokeWidth);

        setOnClickListener(this);
        setOnFocusChangeListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editable = Editable.Factory.getInstance().newEditable("");
        editable.setSpan(pinTextWatcher, 0, 0, Editable.SPAN_INCLUSIVE_INCLUSIVE);
        inputConnection = new PinInputConnection(this, true, codeLength, null,
                context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int desiredHeight = (int) ((metrics.descent - metrics.ascent) * 2 + underlineStrokeWidth)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slotWidth = codeLength > 0 ? (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / codeLength : 0;
        float gap = slotWidth * (1 - underlineReductionScale) / 2;
        float underlineY = getHeight() - getPaddingBottom() - underlineStrokeWidth;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textY = (getPaddingTop() + underlineY) / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < codeLength; i++) {
            float startX = getPaddingLeft() + i * slotWidth;
            if (errorState) {
                underlinePaint.setColor(underlineErrorColor);
            } else if (i < editable.length()) {
                underlinePaint.setColor(underlineFilledColor);
            } else if (i == editable.length() && focused) {
                underlinePaint.setColor(underlineSelectedColor);
            } else {
                underlinePaint.setColor(underlineBaseColor);
            }
            canvas.drawLine(startX + gap, underlineY, startX + slotWidth - gap, underlineY, underlinePaint);
            if (i < editable.length()) {
                String symbol = codeHiddenMode ? codeHiddenMask.substring(0, 1) : String.valueOf(editable.charAt(i));
                canvas.drawText(symbol, startX + slotWidth / 2, textY, textPaint);
            }
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return inputConnection;
    }

    @Override
    public void onClick(View v) {
        requestFocus();
        inputMethodManager.showSoftInput(this, 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (!hasFocus) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        invalidate();
    }

    public Editable getEditable() {
        return editable;
    }

    public void setPinListener(PinListener pinListener) {
        this.pinListener = pinListener;
        inputConnection.setPinListener(pinListener);
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        inputConnection.setLifecycleOwner(lifecycleOwner);
    }

    public void setEnterPressed(boolean enterPressed) {
        isEnterPressed = enterPressed;
    }
}
