/*
 * Draws a square avatar view holding a squircle. onDraw first fills the shape, then paints either
 * a bitmap shader or the capitalized first character of the avatar text, and last strokes the
 * outline on top. Every shape comes from getSquirclePath, offset from the corner by the border
 * width, and the view measures itself as that diameter plus a border on each side. Setters write
 * into one shared PPAvatarData instance and then call onAtomUpdated, which leads to updateUi.
 */
package com.valdano.lego.atoms.avatar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.models.ImageModel
import com.valdano.lego.core.base.models.TextDataModel
import com.valdano.lego.core.base.views.LegoView
import com.valdano.lego.core.utils.PPTextUtils
import kotlin.math.abs
import kotlin.math.cbrt

class PPAvatar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LegoView(context, attrs, defStyleAttr) {

    /**
     * Squircle diameter in pixels, without the border; it is halved with integer division, so an
     * odd value loses one pixel.
     */
    private var sizePixels: Int = 0
    private var textSize: Int = 0
    /**
     * Used both as the outline's stroke width and as the offset of every squircle from the view's
     * top-left corner.
     */
    private var borderStrokeWidth: Int = 0
    /**
     * When non-null, onDraw fills the squircle through mBitmapShader instead of drawing the text
     * character.
     */
    private var imageBitmap: Bitmap? = null
    private var mBitmapShader: BitmapShader? = null


    // Setter related variables.
    private var avatarData = PPAvatarData()

    private val paint: Paint = Paint()
    private val textPaint: Paint = Paint()
    private val bitmapPaint: Paint = Paint()
    private val arkPaint: Paint = Paint()

    init {
        paint.textAlign = Paint.Align.CENTER
        paint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.style = Paint.Style.FILL
        bitmapPaint.style = Paint.Style.FILL
        arkPaint.style = Paint.Style.STROKE
        arkPaint.pathEffect = null
        arkPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.let { paint ->
            canvas?.drawPath(
                getSquirclePath(
                    borderStrokeWidth,
                    borderStrokeWidth,
                    sizePixels / 2
                ), paint
            )
        }
        if (imageBitmap != null) {
            bitmapPaint.isAntiAlias = true
            bitmapPaint.shader = mBitmapShader
            canvas?.drawPath(
                getSquirclePath(
                    borderStrokeWidth,
                    borderStrokeWidth,
                    sizePixels / 2
                ), bitmapPaint
            )
        } else {
            if (null != avatarData.image && null != avatarData.image?.drawable) {
                avatarData.image?.drawable.let {
                    it!!
                    theme
                }
            }
            textPaint.textSize = textSize.toFloat()
            // Horizontal centre of the squircle; textPaint is centre-aligned, so the character is
            // drawn around this x.
            val x =
                sizePixels / 2  + borderStrokeWidth
            // Ascent is negative, so subtracting half of descent plus ascent centres the glyph
            // vertically; with ascent -30 and descent 8, the baseline lands 11 pixels below the
            // centre.
            val y = (sizePixels / 2
                    - (textPaint.descent() + textPaint.ascent()) / 2
                    + borderStrokeWidth).toFloat()
            canvas?.drawText(
                getAvatarCharacter(
                    PPTextUtils.getTextFromTextData(avatarData.avatarText)
                ), x.toFloat(), y, textPaint
            )
        }
        // The outline is drawn last so it covers the edge of the fill and content; the stroke
        // straddles the path, and the border offset leaves room for its outer half.
        arkPaint.strokeWidth = borderStrokeWidth.toFloat()
        canvas?.drawPath(
            getSquirclePath(
                borderStrokeWidth,
                borderStrokeWidth,
                sizePixels / 2
            ), arkPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Ignores the parent's measure specs and always reports a square of the diameter plus the
        // border on both sides.
        setMeasuredDimension(
            sizePixels + borderStrokeWidth * 2,
            sizePixels + borderStrokeWidth * 2
        )
    }

    override fun setAtomData(atomData: BaseAtomModel) {
        super.setAtomData(atomData)
        // Keeps the passed object itself, so later setters change the caller's model; any other
        // model type throws ClassCastException.
        avatarData = atomData as PPAvatarData
        onAtomUpdated()

    }

    internal fun setAvatarText(text: String?) {
        avatarData.avatarText = TextDataModel(text)
        onAtomUpdated()
    }

    internal fun setAvatarUrl(url: String?) {
        avatarData.image = ImageModel(imageUrl = url)
        onAtomUpdated()
    }

    internal fun setAvatarHasBorder(hasBorder: Boolean) {
        avatarData.hasBorder = hasBorder
        onAtomUpdated()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Stored in the model as well as on the view, so getAtomData exposes the listener.
        avatarData.clickListener = l
        super.setOnClickListener(l)
    }

    private fun updateUi() {
        theme.getTypography()
    }

    internal fun setAvatarSize(size: PPAvatarSize) {
        avatarData.avatarSize = size
        onAtomUpdated()
    }

    internal fun setAvatarIcon(drawable: Drawable?) {
        avatarData.image = ImageModel(drawable = drawable)
        onAtomUpdated()
    }

    private fun getAvatarCharacter(text: String?): String {
        // Null or empty text gives an empty string; otherwise the first character is capitalized,
        // so "ab" yields "A".
        return if (TextUtils.isEmpty(text) || text == null) {
            ""
        } else text.substring(0, 1).capitalize()
    }

    /**
     * Creates a squircle path. The original equation says:
     * X^4 + Y^4 = R^4
     * But our (approximate) solution is:
     * X^3 + Y^3 = R^3
     *
     * On every step, increase X by a pixel. Then Y^3 = R^3 - |X^3|, thus Y = cbrt(R^3 - |X^3|).
     * The upper half is traced from left to right, the lower half back from right to left.
     *
     * Returns: a new path whose bounding square starts at (x, y).
     */
    private fun getSquirclePath(x: Int, y: Int, radius: Int): Path {
        val path = Path()
        // Cube of the radius; for radius 2, c is 8, so X = 0 gives Y = 2, X = 1 gives cbrt(7),
        // about 1.91, and X = ±2 gives 0.
        val c = (radius * radius).toDouble() * radius
        path.moveTo(-radius.toFloat(), 0f)
        for (X in -radius..radius) {
            val Y = cbrt(c - abs(X * X * X))
            path.lineTo(X.toFloat(), Y.toFloat())
        }
        // Walks back from right to left with negated Y, so the lower half meets the upper one at
        // (radius, 0).
        for (X in radius downTo -radius) {
            val Y = -cbrt(c - abs(X * X * X))
            path.lineTo(X.toFloat(), Y.toFloat())
        }
        path.close()
        // Move the centre from the origin to (x + radius, y + radius):
        val squircleMatrix = Matrix()
        squircleMatrix.postTranslate(x + radius.toFloat(), y + radius.toFloat())
        path.transform(squircleMatrix)
        return path
    }

    override fun onAtomUpdated() {
        updateUi()
    }

    /**
     * Returns the live model instance, not a copy.
     */
    override fun getAtomData()= avatarData

    companion object {
    }

}
