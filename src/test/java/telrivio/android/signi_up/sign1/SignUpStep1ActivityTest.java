/*
 * Tests sign-up step one, opened from home through SignUpFlow so that the init flags served by the
 * stub back end shape the form. Fields are filled by typing or through the gender list, the date
 * picker and the place autocomplete. The tests then submit and inspect the signup.validazioneStep1
 * request the stub recorded. The two place tests first start the HTTPS place-details server. The
 * tests cover the full path to step two, a place without details, flags that hide fields or mark
 * them optional, live length checks, the consent and required-field checks, and a refusal from the
 * back end.
 */
package telrivio.android.signi_up.sign1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telrivio.android.signi_up.SignUpFlow.awaitDialog;
import static telrivio.android.signi_up.SignUpFlow.openStepOne;
import static telrivio.host.Screen.text;
import static telrivio.android.signi_up.SignUpFlow.type;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.telrivio.app.ws.atsuzzara.R;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import telrivio.android.signi_up.SignUpFlow;
import telrivio.android.signi_up.sign2.SignUpStep2Activity;
import telrivio.host.AppHost;
import telrivio.stub.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SignUpStep1ActivityTest {

    @Test
    public void aNewMemberFillsStepOneFromHomeAndReachesStepTwo() throws Exception {
        AppHost.boot();
        SignUpFlow.startPlaces();
        SignUpStep1Activity step1 = openStepOne();
        type(step1, R.id.editTextName, "Anna");
        type(step1, R.id.editTextSurname, "Verdi");
        // The gender field opens a list dialog. Item 1 is expected to be the female entry, which
        // is shown as Femmina and sent as F.
        step1.findViewById(R.id.editTextGender).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(1);
        step1.findViewById(R.id.editTextBirth).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March. It is shown as 15 March 1990 and sent
        // as month 3.
        date.updateDate(1990, 2, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await("the birth date", () -> !field(step1, R.id.editTextBirth).isEmpty());
        // Reopened, the picker starts at the date shown, and OK keeps it.
        step1.findViewById(R.id.editTextBirth).performClick();
        DatePickerDialog again = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 shows that the reopened picker starts from the date already in the field rather
        // than from today.
        assertEquals(2, again.getDatePicker().getMonth());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The place search answers with the place its id names; its details come over HTTPS.
        pickPlace(step1, "stub-place-parma");
        // The field's text is awaited because the place's details arrive from the HTTPS server
        // after the autocomplete result.
        AppHost.await("the place name", () -> field(step1, R.id.editTextPlace).equals("stub-place-parma"));
        // A 16-character tax code and a 16-digit card stay clear of the live length errors.
        type(step1, R.id.editTextTax, "VRDNNA90C55G337X");
        type(step1, R.id.editTextCard, "1234567890123456");
        assertEquals("Femmina 15 March 1990", field(step1, R.id.editTextGender) + " " + field(step1, R.id.editTextBirth));
        ((CompoundButton) step1.findViewById(R.id.checkboxTerms)).setChecked(true);
        shadowOf(step1).clickMenuItem(R.id.action_submit);

        Intent[] next = new Intent[1];
        // getNextStartedActivity pops the next recorded intent, and the lambda keeps the first
        // non-null one.
        AppHost.await("step 2", () -> (next[0] = shadowOf(step1).getNextStartedActivity()) != null);
        assertEquals(SignUpStep2Activity.class.getName(), next[0].getComponent().getClassName());
        // The first recorded request to the step-one validation task. Gender is sent as F, and the
        // month is one-based.
        Map<String, String> sent = AppHost.backend().requests("signup.validazioneStep1").get(0);
        assertEquals("F 15 3 1990 stub-place-parma", sent.get("gender") + " " + sent.get("birthdayDay") + " "
                + sent.get("birthdayMonth") + " " + sent.get("birthdayYear") + " " + sent.get("birthPlace"));
        // The address components come from the HTTPS place details. The message argument prints
        // the whole value if the region is missing.
        assertTrue(sent.get("birthPlaceAddressComponents"), sent.get("birthPlaceAddressComponents").contains("Emilia-Romagna"));
    }

    @Test
    public void aPlaceWithNoDetailsEmptiesTheField() throws Exception {
        AppHost.boot();
        SignUpFlow.startPlaces();
        SignUpStep1Activity step1 = openStepOne();
        // A first valid pick fills the field, so the later pick can be seen to empty it.
        pickPlace(step1, "stub-place-parma");
        AppHost.await("the place name", () -> field(step1, R.id.editTextPlace).equals("stub-place-parma"));
        // For a place id with no details, the field is cleared rather than left showing the
        // previous name.
        pickPlace(step1, "nowhere");
        AppHost.await("the place field emptied", () -> field(step1, R.id.editTextPlace).isEmpty());
    }

    @Test
    public void theInitFlagsHideFieldsOrMarkThemOptional() {
        AppHost.boot();
        BackendStub backend = AppHost.backend();
        // The flags are set on the stub before openStepOne, because the init is fetched when the
        // home button is pressed.
        backend.setSignUpFlag("isCampoAttivoTessera", false);
        backend.setSignUpFlag("isCampoAttivoLuogoDiNascita", false);
        backend.setSignUpFlag("isObbligatorioCampoCodiceFiscale", false);
        backend.setSignUpFlag("isObbligatorioCampoSesso", false);
        SignUpStep1Activity step1 = openStepOne();
        assertEquals(View.GONE, step1.findViewById(R.id.text_input_layout_card).getVisibility());
        assertEquals(View.GONE, step1.findViewById(R.id.text_input_layout_place).getVisibility());
        assertEquals("Codice fiscale (facoltativo)", layout(step1, R.id.text_input_layout_tax).getHint().toString());
        assertEquals("Genere (facoltativo)", layout(step1, R.id.text_input_layout_gender).getHint().toString());
        // Birth date stays required here, so its hint has no optional suffix.
        assertEquals("Data di nascita", layout(step1, R.id.text_input_layout_birth).getHint().toString());
        // The terms text links to the back end's pages.
        URLSpan[] links = ((Spanned) ((TextView) step1.findViewById(R.id.msgCheck)).getText()).getSpans(0, 200, URLSpan.class);
        // The first two URL spans, in order, point to the terms and privacy pages under the back
        // end's base URL.
        assertEquals(AppHost.backend().baseUrl() + "termini", links[0].getURL());
        assertEquals(AppHost.backend().baseUrl() + "privacy", links[1].getURL());
    }

    @Test
    public void theLiveChecksMarkShortNamesAndCodesOfTheWrongLength() {
        AppHost.boot();
        SignUpStep1Activity step1 = openStepOne();
        // One-letter names, an 11-character tax code and a 3-digit card each break a live length
        // rule. The errors sit on the TextInputLayouts.
        type(step1, R.id.editTextName, "A");
        type(step1, R.id.editTextSurname, "L");
        type(step1, R.id.editTextTax, "VRDNNA90C55");
        type(step1, R.id.editTextCard, "123");
        assertEquals("Inserisci almeno 2 caratteri", error(step1, R.id.text_input_layout_name));
        assertEquals("Inserisci almeno 2 caratteri", error(step1, R.id.text_input_layout_surname));
        assertEquals("Inserisci 16 caratteri", error(step1, R.id.text_input_layout_tax));
        assertEquals("Inserisci 4 caratteri", error(step1, R.id.text_input_layout_card));
        // Two letters pass, and an emptied card clears its error instead of counting as too short.
        type(step1, R.id.editTextName, "Il");
        type(step1, R.id.editTextCard, "");
        assertNull(error(step1, R.id.text_input_layout_name));
        assertNull(error(step1, R.id.text_input_layout_card));
    }

    @Test
    public void withoutTheTermsTheConsentIsAskedAndEmptyRequiredFieldsAreMarked() {
        AppHost.boot();
        SignUpStep1Activity step1 = openStepOne();
        // Submitting with the terms unchecked brings the consent dialog. awaitDialog(null) waits
        // for any shown dialog that is not an AlertDialog.
        shadowOf(step1).clickMenuItem(R.id.action_submit);
        Dialog consent = awaitDialog(null);
        assertEquals("Accetta il consenso al trattamento dei dati per proseguire", text(consent, android.R.id.message));
        consent.findViewById(android.R.id.button1).performClick();
        ((CompoundButton) step1.findViewById(R.id.checkboxTerms)).setChecked(true);
        shadowOf(step1).clickMenuItem(R.id.action_submit);
        // With the terms accepted and every field empty, each of the seven fields gets the
        // required error on its EditText. No dialog shows and no request is sent.
        for (int id : new int[] {R.id.editTextName, R.id.editTextSurname, R.id.editTextGender, R.id.editTextBirth,
                R.id.editTextPlace, R.id.editTextTax, R.id.editTextCard}) {
            assertEquals("Campo richiesto", String.valueOf(((EditText) step1.findViewById(id)).getError()));
        }
        assertNull(SignUpFlow.shown());
        assertTrue(AppHost.backend().requests("signup.validazioneStep1").isEmpty());
    }

    @Test
    public void aStepOneTheBackEndRefusesShowsItsError() {
        AppHost.boot();
        BackendStub backend = AppHost.backend();
        for (String flag : BackendStub.SIGN_UP_FLAG_NAMES) {
            // Every flag is false except the one that keeps the card field active. The card is the
            // only extra field, and the back end refuses its five digits.
            backend.setSignUpFlag(flag, flag.equals("isCampoAttivoTessera"));
        }
        SignUpStep1Activity step1 = openStepOne();
        type(step1, R.id.editTextName, "Anna");
        type(step1, R.id.editTextSurname, "Verdi");
        type(step1, R.id.editTextCard, "12345");
        ((CompoundButton) step1.findViewById(R.id.checkboxTerms)).setChecked(true);
        shadowOf(step1).clickMenuItem(R.id.action_submit);
        Dialog error = awaitDialog(null);
        assertEquals("Dati non validi", text(error, android.R.id.title));
        assertEquals("Il numero di tessera deve avere 16 caratteri.", text(error, android.R.id.message));
        // No step two is started after the refusal.
        assertNull(shadowOf(step1).getNextStartedActivity());
        // The birth date left empty is sent as today's, with its month one-based.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1),
                AppHost.backend().requests("signup.validazioneStep1").get(0).get("birthdayMonth"));
    }

    /** Searches a place in the autocomplete screen and hands the choice back to step 1. */
    private static void pickPlace(SignUpStep1Activity step1, String placeId) {
        // Clicking the place field starts the autocomplete screen, and its recorded intent is
        // built into a real AutocompleteActivity.
        step1.findViewById(R.id.editTextPlace).performClick();
        Intent search = shadowOf(step1).getNextStartedActivity();
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        // The typed text is the place id being searched, and button1 confirms the choice.
        type(places, android.R.id.edit, placeId);
        places.findViewById(android.R.id.button1).performClick();
        // The search intent, result code and result intent are handed back to step one by hand,
        // since Robolectric does not deliver activity results on its own.
        shadowOf(step1).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    private static String field(SignUpStep1Activity activity, int id) {
        // Returns the field's text as a String, which is empty once the field is cleared.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static TextInputLayout layout(SignUpStep1Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns the layout's error as a String, or null when there is none, so a test can assert
     * both an error and its absence.
     */
    private static String error(SignUpStep1Activity activity, int id) {
        CharSequence error = layout(activity, id).getError();
        return error == null ? null : error.toString();
    }
}
