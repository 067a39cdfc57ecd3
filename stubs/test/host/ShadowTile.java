/*
 * Stand-in for the system's handling of a TileService as a service, which Robolectric's own
 * TileService shadow lacks: that shadow does not extend its Service shadow, so a TileService cannot
 * go to the foreground or stop itself. This one gives TileService the Service shadow's behaviour,
 * except that a call of onDestroy leaves the foreground notification, as on a device (the system
 * removes it when it destroys the service).
 */
package host;

import android.service.quicksettings.TileService;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

@Implements(TileService.class)
public class ShadowTile extends ShadowService {
  @Override
  @Implementation
  protected void onDestroy() {}
}
