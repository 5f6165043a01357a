/*
 * Drives SplashActivity up to the screen it starts. With no stored member, it loads the init and
 * opens MainActivity with active false, and a pause during that load does not lose the hand-off. A
 * tap's url is passed on even without an objectId. A remembered member arriving from a
 * notification is logged in again and the notification is cleared. The url and objectId then
 * travel through home and log-in to the web area.
 */
package telrivio.android.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import telrivio.android.TelrivioApplication;
import telrivio.android.login.LoginActivity;
import telrivio.android.main.MainActivity;
import telrivio.android.webview.WebViewAdvancedActivity;
import telrivio.host.AppHost;
import telrivio.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withNoStoredMemberTheSplashFetchesTheInitAndOpensHome() {
        AppHost.boot();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Two seconds of looper time let the splash's timed work run before the test looks for a
        // started activity.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        AppHost.await("home", () -> (started[0] = AppHost.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // The default of true makes this check fail if the extra is missing, so a pass proves
        // active was sent as false.
        assertFalse(started[0].getBooleanExtra("active", true));
    }

    @Test
    public void aPauseWhileTheInitIsLoadingStillOpensHomeOnResume() {
        AppHost.boot();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The stand-in's lock holds the answer back while the splash is paused.
        synchronized (AppHost.backend()) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            splash.pause();
        }
        // Home must still start after resume, even though the answer was released while the splash
        // was paused.
        splash.resume();
        Screen.started("home", MainActivity.class);
    }

    @Test
    public void aTapWithAUrlButNoObjectIdStillOpensHomeWithTheUrl() {
        // The tap carries only a url, with no objectId or category.
        Intent tap = new Intent(AppHost.boot(), SplashActivity.class).putExtra("url", "#prenotazioni");
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("#prenotazioni", Screen.started("home", MainActivity.class).getStringExtra("url"));
    }

    @Test
    public void aStoredMemberFromANotificationIsLoggedInAgainAndGoesThroughHomeAndLogInToTheWebArea() {
        TelrivioApplication app = AppHost.boot();
        // This stored user has rememberMe true, so the splash logs it in again; the user.login
        // request must carry its password.
        app.getSharedPreferences("TelrivioConfig", 0).edit()
                .putString("user", "{\"username\":\"mario.rossi\",\"password\":\"Password1\",\"rememberMe\":true}").commit();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The notification's id 7 matches the tap's objectId "7"; right after setup, before any
        // idling, it is already gone.
        notifications.notify(7, new Notification.Builder(app, "BOOKING").setSmallIcon(android.R.drawable.star_on).build());
        Intent tap = new Intent(app, SplashActivity.class).putExtra("url", "#prenotazioni").putExtra("objectId", "7").putExtra("category", "BOOKING");
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        assertEquals(0, notifications.getActiveNotifications().length);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent home = Screen.started("home", MainActivity.class);
        // active true, unlike the no-member case, marks the member as logged in for the screens
        // that follow.
        assertTrue(home.getBooleanExtra("active", false));
        assertEquals("Password1", AppHost.backend().requests("user.login").get(0).get("password"));

        // Each screen is built from the intent the previous one started, so the url and objectId
        // extras pass along the chain.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        Intent login = Screen.started("log-in", LoginActivity.class);
        assertTrue(login.getBooleanExtra("active", false));
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        Intent web = Screen.started("web area", WebViewAdvancedActivity.class);
        assertEquals("#prenotazioni", web.getStringExtra("url"));
        assertEquals("7", web.getStringExtra("objectId"));
    }
}
