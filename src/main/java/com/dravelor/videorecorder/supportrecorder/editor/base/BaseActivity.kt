/*
 * Gives every screen a locale-wrapped base context and one reload flag, kept in the companion so
 * all instances share it.
 */
package com.dravelor.videorecorder.supportrecorder.editor.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dravelor.videorecorder.supportrecorder.editor.LocaleHelper

/**
 * Base of every screen: applies the saved language before the screen's resources are used, and
 * holds the flag that asks the main screen to reload its ads when it resumes.
 */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        // Wrapping must happen before super stores the context, or resources load in the old
        // language.
        super.attachBaseContext(LocaleHelper.setLocale(newBase))
    }

    fun isReloadAds(): Boolean = reloadAds

    fun setReloadAds(reload: Boolean) {
        reloadAds = reload
    }

    companion object {
        /** Shared by all screens, so one screen can set it and the main screen read it. */
        private var reloadAds = false
    }
}
