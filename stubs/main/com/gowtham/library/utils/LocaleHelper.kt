// Stand-in for the video-trimmer library's locale helper (com.gowtham.library, not served by any
// registry): it keeps the language that the crop screen is given and applies it to its texts.
package com.gowtham.library.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {
    private const val PREFS = "trimmer_locale"
    private const val KEY_LANGUAGE = "language"

    /** Keeps [language] (the device's when null) and applies it to the context's resources. */
    @JvmStatic
    fun setLocale(context: Context, language: String?): Context {
        val chosen = language ?: Locale.getDefault().language
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_LANGUAGE, chosen).apply()
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(chosen))
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        return context
    }

    @JvmStatic
    fun getLanguage(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_LANGUAGE, null) ?: Locale.getDefault().language
}

/** A context whose resources are in [language]. */
fun setUpLanguage(context: Context, language: String): Context {
    val config = Configuration(context.resources.configuration)
    config.setLocale(Locale(language))
    return context.createConfigurationContext(config)
}
