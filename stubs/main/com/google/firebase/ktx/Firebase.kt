// Stand-in for Firebase's ktx entry point (Firebase is not served here): the receiver of the
// extensions such as Firebase.remoteConfig.
package com.google.firebase.ktx

object Firebase
