/*
 * Presenter contract for the reset-password screen: binding field watchers, checking that the two
 * passwords match, and sending the reset.
 */
package telrivio.android.recovery.reset_password_step;

import android.widget.EditText;

public interface ResetPasswordPresenter {

    void bindPasswordFormatter(EditText editText);

    void resetPassword(String password, String password2);

    void attachView(ResetPasswordView view);

    boolean validatePasswordMatch(EditText password, EditText password2);

    void bindPasswordValidity(EditText editText);
}
