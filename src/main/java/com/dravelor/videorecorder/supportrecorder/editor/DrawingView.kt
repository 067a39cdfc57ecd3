/*
 * Lets the user draw freehand strokes: each touch gesture builds a Path shown live, and on finger
 * lift the path is painted into an offscreen ARGB bitmap and cleared. onDraw paints that bitmap
 * first and the live path on top, both with one configurable Paint. The bitmap and its Canvas
 * exist only after onSizeChanged, so resetCanvas and stroke commits need the view to have been
 * laid out.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class DrawingView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private lateinit var bitmap: Bitmap
    private lateinit var drawCanvas: Canvas
    private var isEraserEnabled = false
    private val canvasPaint: Paint
    private var isDrawEnabled = false
    private val path: Path
    /**
     * Shared by the live preview and the commit, so a colour, width or eraser change also restyles
     * a stroke still in progress.
     */
    private val paint: Paint

    init {
        path = Path()
        paint = Paint()
        canvasPaint = Paint(Paint.DITHER_FLAG)
        configPaint()
    }

    private fun configPaint() {
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        paint.strokeWidth = SettingsSharedPrefs.getBrushSize(context).px.toFloat()
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
    }

    fun setBrushColor(color: Int) {
        paint.color = color
    }

    fun setBrushSize(size: Int) {
        paint.strokeWidth = size.px.toFloat()
    }

    fun toggleEraser(): Boolean {
        isEraserEnabled = !isEraserEnabled
        // CLEAR makes the bitmap pixels under later strokes transparent; null restores normal
        // drawing.
        paint.xfermode =
            if (isEraserEnabled) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
        return isEraserEnabled
    }

    fun toggleDraw(): Boolean {
        isDrawEnabled = !isDrawEnabled
        return isDrawEnabled
    }

    fun resetCanvas() {
        // With CLEAR the colour is ignored and every bitmap pixel becomes transparent.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new bitmap on every size change, so strokes drawn at the earlier size are discarded.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawCanvas = Canvas(bitmap)
    }

    protected override fun onDraw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, 0f, 0f, canvasPaint)
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchX = event.x
        val touchY = event.y
        // Returning true for ACTION_DOWN is what keeps the MOVE and UP events arriving; any other
        // action returns false without a redraw.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> path.moveTo(touchX, touchY)
            MotionEvent.ACTION_MOVE -> path.lineTo(touchX, touchY)
            MotionEvent.ACTION_UP -> {
                path.lineTo(touchX, touchY)
                // The stroke is burned into the bitmap before the reset, so the next ACTION_DOWN
                // starts an empty path.
                drawCanvas.drawPath(path, paint)
                path.reset()
            }
            else -> return false
        }
        invalidate()
        return true
    }
}
