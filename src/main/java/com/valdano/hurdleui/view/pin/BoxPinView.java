/*
 * Draws a PIN entry as a row of rounded square boxes, with each entered digit, or a mask
 * character, centred in its box. Setup is spread over PinView's initialisation hooks overridden
 * here: listeners and the backing Editable, paints, resource defaults and XML overrides. onDraw
 * paints the boxes first and the characters on top, colouring each box from the error flag, the
 * text length and the selection; the setters change state and call invalidate to redraw.
 */
package com.valdano.hurdleui.view.pin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.LifecycleOwner;

import com.valdano.phonepecore.R;

public class BoxPinView extends PinView {

    private float borderRadius;
    private boolean enabled = true;
    /**
     * In this class the flag only changes the fill drawn over each box: transparent when true, the
     * lite background colour when false.
     */
    private boolean inputEnabled = true;
    protected Paint rectFillPaint;


    private float boxHorizontalPadding;
    private float boxWidth;


    public BoxPinView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    @Override
    protected void initViewsOptions(Context context) {
        setOnClickListener(this);
        setOnFocusChangeListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        inputmethodmanager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The Editable must exist before the input connection below is built, because
        // PinInputConnection reads it from the view in its constructor.
        editable = Editable.Factory.getInstance().newEditable("");
        // A zero-length inclusive span grows over inserted text, so the watcher stays attached and
        // keeps getting change callbacks as the PIN is typed.
        editable.setSpan(pinTextWatcher, 0, 0, Editable.SPAN_INCLUSIVE_INCLUSIVE);
        // A LifecycleOwner context is passed on; with null, the connection refuses every key
        // event.
        if(context instanceof LifecycleOwner) {
            editCodeInputConnection = new PinInputConnection(this, true, codeLength, pinListener, (LifecycleOwner) context);
        } else {
            editCodeInputConnection = new PinInputConnection(this, true, codeLength, pinListener, null);
        }
        setOnLongClickListener(this);
    }

    @Override
    protected void initPaints() {
        super.initPaints();
        rectFillPaint = new Paint();
        rectFillPaint.setStyle(Paint.Style.FILL);
        rectFillPaint.setColor(Color.TRANSPARENT);
    }

    @Override
    protected void initDefaultAttrs(Context context) {
        Resources resources = context.getResources();
        super.initDefaultAttrs(context);

        borderRadius = resources.getDimension(R.dimen.pin_border_radius);
        boxWidth = resources.getDimension(R.dimen.pin_view_box_width);
        boxHorizontalPadding = resources.getDimension(R.dimen.default_space_small);
        underlineReductionScale = 0.64f;
    }

    @Override
    protected void initCustomAttrs(Context context, AttributeSet attributeSet) {
        // Without attributes the method returns before super runs, so only the defaults apply.
        if(attributeSet == null) return;

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.boxPinView);
        super.initCustomAttrs(context, attributeSet);

        // Each read falls back to the field's current value, so an attribute missing from XML
        // keeps whatever value the field already has.
        enabled = typedArray.getBoolean(R.styleable.boxPinView_enabled, enabled);
        borderRadius = typedArray.getDimension(R.styleable.boxPinView_borderRadius, borderRadius);
        boxWidth = typedArray.getDimension(R.styleable.boxPinView_boxWidth, boxWidth);
        textColor = typedArray.getColor(R.styleable.boxPinView_textColor, textColor);

        typedArray.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
        super.setEnabled(enabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes are drawn first so the characters land on top; super.onDraw is not called.
        drawSquare(canvas);
        drawTextForBox(canvas);
    }
    
    private void drawTextForBox(
            Canvas canvas
    ) {
        // flag starts at one padding and grows by one per character, so character i is shifted by
        // (i + 1) paddings, matching box i in drawSquare. With padding 8, box width 40 and symbol
        // width 10, i = 1 gives 40 + 20 - 5 + 16 = 71, centring a 10-wide glyph in the box
        // spanning 56 to 96.
        float flag = boxHorizontalPadding;
        if (enabled) {
            if (codeHiddenMode) {
                char[] number = {codeHiddenMask.charAt(0)};
                for (int i = 0; i < editable.length() && i < codeLength; i++) {
                    float mX = (i * boxWidth) + (boxWidth / 2) - (symbolMaskedWidth / 2) + flag;
                    flag = flag + boxHorizontalPadding;
                    canvas.drawText(number, 0, 1, mX, textPosY, textPaint);
                }
            } else {
                for (int i = 0; i < editable.length() && i < codeLength; i++) {
                    char[] number = {editable.charAt(i)};
                    float mX = (i * boxWidth) + (boxWidth / 2) - (symbolWidth / 2) + flag;
                    flag = flag + boxHorizontalPadding;
                    canvas.drawText(number, 0, 1, mX, textPosY, textPaint);
                }
            }
        }
    }
    
    
    private void drawSquare(Canvas canvas) {
        // width tracks the running right edge: each box spans nxt to nxt + boxWidth, then one
        // padding is added, so n boxes end at padding + n × (boxWidth + padding).
        float width = boxHorizontalPadding;
        for (int i = 0; i < codeLength; i++) {
            float nxt = width;
            width += boxWidth;
            underlinePaint.setStrokeWidth(underlineStrokeWidth);
            underlinePaint.setStyle(Paint.Style.STROKE);
            underlinePaint.setAntiAlias(true);

            // Colour priority: error on every box, then the box whose index equals the text length
            // (the next to fill) in selected or base colour, then filled boxes, then empty ones.
            // With three digits entered, box 3 is the next one and boxes 0 to 2 are filled.
            if (errorState) {
                underlinePaint.setColor(underlineErrorColor);
                // Top is underlinePosY minus boxWidth, so each box is as tall as it is wide.
                canvas.drawRoundRect(/*left*/ nxt, underlinePosY - boxWidth, /*right*/ width, underlinePosY, borderRadius, borderRadius, underlinePaint);
            } else if (editable.length() == i) {
                int color = isSelected ? underlineSelectedColor : underlineBaseColor;
                underlinePaint.setColor(color);
                canvas.drawRoundRect(/*left*/ nxt, underlinePosY - boxWidth, /*right*/ width, underlinePosY, borderRadius, borderRadius, underlinePaint);
            } else if (i < editable.length()) {
                underlinePaint.setColor(underlineFilledColor);
                canvas.drawRoundRect(/*left*/ nxt, underlinePosY - boxWidth, /*right*/ width, underlinePosY, borderRadius, borderRadius, underlinePaint);
            } else {
                underlinePaint.setColor(underlineBaseColor);
                canvas.drawRoundRect(/*left*/ nxt, underlinePosY - boxWidth, /*right*/ width, underlinePosY, borderRadius, borderRadius, underlinePaint);
            }
            rectFillPaint.setColor(inputEnabled ? Color.TRANSPARENT : getResources().getColor(R.color.colorUILiteBackground, getContext().getTheme()));
            canvas.drawRoundRect(/*left*/nxt, underlinePosY - boxWidth, /*right*/width, underlinePosY, borderRadius, borderRadius, rectFillPaint);
            width += boxHorizontalPadding;
        }
    }


    @Override
    protected void measureSizes(int width, int height) {
        super.measureSizes(width, height);
    }

    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
        // The connection is updated too, so its length limit and digit pattern follow the new
        // length.
        editCodeInputConnection.setTextLength(codeLength);
        invalidate();
    }

    public void enableInput(boolean enable) {
        this.inputEnabled = enable;
        invalidate();
    }

    public void setErrorState(boolean errorState) {
        this.errorState = errorState;
        invalidate();
    }
}
