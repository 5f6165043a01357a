/*
 * Follows the application through start-up. Booting registers nine notification channels, BOOKING
 * among them, and leaves the app in the background. The first activity brings it to the foreground
 * and gives SplashActivity its presenter. Pausing and stopping that only activity returns the app
 * to the background.
 */
package telrivio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import telrivio.android.init.SplashActivity;
import telrivio.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class TelrivioApplicationTest {

    @Test
    public void startRegistersTheChannelsInjectsAndTracksForeground() {
        TelrivioApplication app = AppHost.boot();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(9, manager.getNotificationChannels().size());
        assertNotNull(manager.getNotificationChannel("BOOKING"));
        assertFalse(app.isForeground());

        // The first activity brings the process to the foreground (and logs its analytics event).
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Lets work queued on the main looper during setup run before isForeground is read.
        ShadowLooper.idleMainLooper();
        assertTrue(app.isForeground());
        assertNotNull(splash.get().presenter);

        splash.pause().stop();
        // Advances the main looper's clock by one second so that delayed work queued by stop runs
        // before the background check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(app.isForeground());
    }
}
