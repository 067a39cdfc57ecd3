// Stand-in for Firebase's FirebaseApp (Firebase is not served here): it keeps the application
// context that the remote-config client reads its resources from.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var instance: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? {
            return FirebaseApp(context.applicationContext ?: context).also { instance = it }
        }

        @JvmStatic
        fun getInstance(): FirebaseApp = checkNotNull(instance) {
            "Default FirebaseApp is not initialized in this process. Call FirebaseApp.initializeApp(Context) first."
        }
    }
}
