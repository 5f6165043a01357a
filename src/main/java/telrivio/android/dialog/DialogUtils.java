/*
 * Builds the app's picker, success, error and account-verification dialogs from the b.d.a classes.
 * Each one uses R.style.DialogStyle and receives a colour, a drawable, a title and its content
 * through the same chain of calls. The static methods of DialogUtils forward to the single
 * Companion instance, which does the work. Each Companion method except buildVerificationDialog
 * ends by calling d() on the object it built, while buildVerificationDialog returns its e_2 to the
 * caller instead.
 */
package telrivio.android.dialog;

import android.app.Activity;
import android.content.Context;

import b.d.a.d_2;

import com.telrivio.app.ws.atsuzzara.R;

import java.util.List;

/**
 * Class to show default dialogs
 */
public final class DialogUtils {
    /**
     * This is the only instance of the nested Companion, because its constructor is private, and
     * every static method below routes through it.
     */
    public static final Companion	Companion	= new Companion();

    // Kotlin sees the nested class, not the Companion field, so its callers come through these.
    public static void showGenderPicker(Context context, b.d.a.b_2.c_2<String> itemSelectedListener) {
        Companion.showGenderPicker(context, itemSelectedListener);
    }

    public static void showPrefixPicker(Context context, List<String> items, b.d.a.b_2.c_2<String> itemSelectedListener) {
        Companion.showPrefixPicker(context, items, itemSelectedListener);
    }

    public static void showSuccessDialog(Activity context, String title, String msg) {
        Companion.showSuccessDialog(context, title, msg);
    }

    public static void showErrorDialog(Context context, String title, String msg, android.view.View.OnClickListener listener) {
        Companion.showErrorDialog(context, title, msg, listener);
    }

    public static void showErrorDialog(Context context, String title, String msg) {
        // Passes mask 8, so showDefaultDialog replaces the listener with null: 8 & 8 is 8, which
        // is non-zero, so showErrorDialog gets a null listener.
        Companion.showDefaultDialog(Companion, context, title, msg, null, 8, null);
    }

    public static b.d.a.e_2 buildVerificationDialog(Context context, boolean smsVerification, b.d.a.e_2.c_2 confirmListener,
                                                    android.view.View.OnClickListener negativeListener) {
        return Companion.buildVerificationDialog(context, smsVerification, confirmListener, negativeListener);
    }

    public static final class Companion {


        public final void showGenderPicker(Context context, b.d.a.b_2.c_2<String> itemSelectedListener) {
            b.d.a.b_2 dialog = new b.d.a.b_2(context, R.style.DialogStyle);
            dialog.e(R.color.color_item);
            dialog.c(R.drawable.gender_male_female);
            dialog.b(context.getString(R.string.genere));
            // The items come from the gender_dialog string-array resource, so this picker's
            // choices are fixed by resources, while showPrefixPicker takes its list from the
            // caller.
            dialog.a(context.getResources().getStringArray(R.array.gender_dialog), itemSelectedListener);
            dialog.d();
        }

        public final void showPrefixPicker(Context context, List<String> items, b.d.a.b_2.c_2<String> itemSelectedListener) {
            b.d.a.b_2 dialog = new b.d.a.b_2(context, R.style.DialogStyle);
            dialog.e(R.color.color_item);
            dialog.c(R.drawable.ic_phone_24dp);
            dialog.b(context.getString(R.string.prefisso));
            dialog.a(items, itemSelectedListener);
            dialog.d();
        }

        /**
         * It takes an Activity rather than a plain Context because the OK action finishes that
         * activity with a result.
         */
        public final void showSuccessDialog(Activity context, String title, String msg) {
            d_2 dialog = new d_2(context, R.style.DialogStyle);
            dialog.e(R.color.color_success);
            dialog.c(R.drawable.ic_check_circle_24dp);
            dialog.b(title);
            dialog.a(false);
            dialog.a(msg);
            // The label comes from the platform's android.R.string.ok, and the listener sets
            // RESULT_OK and then finishes the activity passed in.
            dialog.a(context.getString(android.R.string.ok), new FinishActivityOnClickListener(context));
            dialog.d();
        }

        public final void showErrorDialog(Context context, String title, String msg, android.view.View.OnClickListener listener) {
            d_2 dialog = new d_2(context, R.style.DialogStyle);
            dialog.e(R.color.color_error);
            dialog.c(R.drawable.ic_cancel_24dp);
            dialog.b(title);
            dialog.a(msg);
            // The listener may be null, as it is when this is reached through showDefaultDialog
            // with mask 8.
            dialog.a("OK", listener);
            dialog.d();
        }

        // Variant of showErrorDialog where bit 8 of the mask drops the listener
        public static void showDefaultDialog(Companion companion, Context context,
                                             String title, String msg, android.view.View.OnClickListener listener,
                                             int defaultIdx, Object para) {
            // Any mask with the value-8 bit set, such as 8 or 12, drops the listener, while 0 or 4
            // keep it.
            if ((defaultIdx & 8) != 0) {
                listener = null;
            }
            companion.showErrorDialog(context, title, msg, listener);
        }

        public final b.d.a.e_2 buildVerificationDialog(Context context, boolean smsVerification,
                                                  b.d.a.e_2.c_2 confirmListener,
                                                  android.view.View.OnClickListener negativeListener) {
            String message;
            String negativeMsg;
            int icon;
            // The flag picks the message, the negative label and the icon together: true gives the
            // SMS-code text with the phone icon, and false gives the e-mail text with the email
            // icon.
            if (smsVerification) {
                message = context.getString(R.string.inserisci_il_codice_di_verifica_che_ti_abbiamo_mandato_al_tuo_cellulare);
                negativeMsg = context.getString(R.string.invia_nuovo_codice_sms);
                icon = R.drawable.ic_phone_24dp;
            }
            else {
                message = context.getString(R.string.ti_abbiamo_inviato_una_e_mail_con_le_istruzioni_per_attivare_il_tuo_account);
                negativeMsg = context.getString(R.string.invia_di_nuovo_email);
                icon = R.drawable.ic_email_24dp;
            }

            b.d.a.e_2 dialog = new b.d.a.e_2(context, R.style.DialogStyle);
            dialog.e(R.color.color_item);
            dialog.b(context.getString(R.string.conferma_account));
            dialog.a(message);
            dialog.c(icon);
            // The first a call pairs the R.string.conferma label with confirmListener, and the
            // second pairs the resend label with negativeListener.
            dialog.a(context.getString(R.string.conferma), confirmListener);
            dialog.a(negativeMsg, negativeListener);
            return dialog;
        }

        private Companion() {
        }
    }


}
