/*
 * Stores each recorder setting under its own key in a private preferences file and holds the
 * option tables the settings dialogs choose from. Each getter carries its own default for an
 * absent key. Each setter writes with apply, which updates the in-memory copy at once and saves to
 * disk in the background. Resolution is stored as a position in VIDEO_RESOLUTION, while fps, bit
 * rates, countdown, theme and gravity are stored as the option values themselves.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.util.Size
import android.util.SparseIntArray
import android.view.Gravity
import androidx.appcompat.app.AppCompatDelegate

/**
 * Recording settings, kept in the preferences file named after the package. The option tables
 * list their entries in the order of the dialogs in SettingsFragment, which read a choice back
 * with valueAt(position).
 */
object SettingsSharedPrefs {
    /** Landscape sizes; the stored resolution is an index into this array. */
    val VIDEO_RESOLUTION = arrayOf(
        Size(426, 240),
        Size(640, 360),
        Size(854, 480),
        Size(960, 540),
        Size(1280, 720),
        Size(1920, 1080),
        Size(2560, 1440),
    )
    /**
     * Keys are positions and values are frames per second, so get(3) and valueAt(3) both give 30,
     * the getFPS default.
     */
    val VIDEO_FPS = sparseIntArrayOf(15, 20, 25, 30, 40, 50, 60)

    /** In seconds; -1 means no countdown. */
    val COUNTDOWN_TIMER = sparseIntArrayOf(-1, 3, 5, 10)
    /**
     * Values are AppCompatDelegate night modes, saved as they are and handed straight to
     * setDefaultNightMode by setTheme.
     */
    val THEME_TYPE = sparseIntArrayOf(
        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
        AppCompatDelegate.MODE_NIGHT_NO,
        AppCompatDelegate.MODE_NIGHT_YES,
    )
    /**
     * Bits per second; the getVideoEncodingBR default, 8_000_000, sits at position 5.
     */
    val VIDEO_ENCODING_BIT_RATE =
        sparseIntArrayOf(1_000_000, 2_000_000, 3_000_000, 4_000_000, 5_000_000, 8_000_000, 12_000_000)
    /**
     * Bits per second; the getAudioEncodingBR default, 128_000, sits at position 2.
     */
    val AUDIO_ENCODING_BIT_RATE = sparseIntArrayOf(64_000, 96_000, 128_000, 160_000, 192_000)

    /** Row by row, from top-left to bottom-end. */
    val WATERMARK_GRAVITY = sparseIntArrayOf(
        Gravity.TOP or Gravity.START,
        Gravity.TOP or Gravity.CENTER_HORIZONTAL,
        Gravity.TOP or Gravity.END,
        Gravity.CENTER_VERTICAL or Gravity.START,
        Gravity.CENTER,
        Gravity.CENTER_VERTICAL or Gravity.END,
        Gravity.BOTTOM or Gravity.START,
        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
        Gravity.BOTTOM or Gravity.END,
    )

    /**
     * Keys are the positions 0 to n-1 in argument order, so keyAt(i) equals i and repeated values
     * cannot collide. The size argument presizes the storage.
     */
    private fun sparseIntArrayOf(vararg values: Int) =
        SparseIntArray(values.size).apply { values.forEachIndexed { index, value -> put(index, value) } }

    /**
     * Fetched on each call rather than cached. The file is named by the package, and MODE_PRIVATE
     * keeps it to this app.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * apply returns before the disk write, and a failed write is not reported to the caller.
     */
    private fun putInt(context: Context, key: String, value: Int) =
        prefs(context).edit().putInt(key, value).apply()

    private fun putBoolean(context: Context, key: String, value: Boolean) =
        prefs(context).edit().putBoolean(key, value).apply()

    /**
     * A position in VIDEO_RESOLUTION, not a size: the default 5 gives 1920x1080. The value is not
     * bounded against the array here.
     */
    fun getVideoResolution(context: Context): Int = prefs(context).getInt("KEY_VIDEO_RESOLUTION", 5)

    fun setVideoResolution(index: Int, context: Context) = putInt(context, "KEY_VIDEO_RESOLUTION", index)

    /**
     * A frame rate, not a position; the default 30 is VIDEO_FPS position 3.
     */
    fun getFPS(context: Context): Int = prefs(context).getInt("KEY_FPS", 30)

    fun setFPS(fps: Int, context: Context) = putInt(context, "KEY_FPS", fps)

    fun getVideoEncodingBR(context: Context): Int = prefs(context).getInt("KEY_VIDEO_ENCODING_BR", 8_000_000)

    fun setVideoEncodingBR(bitRate: Int, context: Context) = putInt(context, "KEY_VIDEO_ENCODING_BR", bitRate)

    fun getAudioEncodingBR(context: Context): Int = prefs(context).getInt("KEY_AUDIO_ENCODING_BR", 128_000)

    fun setAudioEncodingBR(bitRate: Int, context: Context) = putInt(context, "KEY_AUDIO_ENCODING_BR", bitRate)

    /**
     * Seconds, with -1 meaning none as in COUNTDOWN_TIMER; when unset, the countdown is 3 seconds.
     */
    fun getCountdownTimer(context: Context): Int = prefs(context).getInt("KEY_COUNTDOWN_TIMER", 3)

    fun setCountdownTimer(seconds: Int, context: Context) = putInt(context, "KEY_COUNTDOWN_TIMER", seconds)

    fun getTheme(context: Context): Int =
        prefs(context).getInt("KEY_THEME", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    /** Saves the night mode and applies it to the running app at once. */
    fun setTheme(mode: Int, context: Context) {
        // Saved before it is applied; setDefaultNightMode then applies the mode to the app's
        // AppCompat activities.
        putInt(context, "KEY_THEME", mode)
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    /**
     * The microphone is on until the user turns it off.
     */
    fun isMicEnabled(context: Context): Boolean = prefs(context).getBoolean("KEY_MIC", true)

    fun enableMic(enable: Boolean, context: Context) = putBoolean(context, "KEY_MIC", enable)

    fun isPortraitModeEnabled(context: Context): Boolean = prefs(context).getBoolean("KEY_PORTRAIT_MODE", false)

    fun enablePortraitMode(enable: Boolean, context: Context) = putBoolean(context, "KEY_PORTRAIT_MODE", enable)

    /**
     * Defaults to true, like the mic; the other switches default to false.
     */
    fun moveTaskBack(context: Context): Boolean = prefs(context).getBoolean("KEY_MOVE_TASK_BACK", true)

    fun enableMoveTaskBack(enable: Boolean, context: Context) = putBoolean(context, "KEY_MOVE_TASK_BACK", enable)

    fun isCameraEnabled(context: Context): Boolean = prefs(context).getBoolean("KEY_CAMERA", false)

    fun enableCamera(enable: Boolean, context: Context) = putBoolean(context, "KEY_CAMERA", enable)

    fun isFloatingControlsEnabled(context: Context): Boolean =
        prefs(context).getBoolean("KEY_FLOATING_CONTROLS", false)

    fun enableFloatingControls(enable: Boolean, context: Context) =
        putBoolean(context, "KEY_FLOATING_CONTROLS", enable)

    fun isDrawEnabled(context: Context): Boolean = prefs(context).getBoolean("KEY_DRAW", false)

    fun enableDraw(enable: Boolean, context: Context) = putBoolean(context, "KEY_DRAW", enable)

    /** Brush size in dp. */
    fun getBrushSize(context: Context): Int = prefs(context).getInt("KEY_BRUSH_SIZE", 10)

    fun setBrushSize(size: Int, context: Context) = putInt(context, "KEY_BRUSH_SIZE", size)

    fun isWatermarkEnabled(context: Context): Boolean = prefs(context).getBoolean("KEY_WATERMARK", false)

    fun enableWatermark(enable: Boolean, context: Context) = putBoolean(context, "KEY_WATERMARK", enable)

    /**
     * Any stored text, an empty one included, is returned; only an absent key falls back to the
     * app name.
     */
    fun getWatermark(context: Context): String =
        prefs(context).getString("KEY_WATERMARK_TEXT", null) ?: context.getString(R.string.app_name)

    fun setWatermark(text: String, context: Context) =
        prefs(context).edit().putString("KEY_WATERMARK_TEXT", text).apply()

    /**
     * A packed ARGB colour int, white when unset.
     */
    fun getWatermarkColor(context: Context): Int = prefs(context).getInt("KEY_WATERMARK_COLOR", Color.WHITE)

    fun setWatermarkColor(color: Int, context: Context) = putInt(context, "KEY_WATERMARK_COLOR", color)

    /** 0 (transparent) to 1 (opaque). */
    fun getWatermarkAlpha(context: Context): Float = prefs(context).getFloat("KEY_WATERMARK_ALPHA", 1f)

    /**
     * Stored as given; nothing here keeps it within 0 to 1.
     */
    fun setWatermarkAlpha(alpha: Float, context: Context) =
        prefs(context).edit().putFloat("KEY_WATERMARK_ALPHA", alpha).apply()

    /** In sp. */
    fun getWatermarkTextSize(context: Context): Float = prefs(context).getFloat("KEY_WATERMARK_TEXT_SIZE", 16f)

    fun setWatermarkTextSize(size: Float, context: Context) =
        prefs(context).edit().putFloat("KEY_WATERMARK_TEXT_SIZE", size).apply()

    /**
     * Stores gravity flags, not a position. The default, WATERMARK_GRAVITY[8], is BOTTOM or END,
     * the bottom-end corner.
     */
    fun getWatermarkGravity(context: Context): Int =
        prefs(context).getInt("KEY_WATERMARK_GRAVITY", WATERMARK_GRAVITY[8])

    fun setWatermarkGravity(gravity: Int, context: Context) = putInt(context, "KEY_WATERMARK_GRAVITY", gravity)
}
