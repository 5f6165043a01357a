/*
 * Robolectric tests of the plain web-area screen: how its WebView client treats followed links,
 * and how its chrome client's file chooser hands a picked file back to the page. Links reach the
 * client directly through follow. Picker results come back through the shadow activity's
 * receiveResult. Both tests boot the app and a fresh back end first.
 */
package telrivio.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.telrivio.app.ws.atsuzzara.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import telrivio.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** Hands the page's client a navigation to url, as the WebView does when a link is followed. */
    private static void follow(WebView web, String url) {
        // The returned decision is not checked; the tests judge the outcome by whether the
        // activity finishes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    @Test
    public void navigatingInsideTheStartAreaStaysAndLeavingItLogsOut() {
        AppHost.boot();
        WebArea.logIn("mario.rossi", "Password1", true, new Intent());
        WebViewActivity area = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView web = area.findViewById(R.id.webView);
        String start = AppHost.backend().baseUrl() + "start";
        assertEquals(start + "?view=start", shadowOf(web).getLastLoadedUrl());

        // A link below the start path that still carries view=start must leave the screen open.
        follow(web, start + "/prenotazioni?view=start");
        assertFalse(area.isFinishing());
        // Following the logout task on the back end's own host closes the screen. It also empties
        // the remembered password and broadcasts a badge count of 0.
        follow(web, AppHost.backend().baseUrl() + "index.php?option=com_users&task=user.logout");
        assertTrue(area.isFinishing());
        assertEquals("", WebArea.savedMember().getPassword());
        assertTrue(WebArea.badges().contains(0));
    }

    @Test
    public void theFileChooserHandsThePickedFileToThePage() {
        AppHost.boot();
        WebViewActivity area = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView web = area.findViewById(R.id.webView);
        List<Uri[]> answers = new ArrayList<>();
        // The answers::add callback collects each value the page would get, in order; the chooser
        // returning true means the activity took the request.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null));
        ShadowActivity.IntentForResult pick = shadowOf(area).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("*/*", pick.intent.getType());

        Uri file = Uri.parse("content://media/external/images/7");
        shadowOf(area).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(file));
        // List.of with an array argument spreads its elements, so this checks that the callback
        // got exactly one Uri, the picked file.
        assertEquals(List.of(file), List.of(answers.get(0)));
        // A cancelled pick is answered with null, so the page's file input opens again.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        shadowOf(area).receiveResult(shadowOf(area).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(answers.get(0), null), answers);
    }
}
