package com.valdano.hurdleui.view.pin;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.LifecycleOwner;

import com.valdano.phonepecore.R;

/**
 * A view that takes a numeric PIN of codeLength digits through its own input connection and draws
 * one underline per digit. Subclasses call init from their constructor once their own fields are
 * set, and may override the init steps and onDraw to draw the slots differently.
 */
public abstract class PinView extends View implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnLongClickListener {

    protected InputMethodManager inputmethodmanager;
    protected Editable editable;
    protected PinInputConnection editCodeInputConnection;
    protected PinListener pinListener;

    protected int codeLength;
    protected boolean codeHiddenMode;
    protected String codeHiddenMask;
    protected boolean errorState;
    protected boolean isSelected;
    protected boolean isEnterPressed;

    protected int textColor;
    protected float textSize;
    protected int underlineBaseColor;
    protected int underlineSelectedColor;
    protected int underlineFilledColor;
    protected int underlineErrorColor;
    protected float underlineStrokeWidth;
    protected float underlineReductionScale;

    protected Paint textPaint;
    protected Paint underlinePaint;

    protected float symbolWidth;
    protected float symbolMaskedWidth;
    protected float textPosY;
    protected float underlinePosY;
    protected float underlineWidth;

    /**
     * Attached to the editable as a span, so it hears every change the input connection makes.
     */
    protected final TextWatcher pinTextWatcher = new TextWatcher() {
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

    public PinView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected void init(Context context, AttributeSet attributeSet) {
        initDefaultAttrs(context);
        initCustomAttrs(context, attributeSet);
        initPaints();
        initViewsOptions(context);
    }

    protected void initDefaultAttrs(Context context) {
        Resources resources = context.getResources();
        codeLength = 5;
        codeHiddenMode = false;
        codeHiddenMask = "*";
        textSize = resources.getDimension(R.dimen.pin_text_size);
        textColor = resources.getColor(R.color.colorTextPrimary, context.getTheme());
        underlineBaseColor = resources.getColor(R.color.aadhar_grey, context.getTheme());
        underlineSelectedColor = resources.getColor(R.color.selected_box_outline, context.getTheme());
        underlineFilledColor = resources.getColor(R.color.colorBrandPrimary, context.getTheme());
        underlineErrorColor = resources.getColor(R.color.error_message, context.getTheme());
        underlineStrokeWidth = resources.getDimension(R.dimen.pin_underline_stroke_width);
        underlineReductionScale = 0.5f;
    }

    protected void initCustomAttrs(Context context, AttributeSet attributeSet) {
        if (attributeSet == null) return;

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.boxPinView);
        codeLength = typedArray.getInt(R.styleable.boxPinView_codeLength, codeLength);
        codeHiddenMode = typedArray.getBoolean(R.styleable.boxPinView_codeHiddenMode, codeHiddenMode);
        String mask = typedArray.getString(R.styleable.boxPinView_codeHiddenMask);
        if (mask != null && mask.length() > 0) {
            codeHiddenMask = mask;
        }
        errorState = typedArray.getBoolean(R.styleable.boxPinView_errorState, errorState);
        underlineBaseColor = typedArray.getColor(R.styleable.boxPinView_underlineBaseColor, underlineBaseColor);
        underlineSelectedColor = typedArray.getColor(R.styleable.boxPinView_underlineSelectedColor, underlineSelectedColor);
        underlineFilledColor = typedArray.getColor(R.styleable.boxPinView_underlineFilledColor, underlineFilledColor);
        underlineStrokeWidth = typedArray.getDimension(R.styleable.boxPinView_underlineStroke, underlineStrokeWidth);
        underlineReductionScale = typedArray.getFloat(R.styleable.boxPinView_underlineReductionScale, underlineReductionScale);
        typedArray.recycle();
    }

    protected void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        underlinePaint.setStyle(Paint.Style.STROKE);
        underlinePaint.setStrokeWidth(underlineStrokeWidth);
        underlinePaint.setColor(underlineBaseColor);

        Rect bounds = new Rect();
        textPaint.getTextBounds("0", 0, 1, bounds);
        symbolWidth = bounds.width();
        textPaint.getTextBounds(codeHiddenMask, 0, 1, bounds);
        symbolMaskedWidth = bounds.width();
    }

    protected void initViewsOptions(Context context) {
        setOnClickListener(this);
        setOnFocusChangeListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        inputmethodmanager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editable = Editable.Factory.getInstance().newEditable("");
        editable.setSpan(pinTextWatcher, 0, 0, Editable.SPAN_INCLUSIVE_INCLUSIVE);
        editCodeInputConnection = new PinInputConnection(this, true, codeLength, pinListener,
                context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
        setOnLongClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        int desiredHeight = (int) (textHeight * 2 + underlineStrokeWidth) + getPaddingTop() + getPaddingBottom();
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measureSizes(w, h);
    }

    /**
     * Places the underlines at the bottom of the view and the text baseline centred above them.
     */
    protected void measureSizes(int width, int height) {
        underlinePosY = height - getPaddingBottom() - underlineStrokeWidth;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float top = getPaddingTop();
        textPosY = (top + underlinePosY) / 2 - (metrics.ascent + metrics.descent) / 2;
        int available = width - getPaddingLeft() - getPaddingRight();
        underlineWidth = codeLength > 0 ? (float) available / codeLength : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = underlineWidth * (1 - underlineReductionScale) / 2;
        for (int i = 0; i < codeLength; i++) {
            float startX = getPaddingLeft() + i * underlineWidth;
            if (errorState) {
                underlinePaint.setColor(underlineErrorColor);
            } else if (i < editable.length()) {
                underlinePaint.setColor(underlineFilledColor);
            } else if (i == editable.length() && isSelected) {
                underlinePaint.setColor(underlineSelectedColor);
            } else {
                underlinePaint.setColor(underlineBaseColor);
            }
            canvas.drawLine(startX + gap, underlinePosY, startX + underlineWidth - gap, underlinePosY, underlinePaint);
            if (i < editable.length()) {
                char[] symbol = {codeHiddenMode ? codeHiddenMask.charAt(0) : editable.charAt(i)};
                float width = codeHiddenMode ? symbolMaskedWidth : symbolWidth;
                canvas.drawText(symbol, 0, 1, startX + (underlineWidth - width) / 2, textPosY, textPaint);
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
        return editCodeInputConnection;
    }

    @Override
    public void onClick(View v) {
        requestFocus();
        inputmethodmanager.showSoftInput(this, 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        isSelected = hasFocus;
        if (!hasFocus) {
            inputmethodmanager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        invalidate();
    }

    /**
     * A long press pastes the clipboard's text through the input connection, so only digits that
     * fit are taken.
     */
    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
            CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(getContext());
            editable.clear();
            if (editCodeInputConnection.commitText(text, 1) && pinListener != null) {
                pinListener.onPinPasted();
            }
            return true;
        }
        return false;
    }

    public Editable getEditable() {
        return editable;
    }

    public void setPinListener(PinListener pinListener) {
        this.pinListener = pinListener;
        editCodeInputConnection.setPinListener(pinListener);
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        editCodeInputConnection.setLifecycleOwner(lifecycleOwner);
    }

    public void setEnterPressed(boolean enterPressed) {
        isEnterPressed = enterPressed;
    }
}
