/*
 * Stand-in for the device's countdown timer: Robolectric's own CountDownTimer shadow never ticks
 * until a test ticks it. This empty shadow takes its place, so the platform's CountDownTimer runs
 * on the main looper's clock as on a device.
 */
package host;

import android.os.CountDownTimer;
import org.robolectric.annotation.Implements;

@Implements(CountDownTimer.class)
public class ShadowTimer {}
