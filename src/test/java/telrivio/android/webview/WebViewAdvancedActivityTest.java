/*
 * Robolectric tests of the web area that the log-in opens: the start-page load and
 * pull-to-refresh, opening from a notification, logout detection from finished pages, foreground
 * pushes and the double-back exit. Each test gets a freshly booted app and back end in boot and
 * logs mario.rossi in through WebArea.open. It then drives the WebView's client and the activity
 * directly. Results are checked through the shadows, the saved member, the broadcast badge counts
 * and the back end's unread counts.
 */
package telrivio.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.RemoteMessage;
import com.telrivio.app.ws.atsuzzara.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import telrivio.android.FakeActivity;
import telrivio.android.TelrivioApplication;
import telrivio.android.data.LoginCredentials;
import telrivio.android.notification.NotificationService;
import telrivio.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class WebViewAdvancedActivityTest {
    private TelrivioApplication app;
    private String base;
    private String start;

    @Before
    public void boot() {
        app = AppHost.boot();
        base = AppHost.backend().baseUrl();
        // The URL the area loads first; a notification's target is added to it as a fragment, e.g.
        // start + "#prenotazioni/41".
        start = base + "start?view=start";
    }

    private static WebView web(WebViewAdvancedActivity area) {
        return area.findViewById(R.id.mWebView);
    }

    /** Reports a page finished, as the platform does. */
    private static void finished(WebViewAdvancedActivity area, String url) {
        // Calls onPageFinished on the client the activity installed; the tests below show that
        // this is where the refresh spinner stops and the logout page is noticed.
        shadowOf(web(area)).getWebViewClient().onPageFinished(web(area), url);
    }

    @Test
    public void afterLogInTheMembersStartPageLoadsAndPullToRefreshReloadsIt() throws Exception {
        WebViewAdvancedActivity area = WebArea.open(new Intent()).get();
        assertEquals(start, shadowOf(web(area)).getLastLoadedUrl());
        assertTrue(WebArea.page(start).contains("Ciao Mario Rossi"));

        SwipeRefreshLayout refresh = area.findViewById(R.id.refresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test fire the same onRefresh a pull would, with no touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first, so that the later check proves the page-finished callback clears it.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh reloads the current page once rather than loading a new URL.
        assertEquals(1, shadowOf(web(area)).getReloadInvocations());
        finished(area, start);
        assertFalse(refresh.isRefreshing());
        assertTrue(WebArea.badges().isEmpty());
    }

    @Test
    public void openedFromANotificationItShowsItsPageAndReportsItRead() {
        // Extras as a tapped notification carries them: url becomes the fragment, and objectId is
        // the item reported read.
        Intent extras = new Intent().putExtra("url", "prenotazioni/41").putExtra("objectId", "41").putExtra("category", "4");
        WebViewAdvancedActivity area = WebArea.open(extras).get();
        assertEquals(start + "#prenotazioni/41", shadowOf(web(area)).getLastLoadedUrl());
        // The back end lowers the unread count by one for each new objectId marked read, so a
        // single mark gives 2, which the app then broadcasts as the badge.
        AppHost.await("the read mark", () -> WebArea.badges().contains(2));
        assertEquals(2, AppHost.backend().unreadCount("mario.rossi"));
    }

    @Test
    public void aPageAfterLogOutOnTheBaseHostForgetsThePasswordZeroesTheBadgeAndCloses() {
        WebViewAdvancedActivity area = WebArea.open(new Intent()).get();
        // Neither a login page without afterlogout nor afterlogout on another host counts as a
        // logout, so the area stays open and the password is kept.
        finished(area, base + "index.php?option=com_users&view=login");
        finished(area, "http://example.org/index.php?afterlogout=1");
        assertFalse(area.isFinishing());
        assertEquals("Password1", WebArea.savedMember().getPassword());

        // Only afterlogout=1 on the base host counts as logged out. The screen closes and the
        // saved member keeps its username but loses the password and remember-me. Exactly one
        // badge of 0 is broadcast.
        finished(area, base + "index.php?option=com_users&view=login&afterlogout=1");
        assertTrue(area.isFinishing());
        LoginCredentials kept = WebArea.savedMember();
        assertEquals(List.of("mario.rossi", "", false), List.of(kept.getUsername(), kept.getPassword(), kept.isRememberMe()));
        assertEquals(List.of(0), WebArea.badges());
    }

    @Test
    public void aPushInTheForegroundShowsASnackbarWhoseActionOpensTheTaskAndReportsItRead() {
        WebViewAdvancedActivity area = WebArea.open(new Intent()).get();
        // The push's data map; taskOpenApp becomes the fragment the snackbar action opens, and
        // objectId is the item reported read.
        Map<String, String> data = Map.of("title", "Nuova prenotazione", "tipo", "120", "objectId", "42",
                "badge", "3", "click_action", "4", "taskOpenApp", "prenotazioni/42");
        Robolectric.buildService(NotificationService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("to").setData(data).build());
        // Runs what the service left on the main looper before the screen is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(app.isForeground());
        // With the app in the foreground, no system notification is posted; the title shows in the
        // snackbar instead.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertTrue(AppHost.visibleTexts(area).contains("Nuova prenotazione"));

        // Presses the snackbar's action by finding the view that shows its label.
        assertTrue(WebArea.click(area.getWindow().getDecorView(), area.getString(R.string.action_text_foreground_notification)));
        assertEquals(start + "#prenotazioni/42", shadowOf(web(area)).getLastLoadedUrl());
        AppHost.await("the read mark", () -> AppHost.backend().unreadCount("mario.rossi") == 2);
    }

    @Test
    public void backOnceShowsTheHintAndTwiceWithinTwoSecondsClosesTheApp() {
        WebViewAdvancedActivity area = WebArea.open(new Intent()).get();
        area.onBackPressed();
        assertEquals(area.getString(R.string.twice_back), ShadowToast.getTextOfLatestToast());
        // Two idle seconds let the first press's window run out, so the next press is treated as a
        // first press again and shows a second hint toast.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        area.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(area).getNextStartedActivity());

        // This press comes within the window of the one before. It closes the app by starting
        // FakeActivity on a cleared new task, and FakeActivity finishes itself on create.
        area.onBackPressed();
        Intent close = shadowOf(area).getNextStartedActivity();
        assertEquals(FakeActivity.class.getName(), close.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, close.getFlags());
        assertTrue(Robolectric.buildActivity(FakeActivity.class, close).create().get().isFinishing());
    }
}
