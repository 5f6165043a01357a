/*
 * Drives the three-screen password recovery, opened from the log-in menu, against the stub back
 * end. Step one takes a user name or e-mail, step two takes the PIN the back end last issued, and
 * step three takes a new password typed twice. Each step is built from the intent the previous one
 * started, as returned by Screen.started. submit types into one field and presses the submit menu
 * item. The tests cover the full success path back to log-in, server errors for an unknown user
 * and a wrong PIN, dropped requests that show the connection error, and step three's live and
 * pre-send checks.
 */
package telrivio.android.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.telrivio.app.ws.atsuzzara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import telrivio.android.login.LoginActivity;
import telrivio.android.login.LoginActivityTest;
import telrivio.android.recovery.reset_password_step.ResetPasswordActivity;
import telrivio.android.recovery.set_user_step.ForgotPasswordActivity;
import telrivio.android.recovery.validation_step.ValidateActivity;
import telrivio.android.webview.WebViewAdvancedActivity;
import telrivio.host.AppHost;
import telrivio.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {

    /**
     * Returns the same activity so that a call can be chained, as the second test does with
     * stepOne.
     */
    private static <T extends Activity> T submit(T activity, int field, String value) {
        Screen.type(activity, field, value);
        shadowOf(activity).clickMenuItem(R.id.action_submit);
        return activity;
    }

    /**
     * Log-in screen built by stepOne, kept so the first test can log in on it once recovery ends.
     */
    private LoginActivity login;

    /** Log-in -> menu -> step 1. */
    private ForgotPasswordActivity stepOne() {
        Intent intent = new Intent(AppHost.boot(), LoginActivity.class).putExtra("active", false);
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(login).clickMenuItem(R.id.action_recovery);
        // Screen.started checks that step one was started and yields its intent. Robolectric
        // records started activities without launching them, so the activity is built here by
        // hand.
        return Robolectric.buildActivity(ForgotPasswordActivity.class, Screen.started("step 1", ForgotPasswordActivity.class)).setup().get();
    }

    private static ValidateActivity stepTwo(ForgotPasswordActivity forgot) {
        submit(forgot, R.id.editTextEmail, "mario.rossi");
        return Robolectric.buildActivity(ValidateActivity.class, Screen.started("step 2", ValidateActivity.class)).setup().get();
    }

    private static ResetPasswordActivity stepThree(ValidateActivity validate) {
        // The PIN comes from the back end's record of the last one it issued, so step two passes
        // only if step one's request reached the back end.
        submit(validate, R.id.editTextPin, AppHost.backend().lastPin());
        return Robolectric.buildActivity(ResetPasswordActivity.class, Screen.started("step 3", ResetPasswordActivity.class)).setup().get();
    }

    @Test
    public void aMemberSetsANewPasswordAndTheThreeScreensCloseBackToLogIn() {
        ForgotPasswordActivity forgot = stepOne();
        ValidateActivity validate = stepTwo(forgot);
        ResetPasswordActivity reset = stepThree(validate);
        ((EditText) reset.findViewById(R.id.editTextPassword)).setText("Nuova2024");
        // The password is set directly and the repeat goes through submit, so both fields hold the
        // same value when submit is pressed.
        submit(reset, R.id.editTextPassword_repeat, "Nuova2024");
        Dialog success = Screen.messageDialog();
        assertEquals("Password aggiornata", Screen.text(success, android.R.id.title));
        // button1 is the dialog's positive button, and pressing it must finish step three.
        success.findViewById(android.R.id.button1).performClick();
        assertTrue(reset.isFinishing());
        // Each step hands the result of the one it started back to the one before.
        shadowOf(validate).receiveResult(new Intent(validate, ResetPasswordActivity.class), shadowOf(reset).getResultCode(), null);
        // Results are handed on by hand with receiveResult. Step two finishes only when it gets
        // step three's result code, and step one only when it gets step two's.
        assertTrue(validate.isFinishing());
        shadowOf(forgot).receiveResult(new Intent(forgot, ValidateActivity.class), shadowOf(validate).getResultCode(), null);
        assertTrue(forgot.isFinishing());

        // The old password must now fail with the back end's wrong-credentials message, and the
        // new password must reach the web area.
        LoginActivityTest.logIn(login, "mario.rossi", "Password1", true);
        assertEquals("Dati di accesso errati", Screen.text(Screen.messageDialog(), android.R.id.message));
        Screen.messageDialog().dismiss();
        LoginActivityTest.logIn(login, "mario.rossi", "Nuova2024", true);
        Screen.started("web area", WebViewAdvancedActivity.class);
    }

    @Test
    public void anUnknownIdOrAWrongPinShowsTheServersError() {
        // An unknown user gets the back end's not-found title and message, and no step two is
        // started.
        ForgotPasswordActivity forgot = submit(stepOne(), R.id.editTextEmail, "nessuno");
        Dialog error = Screen.messageDialog();
        assertEquals("Utente non trovato", Screen.text(error, android.R.id.title));
        assertEquals("Non esiste nessun socio con il nome utente o l'e-mail indicati.", Screen.text(error, android.R.id.message));
        assertNull(AppHost.nextStarted());
        error.dismiss();

        // The same step-one screen still leads on after the dismissed error. A PIN other than the
        // issued one must give the wrong-PIN title and start nothing.
        submit(stepTwo(forgot), R.id.editTextPin, "000000");
        assertEquals("PIN errato", Screen.text(Screen.messageDialog(), android.R.id.title));
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void aRequestThatCannotGoOutShowsTheConnectionError() {
        ForgotPasswordActivity forgot = stepOne();
        // Naming a task in droppedTasks makes the stub drop that request, so the app shows its
        // no-connection message and stays on step one.
        AppHost.backend().droppedTasks.add("passwordreset.recuperaPassword");
        submit(forgot, R.id.editTextEmail, "mario.rossi");
        Dialog error = Screen.messageDialog();
        assertEquals("Connessione internet assente", Screen.text(error, android.R.id.message));
        assertNull(AppHost.nextStarted());
        error.dismiss();

        // The list is cleared so steps one and two go through, and then only the step-three task
        // is dropped.
        AppHost.backend().droppedTasks.clear();
        ResetPasswordActivity reset = stepThree(stepTwo(forgot));
        AppHost.backend().droppedTasks.add("passwordreset.confermaRipristinoPassword");
        ((EditText) reset.findViewById(R.id.editTextPassword)).setText("Nuova2024");
        submit(reset, R.id.editTextPassword_repeat, "Nuova2024");
        assertEquals("Connessione internet assente", Screen.text(Screen.messageDialog(), android.R.id.message));
    }

    @Test
    public void stepThreeChecksTheFormatLiveAndTheMatchBeforeSending() {
        ResetPasswordActivity reset = stepThree(stepTwo(stepOne()));
        EditText password = reset.findViewById(R.id.editTextPassword);
        EditText repeat = reset.findViewById(R.id.editTextPassword_repeat);
        TextInputLayout passwordLayout = reset.findViewById(R.id.text_input_layout_password);
        TextInputLayout repeatLayout = reset.findViewById(R.id.text_input_layout_password_repeat);
        // The same password_error text marks a format error on either field.
        String rule = reset.getString(R.string.password_error);

        // A short value breaks the rule as soon as it is typed.
        password.setText("corta");
        assertEquals(rule, String.valueOf(passwordLayout.getError()));
        // Emptying the password clears its own error but puts the rule on the repeat field, which
        // is still empty. A valid repeat then clears it.
        password.setText("");
        assertNull(passwordLayout.getError());
        assertEquals(rule, String.valueOf(repeatLayout.getError()));
        repeat.setText("Nuova2025");
        assertNull(repeatLayout.getError());

        // Submitting a password that differs from the repeat sets the mismatch error on the repeat
        // EditText itself, not on its layout.
        submit(reset, R.id.editTextPassword, "Nuova2024");
        assertEquals(reset.getString(R.string.no_mach_error), String.valueOf(repeat.getError()));
        // Idles the main looper so that any queued send would have run, then checks that no
        // confirm request was made and the stored password is unchanged.
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.backend().requests("passwordreset.confermaRipristinoPassword").isEmpty());
        assertEquals("Password1", AppHost.backend().memberPassword("mario.rossi"));
    }
}
