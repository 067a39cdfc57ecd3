/*
 * Drags a CropFrameView's frame by the finger's movement in raw screen coordinates. onDown records
 * the start point. Each onScroll adds the change since the previous event to the frame's position,
 * then stores the new point.
 */
package com.dravelor.videorecorder.supportrecorder.editor.editPhoto

import android.view.GestureDetector
import android.view.MotionEvent

 class GestureListener(private val cropFrameView: CropFrameView) : GestureDetector.SimpleOnGestureListener() {
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    override fun onDown(e: MotionEvent): Boolean {
        lastTouchX = e.rawX
        lastTouchY = e.rawY
        return true
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // The framework's distanceX/distanceY are ignored. For example, moving from rawX 100 to
        // 112 gives a deltaX of 12.
        val deltaX = e2.rawX - lastTouchX
        val deltaY = e2.rawY - lastTouchY

        val newX = cropFrameView.frameX + deltaX
        val newY = cropFrameView.frameY + deltaY

        cropFrameView.updateFramePosition(newX, newY)

        lastTouchX = e2.rawX
        lastTouchY = e2.rawY
        return true
    }

}
