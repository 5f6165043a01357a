/*
 * Tests MainActivity reached the way users reach it. home() boots the app, sets the back end's
 * registration setting, runs the splash and builds home from the intent the splash started. The
 * tests check that the sign-up button's visibility follows that setting, and that pressing it
 * loads and saves the sign-up init under sign1 before step 1. They also check the menu's log-in
 * entry and the connection error shown when there is no network.
 */
package telrivio.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.telrivio.app.ws.atsuzzara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import telrivio.android.init.SplashActivity;
import telrivio.android.login.LoginActivity;
import telrivio.android.signi_up.sign1.SignUpStep1Activity;
import telrivio.host.AppHost;
import telrivio.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Splash -> home, with the back end's registration setting. */
    private static MainActivity home(boolean registrationEnabled) {
        // The stored init starts as the opposite of the back end's setting; the assertions below
        // follow the back end's value, which the splash loads.
        AppHost.boot().getSharedPreferences("TelrivioConfig", 0).edit().putBoolean("init", !registrationEnabled).commit();
        AppHost.backend().registrationEnabled = registrationEnabled;
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Two seconds of looper time let the splash finish and start home.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return Robolectric.buildActivity(MainActivity.class, Screen.started("home", MainActivity.class)).setup().get();
    }

    @Test
    public void theSignUpButtonLoadsAndSavesTheSignUpInitThenOpensStep1() {
        MainActivity home = home(true);
        View signUp = home.findViewById(R.id.signInButton);
        assertEquals(View.VISIBLE, signUp.getVisibility());
        signUp.performClick();
        Screen.started("sign-up step 1", SignUpStep1Activity.class);
        String saved = home.getSharedPreferences("TelrivioConfig", 0).getString("sign1", null);
        assertNotNull(saved);
        // Each press sends exactly one signup.appInitRegistrazione request.
        assertEquals(1, AppHost.backend().requests("signup.appInitRegistrazione").size());
    }

    @Test
    public void startedWithNoExtrasHomeShows() {
        AppHost.boot();
        // With no extras, home shows its header and starts nothing.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.headerImage).getVisibility());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void withRegistrationOffThereIsNoSignUpButtonAndTheMenuOpensLogIn() {
        MainActivity home = home(false);
        assertEquals(View.GONE, home.findViewById(R.id.signInButton).getVisibility());
        shadowOf(home).clickMenuItem(R.id.action_login);
        // The default of true means this passes only if active false is actually sent.
        assertFalse(Screen.started("log-in", LoginActivity.class).getBooleanExtra("active", true));
    }

    @Test
    public void withNoNetworkTheSignUpButtonShowsTheConnectionError() {
        MainActivity home = home(true);
        // With no active network, activeNetworkInfo is null, so NetworkUtils.isNetworkAvailable
        // returns false.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.signInButton).performClick();
        assertEquals("Connessione internet assente", Screen.text(Screen.messageDialog(), android.R.id.message));
        assertNull(AppHost.nextStarted());
        // The network check comes before any request, so the back end sees none.
        assertEquals(0, AppHost.backend().requests("signup.appInitRegistrazione").size());
    }
}
