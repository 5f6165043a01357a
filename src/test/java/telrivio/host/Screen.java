package telrivio.host;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** What a user does and sees on a screen, for the tests. */
public final class Screen {

    private Screen() {
    }

    /** Waits for the next activity the app starts and checks which one it is. */
    public static Intent started(String what, Class<? extends Activity> activity) {
        Intent[] started = new Intent[1];
        AppHost.await(what, () -> (started[0] = AppHost.nextStarted()) != null);
        assertEquals(activity.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Types on the keyboard into a field (after clearing it), so the field's input type decides what it takes. */
    public static void type(Activity activity, int field, String value) {
        EditText edit = activity.findViewById(field);
        edit.setText("");
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(value.toCharArray())) {
            edit.dispatchKeyEvent(key);
        }
        assertEquals(value, edit.getText().toString());
    }

    /** Waits for a dialog with a message on the screen (the progress dialog has none) and returns the last one. */
    public static Dialog messageDialog() {
        Dialog[] shown = new Dialog[1];
        AppHost.await("a dialog", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && text(dialog, android.R.id.message).length() > 0) {
                    shown[0] = dialog;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** The text of a view of the dialog, or "" when it has no such view. */
    public static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
