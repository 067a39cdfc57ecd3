// Stand-in for Firebase's remote-config client (Firebase is not served here, and its server
// can't be reached). It does the client's work: reads the defaults from the XML resource
// (<defaultsMap><entry><key/><value/></entry>…), keeps the settings, and answers from the active
// values. With no server nothing is ever fetched, so the active values are the defaults, and
// fetchAndActivate completes successfully with nothing new to activate.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {
    private val values = HashMap<String, String>()
    var configSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val defaults = HashMap<String, String>()
        app.applicationContext.resources.getXml(resourceId).use { parser ->
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> value = parser.text.trim()
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry") {
                            key?.let { defaults[it] = value.orEmpty() }
                            key = null
                            value = null
                        }
                        tag = null
                    }
                }
            }
        }
        values.clear()
        values.putAll(defaults)
        return Tasks.forResult(null)
    }

    /** Resolves to whether new values were activated: never, as no server answers here. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** As the client reads them: "1", "true", "t", "yes", "y", "on" are true; anything else false. */
    fun getBoolean(key: String): Boolean =
        values[key]?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun getLong(key: String): Long = values[key]?.toLongOrNull() ?: 0L

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        /** The client of the default FirebaseApp, made anew when the app is initialised again. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig {
            val app = FirebaseApp.getInstance()
            return instance?.takeIf { it.app === app }
                ?: FirebaseRemoteConfig(app).also { instance = it }
        }
    }
}
