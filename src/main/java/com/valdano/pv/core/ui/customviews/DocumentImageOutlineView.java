/*
 * Draws a document frame overlay: a white-outlined rectangle inset 5% from each side and 20% from
 * top and bottom, with the outside area dimmed and an optional upper-cased title above it. Each
 * draw publishes the rectangle through a SingleLiveEvent, so observers learn the frame's position
 * in view pixels. The title comes from the title XML attribute or setTitle, which triggers a
 * redraw.
 */
package com.valdano.pv.core.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.valdano.pv.R;

import com.valdano.kotlin.extension.ui.SingleLiveEvent;

public class DocumentImageOutlineView extends View {

    private Path mPath = new Path();
    /**
     * Both fill paints use a transparent color, so drawing with them leaves pixels unchanged; the
     * dimming comes from drawColor after clipping.
     */
    private Paint mTransparentPaint;
    private Paint mTextPaint;
    private Paint mStrokePaint;
    private Paint mSemiBlackPaint;
    private SingleLiveEvent<RectF> outlayRect = new SingleLiveEvent<>();

    private Context mContext;

    private String mOutlineViewTitle;

    public DocumentImageOutlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {
            final TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.DocumentImageOutlineView, 0, 0);

            try {
                mOutlineViewTitle = styledAttributes.getString(R.styleable.DocumentImageOutlineView_title);
            } finally {
                styledAttributes.recycle();
            }
        }
        setupPaint();
    }

    private void setupPaint() {
        mTransparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentPaint.setColor(Color.TRANSPARENT);
        mTransparentPaint.setStrokeWidth(10);

        mSemiBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSemiBlackPaint.setColor(Color.TRANSPARENT);
        mSemiBlackPaint.setAntiAlias(true);
        mSemiBlackPaint.setStrokeWidth(10);

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(Color.WHITE);
        mStrokePaint.setStrokeWidth(2);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_text_16));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: a 1000x2000 canvas gives edgeSpace 50 and topSpace 400, so the rectangle is
        // (50, 400, 950, 1600).
        float edgeSpace = (float) (canvas.getWidth() * 0.05);
        float topSpace = (float) (canvas.getHeight() * 0.2);
        RectF rect = new RectF(edgeSpace, topSpace, canvas.getWidth() - edgeSpace, canvas.getHeight() - topSpace);
        mPath.reset();
        mPath.addRect(rect, Path.Direction.CW);
        // The inverse fill makes the path cover everything outside the rectangle. clipPath then
        // limits the dark fill to that outer area and leaves the frame interior clear.
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

        canvas.drawRect(rect, mTransparentPaint);
        canvas.drawRect(rect, mStrokePaint);
        canvas.drawPath(mPath, mSemiBlackPaint);
        canvas.clipPath(mPath);
        canvas.drawColor(Color.parseColor("#8A000000"));

        // The title is drawn while the clip is still active, which it passes because its baseline
        // sits above the rectangle.
        if (!TextUtils.isEmpty(mOutlineViewTitle)) {
            float x = canvas.getWidth() / 2f;
            // The baseline is placed default_space_8 pixels above the rectangle's top edge.
            float y = topSpace - mContext.getResources().getDimensionPixelSize(R.dimen.default_space_8);
            canvas.drawText(mOutlineViewTitle.toUpperCase(), x, y, mTextPaint);
        }
        // Posted on every draw, so observers get the rectangle again after each redraw or size
        // change.
        outlayRect.postValue(rect);
    }

    public void setTitle(String title) {
        this.mOutlineViewTitle = title;
        this.invalidate();
    }

    public LiveData<RectF> getDrawnOutlay(){
        return outlayRect;
    }

}
