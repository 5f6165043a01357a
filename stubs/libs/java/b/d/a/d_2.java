// Stand-in for the dialog library named b.d.a (message dialog), kept to the members the app calls.
package b.d.a;

import android.content.Context;
import android.view.View;

/**
 * A message dialog: coloured header with icon and title, a message and one button
 * (android.R.id.button1) that calls its listener, if any, and dismisses the dialog.
 */
public class d_2 extends DialogShell {

    public d_2(Context context, int theme) {
        super(context, theme);
    }

    public void a(CharSequence message) {
        setMessage(message);
    }

    /** Whether back or a touch outside may close the dialog. */
    public void a(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** The button; listener may be null, in which case the button only dismisses. */
    public void a(CharSequence label, View.OnClickListener listener) {
        setMainButton(label, listener);
    }

    /** Shows the dialog. */
    public void d() {
        show(null);
    }
}
