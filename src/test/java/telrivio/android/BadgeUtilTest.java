/*
 * Checks the launcher badge set when the web area is left. For a remembered member, the unread
 * count is broadcast with the app's package and SplashActivity as the badge target. A member
 * logged in without being remembered causes no badge request at all.
 */
package telrivio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telrivio.android.init.SplashActivity;
import telrivio.android.webview.WebArea;
import telrivio.android.webview.WebViewAdvancedActivity;
import telrivio.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class BadgeUtilTest {

    @Test
    public void leavingTheWebAreaSetsTheLauncherBadgeToTheRememberedMembersUnreadCount() {
        TelrivioApplication app = AppHost.boot();
        WebArea.open(new Intent()).pause();
        // The badge comes some time after pause(), so the test waits until WebArea.badges()
        // records one.
        AppHost.await("the badge", () -> !WebArea.badges().isEmpty());
        assertEquals(List.of(3), WebArea.badges());
        Intent badge = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        assertEquals(SplashActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void aMemberWhoIsNotRememberedIsNotSynced() throws Exception {
        AppHost.boot();
        WebArea.logIn("mario.rossi", "Password1", false, new Intent());
        Robolectric.buildActivity(WebViewAdvancedActivity.class, AppHost.nextStarted()).setup().pause();
        // Nothing signals that no sync happened, so a fixed half-second wait gives a sync time to
        // start before the test checks that none did.
        Thread.sleep(500);
        assertTrue(AppHost.backend().requests("app.getBadge").isEmpty());
        assertTrue(WebArea.badges().isEmpty());
    }
}
