package telrivio.android.signi_up;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telrivio.app.ws.atsuzzara.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import telrivio.android.main.MainActivity;
import telrivio.android.signi_up.sign1.SignUpStep1Activity;
import telrivio.host.AppHost;
import telrivio.stub.BackendStub;

/** The way in to sign-up as a user takes it: home, the sign-up button, step 1, step 2. */
public final class SignUpFlow {
    /** Password of the key store build/android.sh makes for maps.googleapis.com. */
    private static final char[] PLACES_PASSWORD = "telrivio".toCharArray();
    private static boolean placesStarted;

    private SignUpFlow() {
    }

    /**
     * Serves Google's place details on 127.0.0.1:443; the test JVM maps maps.googleapis.com
     * there and trusts the certificate (surefire argLine, see pom.xml).
     */
    public static synchronized void startPlaces() throws Exception {
        if (!placesStarted) {
            String keyStore = System.getProperty("telrivio.places.keystore");
            if (keyStore == null) {
                throw new AssertionError("no telrivio.places.keystore: run through pom.xml's surefire argLine");
            }
            AppHost.backend().startPlaces(443, BackendStub.sslContextFrom(keyStore, PLACES_PASSWORD));
            placesStarted = true;
        }
    }

    /** Home's sign-up button: the app fetches and saves the sign-up init, then opens step 1. */
    public static SignUpStep1Activity openStepOne() {
        Intent home = new Intent().putExtra("active", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        main.findViewById(R.id.signInButton).performClick();
        Intent[] next = new Intent[1];
        AppHost.await("sign-up step 1", () -> (next[0] = AppHost.nextStarted()) != null);
        return Robolectric.buildActivity(SignUpStep1Activity.class, next[0]).setup().get();
    }

    /** Step 1 with its fields switched off but name and surname; returns the Intent of step 2. */
    public static Intent passStepOne(BackendStub backend) {
        for (String flag : BackendStub.SIGN_UP_FLAG_NAMES) {
            if (!flag.endsWith("Email") && !flag.endsWith("Cellulare")) {
                backend.setSignUpFlag(flag, false);
            }
        }
        SignUpStep1Activity step1 = openStepOne();
        type(step1, R.id.editTextName, "Anna");
        type(step1, R.id.editTextSurname, "Verdi");
        ((CompoundButton) step1.findViewById(R.id.checkboxTerms)).setChecked(true);
        shadowOf(step1).clickMenuItem(R.id.action_submit);
        Intent[] next = new Intent[1];
        AppHost.await("sign-up step 2", () -> (next[0] = shadowOf(step1).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The dialog on screen (the progress dialog, an AlertDialog, aside), or null. */
    public static Dialog shown() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !(d instanceof AlertDialog)) {
                found = d;
            }
        }
        return found;
    }

    /** Waits for a dialog other than the one given (null: any) and returns it. */
    public static Dialog awaitDialog(Dialog after) {
        AppHost.await("a dialog", () -> shown() != null && shown() != after);
        return shown();
    }
}
