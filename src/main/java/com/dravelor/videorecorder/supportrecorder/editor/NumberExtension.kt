/*
 * Scales an Int by the system display density, truncating to whole pixels.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.content.res.Resources

val Int.px: Int
  get() {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
  }
