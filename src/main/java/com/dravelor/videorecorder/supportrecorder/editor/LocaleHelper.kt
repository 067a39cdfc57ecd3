/*
 * Applies the saved language choice to a Context. The Language at Common's stored position
 * supplies a key that becomes the Locale; that Locale is made the JVM default and set on a copy of
 * the resources configuration. Callers get back a new Context, and getLocale returns only the key.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.dravelor.videorecorder.supportrecorder.editor.model.Language
import java.util.Locale

object LocaleHelper {

    fun updateResources(inputContext: Context, language: String): Context {
        val locale = Locale(language)
        // Changes the default for the whole process, not only the returned Context.
        Locale.setDefault(locale)
        var context = inputContext
        val res = context.resources
        val config = Configuration(res.configuration)

        // Below N_MR1 the older locale field is set, and from N_MR1 on setLocale is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            config.locale = locale
        } else {
            config.setLocale(locale)
        }
        // The input Context keeps its old configuration, so only the returned Context uses the new
        // locale.
        context = context.createConfigurationContext(config)
        return context
    }


    fun setLocale(base: Context?): Context? {
        var locale: Locale?=null
        var language: Language? = null
        if (base != null) {
            val list = Common.getLanguageList(base)
            if (list != null) {
                // The stored position has to be a valid index into the list, or this throws.
                language = list[Common.getLanguagePosition(base)]
            }
        }


        if (language != null) {
            val key = language.key
            if (key != null) {
                locale = Locale(key)
            }
        }

        // locale stays null when there is no Context, no list or no key, and then base comes back
        // unchanged.
        if (locale != null) {
            Locale.setDefault(locale)
        }

        var context = base
        if (locale != null) {
            context = updateResources(base!!, locale.language)
        }

        return context
    }

    /**
     * Returns the selected Language's key, or "en" when there is no list or the key is null.
     */
    fun getLocale(base: Context): String {
        val list = Common.getLanguageList(base)
        var language: Language? = null
        if (list != null) {
            language = list[Common.getLanguagePosition(base)]
        }
        if (language != null) {
            val key = language.key
            if (key != null) {
                return key
            }
        }
        return "en"
    }
}
