/*
 * Tests sign-up step two against the stub back end. passStepOne turns off the step-one fields
 * other than name and surname, submits step one and returns step two's intent. The tests then fill
 * e-mail, prefix, phone and passwords and submit. The first test follows the SMS confirmation
 * through a wrong code, a resend and the right code, then logs in with the new account. The second
 * test runs with mobile confirmation off, and the last two cover live format checks and submit
 * checks. Each awaitDialog call passes the previous dialog, so that a new dialog can be told
 * apart.
 */
package telrivio.android.signi_up.sign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telrivio.android.signi_up.SignUpFlow.awaitDialog;
import static telrivio.android.signi_up.SignUpFlow.passStepOne;
import static telrivio.host.Screen.text;
import static telrivio.android.signi_up.SignUpFlow.type;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputLayout;
import com.telrivio.app.ws.atsuzzara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import telrivio.android.login.LoginActivity;
import telrivio.android.signi_up.SignUpFlow;
import telrivio.android.webview.WebViewAdvancedActivity;
import telrivio.host.AppHost;
import telrivio.stub.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SignUpStep2ActivityTest {

    @Test
    public void aNewMemberConfirmsTheMobileWithTheSmsCodeAndLogsIn() {
        AppHost.boot();
        BackendStub backend = AppHost.backend();
        SignUpStep2Activity step2 = Robolectric.buildActivity(SignUpStep2Activity.class, passStepOne(backend)).setup().get();
        type(step2, R.id.editTextEmail, "anna.verdi@example.it");
        // The phone field stays hidden until a prefix is chosen.
        assertEquals(View.GONE, step2.findViewById(R.id.text_input_layout_phone).getVisibility());
        step2.findViewById(R.id.editTextPrefix).performClick();
        ListView prefixes = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // The prefix list holds six entries, and entry 2 is Switzerland. Entry 0 is picked, and
        // the member record later shows it stored as IT.
        assertEquals(6, prefixes.getCount());
        assertEquals("Svizzera +41", prefixes.getItemAtPosition(2));
        shadowOf(prefixes).performItemClick(0);
        assertEquals(View.VISIBLE, step2.findViewById(R.id.text_input_layout_phone).getVisibility());
        type(step2, R.id.editTextPhone, "3331234567");
        type(step2, R.id.editTextPassword, "Segreta99");
        type(step2, R.id.editTextPassword_repeat, "Segreta99");
        shadowOf(step2).clickMenuItem(R.id.action_submit);

        // The back end asks for the SMS code: a wrong one, the error, the code dialog again.
        Dialog code = awaitDialog(null);
        assertEquals("Conferma account", text(code, android.R.id.title));
        // A wrong code brings an error dialog, and its button1 leads back to the code dialog.
        enter(code, "000000x");
        Dialog error = awaitDialog(code);
        assertEquals("Il codice inserito non è corretto. Riprova.", text(error, android.R.id.message));
        error.findViewById(android.R.id.button1).performClick();
        Dialog again = awaitDialog(error);
        // The code is kept before the resend. button2 of the code dialog asks for a new code,
        // which must differ from this one.
        String first = backend.lastSmsCode();
        again.findViewById(android.R.id.button2).performClick();
        Dialog resent = awaitDialog(again);
        assertNotEquals(first, backend.lastSmsCode());
        enter(resent, backend.lastSmsCode());
        Dialog done = awaitDialog(resent);
        assertEquals("Numero di cellulare confermato: ora puoi accedere.", text(done, android.R.id.message));
        // After confirmation, the back end holds the mobile country, the number and an active
        // member.
        assertEquals("IT 3331234567 true", backend.member("anna.verdi@example.it").get("mobileCountry") + " "
                + backend.member("anna.verdi@example.it").get("mobileNumber") + " " + backend.member("anna.verdi@example.it").get("active"));
        done.findViewById(android.R.id.button1).performClick();
        assertTrue(step2.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("active", false)).setup().get();
        type(login, R.id.editTextEmail, "anna.verdi@example.it");
        type(login, R.id.editTextPassword, "Segreta99");
        // onLoginClick is called directly, with the password field as the clicked view.
        login.onLoginClick(login.findViewById(R.id.editTextPassword));
        Intent[] next = new Intent[1];
        AppHost.await("the web area", () -> (next[0] = AppHost.nextStarted()) != null);
        assertEquals(WebViewAdvancedActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void withoutMobileConfirmationTheSuccessDialogClosesTheStep() {
        AppHost.boot();
        BackendStub backend = AppHost.backend();
        // With mobile confirmation off, the back end asks for no SMS code, and the success dialog
        // comes straight after submit.
        backend.mobileConfirmationRequired = false;
        SignUpStep2Activity step2 = Robolectric.buildActivity(SignUpStep2Activity.class, passStepOne(backend)).setup().get();
        type(step2, R.id.editTextEmail, "anna.verdi@example.it");
        step2.findViewById(R.id.editTextPrefix).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(0);
        type(step2, R.id.editTextPhone, "3331234567");
        type(step2, R.id.editTextPassword, "Segreta99");
        type(step2, R.id.editTextPassword_repeat, "Segreta99");
        shadowOf(step2).clickMenuItem(R.id.action_submit);
        // The latest dialog is passed so that the one already on screen is not taken for the
        // success dialog.
        Dialog success = awaitDialog(ShadowDialog.getLatestDialog());
        assertEquals("Registrazione completata", text(success, android.R.id.title));
        success.findViewById(android.R.id.button1).performClick();
        assertTrue(step2.isFinishing());
        assertEquals("true", backend.member("anna.verdi@example.it").get("active"));
    }

    @Test
    public void theLiveChecksMarkABadEmailAndPasswordsOutsideTheRule() {
        AppHost.boot();
        // Built without an intent, because only the field checks are under test.
        SignUpStep2Activity step2 = Robolectric.buildActivity(SignUpStep2Activity.class).setup().get();
        // An e-mail with no domain and all-lowercase passwords each break their rule.
        type(step2, R.id.editTextEmail, "anna.verdi@");
        type(step2, R.id.editTextPassword, "segreta");
        type(step2, R.id.editTextPassword_repeat, "segreta");
        String rule = step2.getString(R.string.password_error);
        assertEquals("Indirizzo email non valido", error(step2, R.id.text_input_layout_email));
        assertEquals(rule, error(step2, R.id.text_input_layout_password));
        assertEquals(rule, error(step2, R.id.text_input_layout_password_repeat));
        type(step2, R.id.editTextEmail, "anna.verdi@example.it");
        type(step2, R.id.editTextPassword, "Segreta99");
        // An empty repeat field clears its error, so emptiness counts as no format error while
        // typing.
        type(step2, R.id.editTextPassword_repeat, "");
        assertNull(error(step2, R.id.text_input_layout_email));
        assertNull(error(step2, R.id.text_input_layout_password));
        assertNull(error(step2, R.id.text_input_layout_password_repeat));
    }

    @Test
    public void emptyRequiredFieldsAndAPasswordMismatchAreMarked() {
        AppHost.boot();
        // E-mail is made optional. openStepOne fetches and saves the init, so the step two built
        // next reads it and shows the optional hint.
        AppHost.backend().setSignUpFlag("isObbligatorioCampoEmail", false);
        SignUpFlow.openStepOne();
        SignUpStep2Activity step2 = Robolectric.buildActivity(SignUpStep2Activity.class).setup().get();
        assertEquals("Email (facoltativo)", String.valueOf(((TextInputLayout) step2.findViewById(R.id.text_input_layout_email)).getHint()));
        shadowOf(step2).clickMenuItem(R.id.action_submit);
        // The optional e-mail gets no error when empty, while the four required fields do.
        assertNull(((EditText) step2.findViewById(R.id.editTextEmail)).getError());
        for (int id : new int[] {R.id.editTextPrefix, R.id.editTextPhone, R.id.editTextPassword, R.id.editTextPassword_repeat}) {
            assertEquals("Campo richiesto", String.valueOf(((EditText) step2.findViewById(id)).getError()));
        }
        type(step2, R.id.editTextPassword, "Segreta99");
        type(step2, R.id.editTextPassword_repeat, "Segreta98");
        // A mismatch marks the repeat field, and no registration request reaches the back end.
        shadowOf(step2).clickMenuItem(R.id.action_submit);
        assertEquals("Le password non coincidono", String.valueOf(((EditText) step2.findViewById(R.id.editTextPassword_repeat)).getError()));
        assertTrue(AppHost.backend().requests("signup.registrazione").isEmpty());
    }

    /**
     * Sets the code in the dialog's edit field and presses its positive button.
     */
    private static void enter(Dialog codeDialog, String code) {
        ((EditText) codeDialog.findViewById(android.R.id.edit)).setText(code);
        codeDialog.findViewById(android.R.id.button1).performClick();
    }

    private static String error(SignUpStep2Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
