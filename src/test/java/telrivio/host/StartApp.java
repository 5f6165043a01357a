package telrivio.host;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import telrivio.android.init.SplashActivity;

/**
 * Starts the app as a user does, under Robolectric: the application booted with its providers,
 * the launcher activity launched and followed to the screens it opens, each screen's texts
 * printed. README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void startFromTheLauncher() throws Exception {
        AppHost.boot();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show(screen);
        // The splash waits two seconds before it checks for a stored member.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent[] next = new Intent[1];
        AppHost.await("the screen after the splash", () -> (next[0] = AppHost.nextStarted()) != null);
        screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        AppHost.await("the home screen's init", () -> true);
        List<String> home = show(screen);
        // Registration is enabled on the back end, so home offers sign-up.
        assertTrue(home.toString(), home.contains(screen.getString(com.telrivio.app.ws.atsuzzara.R.string.registrati)));
    }

    private static List<String> show(Activity screen) {
        List<String> texts = AppHost.visibleTexts(screen);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        return texts;
    }
}
