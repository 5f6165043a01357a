/*
 * Contract for the logic of sign-up step 1: the screen attaches itself, binds its text fields for
 * live length checks and sets which fields show. It can also pick a birthplace, check the required
 * fields and submit the form.
 */
package telrivio.android.signi_up.sign1;

import android.widget.EditText;

public interface SignUpPresenter {

    void refreshView();

    void bindNameWatcher(EditText name);

    void bindSurnameWatcher(EditText surname);

    void bindTaxWatcher(EditText tax);

    void bindCardWatcher(EditText card);

    void submitSignUp(String name, String surname, int genderSelectedItem, String birthDay, String birthMonth, String birthYear, String tax, String card);

    void selectPlace(String placeID, String key, String placeName);

    boolean validateFields(EditText name, EditText surname, EditText gender, EditText birth, EditText tax, EditText card, EditText place, boolean silent);

    void attachView(SignUpView view);
}
