/*
 * Loads drawables through ResourcesCompat and picks the fullscreen toggle icon for an ExoPlayer
 * AspectRatioFrameLayout resize mode.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

object IconUtil {
    fun getDrawable(res: Int, resources: Resources): Drawable? {
        return ResourcesCompat.getDrawable(resources, res, null)
    }

    /**
     * Zoom mode gets the exit-fullscreen icon and every other mode the enter-fullscreen icon; !!
     * throws if loading fails.
     */
    fun getResizeModeIcon(resizeMode: Int, resources: Resources): Drawable {
        return if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
            getDrawable(R.drawable.ic_fullscreen_exit, resources)!!
        } else
            getDrawable(R.drawable.ic_fullscreen, resources)!!
    }
}
