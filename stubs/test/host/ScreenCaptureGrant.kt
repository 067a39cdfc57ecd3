/*
 * Stand-in for the system's screen-capture grant, which Robolectric lacks: the result that the
 * system UI's consent screen returns, carrying a projection token. The platform's own
 * MediaProjectionManager.getMediaProjection turns it into a MediaProjection; every call the
 * projection makes on the token answers its default (true for the checks).
 */
package host

import android.content.Intent
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import java.lang.reflect.Proxy

object ScreenCaptureGrant {
    fun result(): Intent {
        // Every call on this token answers true for boolean methods and null otherwise, with no
        // permission check.
        val projection = Proxy.newProxyInstance(
            IMediaProjection::class.java.classLoader, arrayOf(IMediaProjection::class.java)
        ) { _, method, _ -> if (method.returnType == java.lang.Boolean.TYPE) true else null }
        val token = Binder()
        token.attachInterface(projection as IMediaProjection, IMediaProjection::class.java.name)
        // The key under which MediaProjectionManager reads the token.
        return Intent().putExtras(Bundle().apply { putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token) })
    }
}
