// Stand-in for the dialog library named b.d.a (message dialog), kept to the members the app calls.
package b.d.a;

import android.content.Context;
import android.view.View;

/**
 * A message dialog: coloured header with icon and title, a message and one button
 * (android.R.id.button1) that calls its listener, if any, and dismisses the dialog.
 */
public class d_2 {

    private final DialogShell shell;

    public d_2(Context context, int theme) {
        shell = new DialogShell(context, theme);
    }

    /** Header colour, a colour resource. */
    public d_2 e(int colourRes) {
        shell.colourRes = colourRes;
        return this;
    }

    /** Header icon, a drawable resource. */
    public d_2 c(int iconRes) {
        shell.iconRes = iconRes;
        return this;
    }

    public d_2 b(CharSequence title) {
        shell.title = title;
        return this;
    }

    public d_2 a(CharSequence message) {
        shell.message = message;
        return this;
    }

    /** Whether back or a touch outside may close the dialog. */
    public d_2 a(boolean cancelable) {
        shell.cancelable = cancelable;
        return this;
    }

    /** The button; listener may be null, in which case the button only dismisses. */
    public d_2 a(CharSequence label, final View.OnClickListener listener) {
        shell.setMainButton(label, new DialogShell.Action() {
            @Override
            public void run(View button) {
                if (listener != null) {
                    listener.onClick(button);
                }
            }
        });
        return this;
    }

    /** Shows the dialog. */
    public void d() {
        shell.show(null);
    }
}
