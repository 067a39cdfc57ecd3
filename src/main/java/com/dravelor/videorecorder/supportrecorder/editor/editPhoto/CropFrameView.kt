/*
 * Keeps the player's bounds, set from outside, and a frame derived from those bounds and the
 * current ratio. setPlayerViewBounds stores the bounds and reruns changeAspectRatio, which sizes
 * and centres the frame. updateFramePosition only moves the frame, clamped to the bounds. Every
 * change invalidates, so onDraw strokes the frame again.
 */
package com.dravelor.videorecorder.supportrecorder.editor.editPhoto

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Crop frame drawn over the video player. The frame is the largest rectangle of the chosen ratio
 * that fits inside the player's bounds, starts centred, and is dragged within those bounds.
 * Coordinates are those of the player's parent, which this view is expected to fill.
 */
class CropFrameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private val playerBounds = RectF()
    private val frame = RectF()
    /**
     * Kept so that new bounds rebuild the frame with the last ratio chosen.
     */
    private var ratio = AspectRatioEnum.ORIGIN
    private val gestureDetector = GestureDetector(context, GestureListener(this))
    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        // Two density-independent pixels, so 6 px at density 3.
        strokeWidth = 2 * resources.displayMetrics.density
        isAntiAlias = true
    }

    val frameX: Float get() = frame.left
    val frameY: Float get() = frame.top

    /**
     * Distances from the frame's edges to the matching edges of the player, in pixels.
     */
    val distancesToPlayerView: RectF
        get() = RectF(
            frame.left - playerBounds.left, frame.top - playerBounds.top,
            playerBounds.right - frame.right, playerBounds.bottom - frame.bottom
        )

    fun setPlayerViewBounds(left: Int, top: Int, right: Int, bottom: Int) {
        playerBounds.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        // Rebuilding recentres the frame, so any drag is lost whenever the bounds change.
        changeAspectRatio(ratio)
    }

    /**
     * Resizes the frame to the ratio (width by height) and centres it in the player's bounds.
     */
    fun changeAspectRatio(aspectRatio: AspectRatioEnum) {
        ratio = aspectRatio
        val boundsWidth = playerBounds.width()
        val boundsHeight = playerBounds.height()
        val target = when (aspectRatio) {
            // With zero height there is no shape to follow, and 1 avoids dividing by zero.
            AspectRatioEnum.ORIGIN -> if (boundsHeight > 0) boundsWidth / boundsHeight else 1f
            AspectRatioEnum.AR_16_9 -> 16f / 9f
            AspectRatioEnum.AR_1_1 -> 1f
            AspectRatioEnum.AR_4_5 -> 4f / 5f
            AspectRatioEnum.AR_9_16 -> 9f / 16f
        }
        // Tries full width first and falls back to full height if that is too tall. Bounds of 1000
        // by 500 at 1:1 give height 1000, which exceeds 500, so the frame is 500 by 500 at left
        // 250, top 0.
        var width = boundsWidth
        var height = width / target
        if (height > boundsHeight) {
            height = boundsHeight
            width = height * target
        }
        val left = playerBounds.centerX() - width / 2
        val top = playerBounds.centerY() - height / 2
        frame.set(left, top, left + width, top + height)
        invalidate()
    }

    /**
     * Moves the frame's top-left corner to (x, y), kept inside the player's bounds.
     */
    fun updateFramePosition(x: Float, y: Float) {
        // The upper limit is applied first and the lower second, so a frame wider than the bounds
        // sticks to the left edge. With bounds 0 to 100, width 40 and x 80, min gives 60 and max
        // keeps 60.
        val left = x.coerceAtMost(playerBounds.right - frame.width()).coerceAtLeast(playerBounds.left)
        val top = y.coerceAtMost(playerBounds.bottom - frame.height()).coerceAtLeast(playerBounds.top)
        frame.offsetTo(left, top)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(frame, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events the gesture detector does not consume fall back to View's own handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }
}
