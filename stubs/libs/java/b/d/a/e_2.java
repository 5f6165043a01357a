// Stand-in for the dialog library named b.d.a (text-input dialog), kept to the members the app calls.
package b.d.a;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * A text-input dialog: coloured header with icon and title, a message, a text field
 * (android.R.id.edit), a confirm button (android.R.id.button1) that passes the typed text to its
 * listener, and a second button (android.R.id.button2). Both buttons dismiss the dialog.
 */
public class e_2 {

    /** Told the text typed when the confirm button is pressed. */
    public interface c_2 {
        void a(String text);
    }

    private final Context context;
    private final DialogShell shell;
    private EditText input;

    public e_2(Context context, int theme) {
        this.context = context;
        shell = new DialogShell(context, theme);
    }

    /** Header colour, a colour resource. */
    public e_2 e(int colourRes) {
        shell.colourRes = colourRes;
        return this;
    }

    /** Header icon, a drawable resource. */
    public e_2 c(int iconRes) {
        shell.iconRes = iconRes;
        return this;
    }

    public e_2 b(CharSequence title) {
        shell.title = title;
        return this;
    }

    public e_2 a(CharSequence message) {
        shell.message = message;
        return this;
    }

    /** The confirm button; the listener gets the typed text. */
    public e_2 a(CharSequence label, final c_2 listener) {
        shell.setMainButton(label, new DialogShell.Action() {
            @Override
            public void run(View button) {
                if (listener != null) {
                    listener.a(input == null ? "" : input.getText().toString());
                }
            }
        });
        return this;
    }

    /** The second button; listener may be null, in which case the button only dismisses. */
    public e_2 a(CharSequence label, final View.OnClickListener listener) {
        shell.setSecondaryButton(label, new DialogShell.Action() {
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
        if (input == null) {
            input = new EditText(context);
            input.setId(android.R.id.edit);
            input.setSingleLine(true);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        shell.show(input);
    }

    /** Dismisses the dialog if it is showing. */
    public void a() {
        shell.dismiss();
    }
}
