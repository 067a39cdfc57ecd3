/*
 * Writes a pixel width and height into the ImageView's existing layout params and requests a new
 * layout pass.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.widget.ImageView

fun ImageView.setParams(width: Int, height: Int) {
    val layoutParams = layoutParams
    layoutParams.width = width
    layoutParams.height = height
    setLayoutParams(layoutParams)
    requestLayout()
}
