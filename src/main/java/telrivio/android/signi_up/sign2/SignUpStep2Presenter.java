/*
 * Contract between the step-two screen and its presenter: attach a view, bind live checks to the
 * email and both password fields, validate and submit the form, refresh field enabling and read
 * country prefixes.
 */
package telrivio.android.signi_up.sign2;

import android.widget.EditText;

import java.util.List;

import telrivio.android.data.response.CountryPrefix;

public interface SignUpStep2Presenter {
    void refreshUserInfo();

    void bindPasswordInput(EditText editText);

    void submitRegistration(String email, int prefixIndex, String phone, String password, String confirm);

    void attachView(SignUpStep2View view);

    boolean validateFields(EditText email, EditText prefix, EditText phone, EditText password, EditText confirm);

    List<CountryPrefix> getCountryCodes();

    void bindPasswordRepeatInput(EditText editText);

    void bindEmailInput(EditText editText);
}
