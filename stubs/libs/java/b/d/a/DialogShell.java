// Stand-in for the dialog library named b.d.a: the frame and setters its three dialogs share.
package b.d.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a real Dialog in the given theme with views made in code: a header (android.R.id.icon,
 * android.R.id.title) on the top colour, the message (android.R.id.message), the dialog's own body,
 * then a row with the secondary button (android.R.id.button2) and the main one
 * (android.R.id.button1). Every button calls its listener, if any, then dismisses the dialog.
 */
public abstract class DialogShell {

    final Context context;
    private final int theme;
    private int colourRes;
    private int iconRes;
    private CharSequence title;
    private CharSequence message;
    boolean cancelable = true;
    private CharSequence mainLabel;
    private View.OnClickListener mainAction;
    private CharSequence secondaryLabel;
    private View.OnClickListener secondaryAction;
    private Dialog dialog;

    DialogShell(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    /** Header colour, a colour resource. */
    public void e(int colourRes) {
        this.colourRes = colourRes;
    }

    /** Header icon, a drawable resource. */
    public void c(int iconRes) {
        this.iconRes = iconRes;
    }

    public void b(CharSequence title) {
        this.title = title;
    }

    void setMessage(CharSequence message) {
        this.message = message;
    }

    void setMainButton(CharSequence label, View.OnClickListener action) {
        mainLabel = label;
        mainAction = action;
    }

    void setSecondaryButton(CharSequence label, View.OnClickListener action) {
        secondaryLabel = label;
        secondaryAction = action;
    }

    /** Builds the dialog around body (may be null) on the first call, then shows it. */
    Dialog show(View body) {
        if (dialog == null) {
            dialog = build(body);
        }
        dialog.show();
        return dialog;
    }

    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog build(View body) {
        Dialog d = new Dialog(context, theme);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(16), dp(16), dp(16), dp(16));
        if (colourRes != 0) {
            header.setBackgroundColor(context.getResources().getColor(colourRes, context.getTheme()));
        }
        ImageView icon = new ImageView(context);
        icon.setId(android.R.id.icon);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        header.addView(icon, new LinearLayout.LayoutParams(dp(32), dp(32)));
        TextView titleView = new TextView(context);
        titleView.setId(android.R.id.title);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(dp(12), 0, 0, 0);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(header, matchWidth());

        TextView messageView = new TextView(context);
        messageView.setId(android.R.id.message);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setPadding(dp(16), dp(16), dp(16), dp(8));
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        root.addView(messageView, matchWidth());

        if (body != null) {
            root.addView(body, matchWidth());
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(dp(8), dp(8), dp(8), dp(8));
        addButton(buttons, android.R.id.button2, secondaryLabel, secondaryAction, d);
        addButton(buttons, android.R.id.button1, mainLabel, mainAction, d);
        if (buttons.getChildCount() > 0) {
            root.addView(buttons, matchWidth());
        }

        d.setContentView(root);
        return d;
    }

    private void addButton(LinearLayout row, int id, CharSequence label, final View.OnClickListener action, final Dialog d) {
        if (label == null) {
            return;
        }
        Button button = new Button(context);
        button.setId(id);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onClick(v);
                }
                d.dismiss();
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
