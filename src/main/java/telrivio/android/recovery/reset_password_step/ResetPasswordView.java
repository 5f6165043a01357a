/*
 * Screen callbacks the reset-password presenter drives: loading state, field and server errors,
 * connection failure and success, each with the text to show.
 */
package telrivio.android.recovery.reset_password_step;

import android.widget.EditText;

public interface ResetPasswordView {

    void showLoading();

    void showPasswordMismatch(EditText editText);

    void showPasswordError(String error);

    void showValidationError(String title, String message);

    void showConnectionError();

    void setPasswordRepeatErrorVisible(boolean visible);

    void hideLoading();

    void showSuccess(String title, String message);
}
