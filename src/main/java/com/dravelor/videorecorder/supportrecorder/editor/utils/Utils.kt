/*
 * Provides two window helpers. One measures the window's usable pixel size with the system bars
 * taken out. The other hides the navigation bar so that a swipe brings it back for a short time.
 */
package com.dravelor.videorecorder.supportrecorder.editor.utils

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object Utils {

    /**
     * On Android R and later, the system-bar insets are taken away from the window bounds. For
     * example, bounds of 1080x2400 with a 63 px top inset and a 126 px bottom inset give
     * 1080x2211. Only densityDpi is copied from the context, so other density fields keep their
     * DisplayMetrics defaults. On older versions the default display fills in every field.
     */
    fun getScreenMetrics(windowManager: WindowManager,context: Context): DisplayMetrics {
        val displayMetrics: DisplayMetrics
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            // Ignoring visibility means the bars are still taken away while they are hidden, so
            // the result does not change when the bars show or hide.
            val windowInsets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

            val bounds = windowMetrics.bounds
            displayMetrics = DisplayMetrics()
            displayMetrics.widthPixels = bounds.width() - windowInsets.left - windowInsets.right
            displayMetrics.heightPixels = bounds.height() - windowInsets.top - windowInsets.bottom
            displayMetrics.densityDpi = context.resources.displayMetrics.densityDpi

        } else {
            displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        return displayMetrics
    }

    fun hideNavigationBar(window: Window){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            // Fitting the decor to the system windows keeps content laid out inside the bar area
            // even while the navigation bar is hidden.
            window.setDecorFitsSystemWindows(true)
            window.insetsController?.apply {
                hide(WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else{
            WindowCompat.setDecorFitsSystemWindows(window,true)
            WindowInsetsControllerCompat(window,window.decorView)
                .apply {
                    hide(WindowInsetsCompat.Type.navigationBars())
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
        }
    }
}
