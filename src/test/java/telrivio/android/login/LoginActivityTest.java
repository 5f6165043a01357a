/*
 * Exercises LoginActivity through its form. Helpers open the screen as home's menu does, fill in
 * and submit the form, and read the member that is saved as LoginCredentials JSON under "user" in
 * TelrivioConfig. The tests cover the web area opening on the right password, what is kept with
 * and without stay connected, and the error dialog. They also cover the create-account button
 * following the init flag, recovery from the menu, and a one-time wipe of app data on first
 * launch.
 */
package telrivio.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.telrivio.app.ws.atsuzzara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import telrivio.android.TelrivioApplication;
import telrivio.android.data.LoginCredentials;
import telrivio.android.recovery.set_user_step.ForgotPasswordActivity;
import telrivio.android.signi_up.sign1.SignUpStep1Activity;
import telrivio.android.webview.WebViewAdvancedActivity;
import telrivio.host.AppHost;
import telrivio.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Log-in as home's menu opens it. */
    private static ActivityController<LoginActivity> screen() {
        // With active false the screen waits for the form; SplashActivityTest shows that with
        // active true it goes on to the web area by itself.
        return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("active", false)).setup();
    }

    private static LoginActivity open() {
        return screen().get();
    }

    /** Fills the form and presses the log-in button. */
    public static void logIn(LoginActivity login, String username, String password, boolean stay) {
        Screen.type(login, R.id.editTextEmail, username);
        Screen.type(login, R.id.editTextPassword, password);
        ((SwitchCompat) login.findViewById(R.id.stayConnected)).setChecked(stay);
        ArrayList<View> button = new ArrayList<>();
        // The log-in button is found by its visible accedi text, and the first match is pressed.
        login.getWindow().getDecorView().findViewsWithText(button, login.getString(R.string.accedi), View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
    }

    private static LoginCredentials stored(LoginActivity login) {
        String json = login.getSharedPreferences("TelrivioConfig", 0).getString("user", null);
        // Returns null when nothing is stored; the error test relies on this to show that no
        // member was saved.
        return json == null ? null : new Gson().fromJson(json, LoginCredentials.class);
    }

    private static String username(LoginActivity login) {
        return ((EditText) login.findViewById(R.id.editTextEmail)).getText().toString();
    }

    @Test
    public void startedWithNoExtrasTheFormShows() {
        AppHost.boot();
        // With no extras at all, the form shows and nothing else is started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.editTextEmail).getVisibility());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void theRightPasswordOpensTheWebAreaAndSavesTheMember() {
        AppHost.boot();
        ActivityController<LoginActivity> screen = screen();
        LoginActivity login = screen.get();
        // The stand-in's lock holds the answer back while Home is pressed; the progress dialog's
        // dismiss must not fail when it comes.
        synchronized (AppHost.backend()) {
            logIn(login, "mario.rossi", "Password1", true);
            // The looper is idled before the pause, so the click's work starts while the screen is
            // still active.
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause().stop();
        }
        Screen.started("web area", WebViewAdvancedActivity.class);
        // The 300 ms idle lets the member's saving finish after the web area starts, before
        // stored() reads it.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("mario.rossi", stored(login).getUsername());
        assertEquals("Password1", stored(login).getPassword());
    }

    @Test
    public void withoutStayConnectedThePasswordIsNotKeptButTheUsernameIsPrefilledNextTime() {
        AppHost.boot();
        LoginActivity login = open();
        logIn(login, "giulia.bianchi", "Segreta22", false);
        Screen.started("web area", WebViewAdvancedActivity.class);
        // Without stay connected, the password is stored as "" while the username is still kept.
        assertEquals("", stored(login).getPassword());
        // A fresh screen reads the stored member and prefills the username.
        assertEquals("giulia.bianchi", username(open()));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldShowsTheErrorDialog() {
        AppHost.boot();
        LoginActivity login = open();
        logIn(login, "mario.rossi", "Password2", true);
        assertEquals("Dati di accesso errati", Screen.text(Screen.messageDialog(), android.R.id.message));
        // Dismissing the first dialog makes the next lookup find the one raised by the second
        // attempt.
        Screen.messageDialog().dismiss();
        logIn(login, "mario.rossi", "", true);
        assertEquals("Dati di accesso errati", Screen.text(Screen.messageDialog(), android.R.id.message));
        // Two user.login requests show that the empty password is still sent to the back end, not
        // refused on the device.
        assertEquals(2, AppHost.backend().requests("user.login").size());
        assertNull(AppHost.nextStarted());
        // A failed log-in saves no member.
        assertNull(stored(login));
    }

    @Test
    public void theCreateAccountButtonFollowsTheRegistrationFlagAndStartsSignUp() {
        // Each half boots afresh and stores init before opening the screen, which then shows or
        // hides the button from that value.
        AppHost.boot().getSharedPreferences("TelrivioConfig", 0).edit().putBoolean("init", false).commit();
        assertEquals(View.GONE, open().findViewById(R.id.createAccountButton).getVisibility());

        AppHost.boot().getSharedPreferences("TelrivioConfig", 0).edit().putBoolean("init", true).commit();
        LoginActivity login = open();
        View createAccount = login.findViewById(R.id.createAccountButton);
        assertEquals(View.VISIBLE, createAccount.getVisibility());
        createAccount.performClick();
        Screen.started("sign-up", SignUpStep1Activity.class);
        // Pressing create account also stores the sign-up init under sign1 before step 1 opens.
        assertTrue(login.getSharedPreferences("TelrivioConfig", 0).contains("sign1"));
    }

    @Test
    public void theMenuStartsRecovery() {
        AppHost.boot();
        shadowOf(open()).clickMenuItem(R.id.action_recovery);
        Screen.started("recovery", ForgotPasswordActivity.class);
        // Recovery loads its init with exactly one passwordreset.appInitRecuperaPassword request
        // before ForgotPasswordActivity.
        assertEquals(1, AppHost.backend().requests("passwordreset.appInitRecuperaPassword").size());
    }

    @Test
    public void theFirstLaunchWipesTheAppDataOnceAndKeepsTheLoadedMember() throws Exception {
        TelrivioApplication app = AppHost.boot();
        app.getSharedPreferences("TelrivioConfig", 0).edit()
                .putString("user", "{\"username\":\"mario.rossi\",\"password\":\"\",\"rememberMe\":false}").commit();
        // A file placed in filesDir shows whether app data was wiped; the stored user survives, so
        // the username is still prefilled.
        File mark = new File(app.getFilesDir(), "mark");
        assertTrue(mark.createNewFile());
        assertEquals("mario.rossi", username(open()));
        assertFalse(mark.exists());

        // mkdirs returns true only if the directory was gone, which proves the wipe removed
        // filesDir itself. The second open keeps the new file, so the wipe happens once, and
        // log-in still works after it.
        assertTrue(mark.getParentFile().mkdirs() && mark.createNewFile());
        LoginActivity login = open();
        assertTrue(mark.exists());
        logIn(login, "mario.rossi", "Password1", true);
        Screen.started("web area", WebViewAdvancedActivity.class);
    }
}
