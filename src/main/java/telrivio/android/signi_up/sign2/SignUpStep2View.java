/*
 * Callbacks the presenter uses to drive the screen: progress, field and password errors, dialogs,
 * field enabling, register type and navigation. The nested helper fills in default arguments for
 * showErrorDialog.
 */
package telrivio.android.signi_up.sign2;

import android.view.View;
import android.widget.EditText;

public interface SignUpStep2View {

    void showProgress();

    void showPasswordMismatch(EditText editText);

    void showPasswordError(String error);

    void showErrorDialog(String title, String text, View.OnClickListener onClickListener);

    void setPasswordRepeatErrorVisible(boolean visible);

    void showCodeInputDialog(boolean cancellable, b.d.a.e_2.c_2 verify, View.OnClickListener onClickListener);

    void hideProgress();

    void showConnectionError();

    void showFieldError(EditText editText);

    void showMessage(String msg, String title);

    void setRegisterType(String registerType);

    void setEmailEnabled(boolean enabled);

    void setEmailErrorVisible(boolean visible);

    void goToNextStep();

    void setPhoneEnabled(boolean enabled);

    // Default-argument bridge: bit 4 of the mask leaves the listener unset
    final class SignUpStep2ViewDefaults {
        public static void showErrorDialog$default(SignUpStep2View signUpStep2View, String str, String str2, View.OnClickListener onClickListener, int i, Object obj) {
            // A non-null last argument is refused with UnsupportedOperationException.
            if (obj != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("Super calls with default arguments not supported in this target, function: ");
                sb.append("showErrorDialog");
                throw new UnsupportedOperationException(sb.toString());
            }
            // Only the 4 bit is read: masks 4 and 6 drop the passed listener, masks 0 and 2 keep
            // it, and the title and text always pass through.
            if ((i & 4) != 0) {
                onClickListener = null;
            }
            signUpStep2View.showErrorDialog(str, str2, onClickListener);
        }
    }
}
