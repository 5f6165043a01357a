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
public class e_2 extends DialogShell {

    /** Told the text typed when the confirm button is pressed. */
    public interface c_2 {
        void a(String text);
    }

    private EditText input;

    public e_2(Context context, int theme) {
        super(context, theme);
    }

    public void a(CharSequence message) {
        setMessage(message);
    }

    /** The confirm button; the listener gets the typed text. */
    public void a(CharSequence label, final c_2 listener) {
        setMainButton(label, new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                if (listener != null) {
                    listener.a(input == null ? "" : input.getText().toString());
                }
            }
        });
    }

    /** The second button; listener may be null, in which case the button only dismisses. */
    public void a(CharSequence label, View.OnClickListener listener) {
        setSecondaryButton(label, listener);
    }

    /** Shows the dialog. */
    public void d() {
        if (input == null) {
            input = new EditText(context);
            input.setId(android.R.id.edit);
            input.setSingleLine(true);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        show(input);
    }

    /** Dismisses the dialog if it is showing. */
    public void a() {
        dismiss();
    }
}
