/*
 * Checks under Robolectric how the app's messaging service turns a data push into a posted
 * notification. Push hands the service a map of strings, waits until a notification whose id is
 * the payload's objectId is posted, and returns it. The first test follows a background push
 * through its badge, channel, layout and reply action, then follows its tap through the splash
 * screen to the main activity and checks the target extras. The second test maps click_action and
 * tipo values to channels, layouts, icons and actions. boot runs before each test and supplies the
 * application and an avatar address on the stub back end.
 */
package telrivio.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.telrivio.app.ws.atsuzzara.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import telrivio.android.TelrivioApplication;
import telrivio.android.init.SplashActivity;
import telrivio.android.main.MainActivity;
import telrivio.android.webview.WebArea;
import telrivio.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * Application from AppHost.boot, used for the foreground check and to read the expected string
     * resources.
     */
    private TelrivioApplication app;
    /**
     * Avatar address under the stub back end's base URL, sent as avatarThumb in the payloads that
     * carry a picture.
     */
    private String avatar;

    @Before
    public void boot() {
        app = AppHost.boot();
        avatar = AppHost.backend().baseUrl() + "images/avatars/7.png";
    }

    /**
     * Drops the class prefix from the template name in the extras, so
     * "android.app.Notification$BigTextStyle" becomes "BigTextStyle". A notification with no
     * template extra throws a NullPointerException here.
     */
    private static String layout(Notification n) {
        return n.extras.getString(Notification.EXTRA_TEMPLATE).replace("android.app.Notification$", "");
    }

    @Test
    public void inTheBackgroundAPushIsPostedAndItsTapOpensTheSplashWhichHandsItOn() {
        // The path under test is the background one, so the booted app must not already count as
        // foreground.
        assertFalse(app.isForeground());
        // click_action 1 with tipo 10 is the social case, and badge 4 is expected to reach the web
        // area's badge list.
        Notification n = Push.post(Push.payload("click_action", "1", "tipo", "10", "objectId", "41", "badge", "4",
                "title", "Mario ti ha scritto", "taskOpenApp", "social/41", "avatarThumb", avatar));
        // Exactly one badge update carrying the payload's count.
        assertEquals(List.of(4), WebArea.badges());
        assertEquals("SOCIAL", n.getChannelId());
        assertNotNull(Push.notifications().getNotificationChannel("SOCIAL"));
        assertEquals("DecoratedCustomViewStyle", layout(n));
        assertEquals(app.getString(R.string.reply), n.actions[0].title);
        // The reply action carries a remote input whose result key is POST.
        assertEquals("POST", n.actions[0].getRemoteInputs()[0].getResultKey());

        // A later push keeps its own tap, so the older one still opens its own target.
        Push.post(Push.payload("click_action", "1", "objectId", "42", "taskOpenApp", "social/42"));
        // The first notification's PendingIntent targets the splash, not the main activity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Opening the splash with that tap must cancel notification 41 and leave 42 posted, so one
        // notification is left and it has id 42.
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        assertEquals(1, shadowOf(Push.notifications()).size());
        assertNotNull(shadowOf(Push.notifications()).getNotification(42));
        // Advances the main looper clock by two seconds before polling for the next started
        // activity, so the splash's hand-off is expected within that span.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] home = new Intent[1];
        AppHost.await("home", () -> (home[0] = AppHost.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        // The extras carry the first push's taskOpenApp as url, its objectId, and its click_action
        // as category. This shows that push 42 did not overwrite the older tap.
        assertEquals(List.of("social/41", "41", "1"), List.of(home[0].getStringExtra("url"),
                home[0].getStringExtra("objectId"), home[0].getStringExtra("category")));
    }

    @Test
    public void eachCategoryAndTypeGetsItsChannelLayoutAndActions() {
        // click_action 3 with tipo 70 expects accept and then decline, in that order.
        Notification friend = Push.post(Push.payload("click_action", "3", "tipo", "70", "objectId", "51", "avatarThumb", avatar));
        assertEquals(List.of("FRIEND", "DecoratedCustomViewStyle"), List.of(friend.getChannelId(), layout(friend)));
        assertEquals(app.getString(R.string.accept), friend.actions[0].title);
        assertEquals(app.getString(R.string.decline), friend.actions[1].title);

        Notification booking = Push.post(Push.payload("click_action", "4", "tipo", "120", "objectId", "52", "avatarThumb", avatar));
        assertEquals(List.of("BOOKING", "DecoratedCustomViewStyle"), List.of(booking.getChannelId(), layout(booking)));
        // The score push carries sport instead of an avatar.
        Notification score = Push.post(Push.payload("click_action", "9", "tipo", "110", "objectId", "53", "sport", "2"));
        assertEquals(List.of("SCORE", "DecoratedCustomViewStyle"), List.of(score.getChannelId(), layout(score)));

        // With only click_action 7 and an objectId, the push gets the big-text layout and the cake
        // small icon.
        Notification birthday = Push.post(Push.payload("click_action", "7", "objectId", "54"));
        assertEquals(List.of("BIRTHDAY", "BigTextStyle"), List.of(birthday.getChannelId(), layout(birthday)));
        assertEquals(R.drawable.ic_cake_24dp, birthday.getSmallIcon().getResId());

        // An unknown tipo under click_action 4 gets neither the booking layout nor actions, and
        // its body becomes the big text.
        Notification unknown = Push.post(Push.payload("click_action", "4", "tipo", "999", "objectId", "55",
                "body", "Il circolo chiude alle 20", "avatarThumb", avatar));
        assertEquals("BigTextStyle", layout(unknown));
        assertEquals("Il circolo chiude alle 20", unknown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // actions can be null when no action was added, so null counts as zero.
        assertEquals(0, unknown.actions == null ? 0 : unknown.actions.length);
    }
}
