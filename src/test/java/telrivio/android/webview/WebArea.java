package telrivio.android.webview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.telrivio.app.ws.atsuzzara.R;

import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import telrivio.android.data.LoginCredentials;
import telrivio.android.login.LoginActivity;
import telrivio.host.AppHost;

/** What the web-area, badge and push tests share: a member logged in on the log-in screen. */
public final class WebArea {
    private WebArea() {
    }

    /** Logs in with the extras the splash hands on, and waits until the screen opens the web area. */
    public static ActivityController<LoginActivity> logIn(String user, String password, boolean stayConnected, Intent extras) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, extras.putExtra("active", false)).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.editTextEmail)).setText(user);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        ((SwitchCompat) login.findViewById(R.id.stayConnected)).setChecked(stayConnected);
        click(login.getWindow().getDecorView(), login.getString(R.string.accedi));
        AppHost.await("the web area", () -> shadowOf(login).peekNextStartedActivity() != null);
        return controller;
    }

    /** mario.rossi logged in, remembered, in the web area the log-in opens. */
    public static ActivityController<WebViewAdvancedActivity> open(Intent extras) {
        logIn("mario.rossi", "Password1", true, extras);
        return Robolectric.buildActivity(WebViewAdvancedActivity.class, AppHost.nextStarted()).setup();
    }

    /** Clicks the view showing text; false when none is shown. */
    public static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The launcher-badge counts broadcast so far, oldest first. */
    public static List<Integer> badges() {
        List<Integer> counts = new ArrayList<>();
        for (Intent i : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                counts.add(i.getIntExtra("badge_count", -1));
            }
        }
        return counts;
    }

    /** The member the app's UserStore keeps. */
    public static LoginCredentials savedMember() {
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("TelrivioConfig", 0).getString("user", null);
        return new Gson().fromJson(json, LoginCredentials.class);
    }

    /** The page a WebView gets for url with the cookies the app gave the WebView. */
    public static String page(String url) throws Exception {
        URLConnection c = new URL(url).openConnection();
        c.setRequestProperty("Cookie", android.webkit.CookieManager.getInstance().getCookie(url));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
