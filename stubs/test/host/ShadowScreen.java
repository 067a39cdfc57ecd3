/*
 * Stand-in for the device's display pipeline, which Robolectric lacks. MediaCodec's persistent
 * input surface is the surface that the screen is mirrored into (through the virtual display) and
 * that MediaRecorder encodes from; PixelCopy from it copies what the screen shows: the top window,
 * drawn. Named in robolectric.properties.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.View;
import android.view.WindowManagerGlobal;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowPixelCopy;
import org.robolectric.util.ReflectionHelpers;

public class ShadowScreen {
  private static Surface screen;

  @Implements(MediaCodec.class)
  public static class ShadowRecordSurface extends ShadowMediaCodec {
    @Implementation
    protected static Surface createPersistentInputSurface() {
      screen = (Surface) ReflectionHelpers.callConstructor(
          ReflectionHelpers.loadClass(MediaCodec.class.getClassLoader(), "android.media.MediaCodec$PersistentSurface"));
      return screen;
    }
  }

  @Implements(PixelCopy.class)
  public static class ShadowScreenCopy extends ShadowPixelCopy {
    @Implementation
    protected static void request(Surface source, Rect srcRect, Bitmap dest,
        PixelCopy.OnPixelCopyFinishedListener listener, Handler handler) {
      if (source != screen) {
        ShadowPixelCopy.request(source, srcRect, dest, listener, handler);
        return;
      }
      List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
      if (!windows.isEmpty()) windows.get(windows.size() - 1).draw(new Canvas(dest));
      handler.post(() -> listener.onPixelCopyFinished(PixelCopy.SUCCESS));
    }
  }
}
