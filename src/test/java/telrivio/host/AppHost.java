package telrivio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import telrivio.android.TelrivioApplication;
import telrivio.stub.BackendStub;

/**
 * Plays the phone's part for the app under Robolectric: Google Play services installed, the
 * manifest's content providers started as Android starts them, the back-end stand-in on this
 * machine, and the main looper run while the app's background requests come back.
 */
public final class AppHost {
    public static final int PORT = 18080;
    private static BackendStub backend;

    private AppHost() {
    }

    public static synchronized BackendStub backend() {
        if (backend == null) {
            try {
                backend = BackendStub.start(PORT);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** Boots the application as the phone does and returns it with a fresh back end. */
    public static TelrivioApplication boot() {
        backend().reset();
        TelrivioApplication app = (TelrivioApplication) RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.setLongVersionCode(12451000);
        shadowOf(app.getPackageManager()).installPackage(playServices);
        String authority = app.getPackageName();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, authority + ".firebaseinitprovider");
        Robolectric.setupContentProvider(InitializationProvider.class, authority + ".androidx-startup");
        return app;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        TelrivioApplication app = (TelrivioApplication) RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The texts a user sees on the screen: labels, buttons, field contents or their hints. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if ((shown == null || shown.length() == 0) && view instanceof EditText) {
                shown = text.getHint();
            }
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
