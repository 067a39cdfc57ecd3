package com.dravelor.videorecorder.supportrecorder.editor

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics

/**
 * [Activity] extension function to get the Density of the display device in DPI.
 */
fun Activity.getScreenDensityDPI(): Int {
    // From API 30 the configuration gives the density, because Display.getMetrics is deprecated
    // there.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        resources.configuration.densityDpi
    } else {
        val metrics = DisplayMetrics()

        @Suppress("DEPRECATION")
        this.windowManager.defaultDisplay.getMetrics(metrics)
        metrics.densityDpi
    }
}
