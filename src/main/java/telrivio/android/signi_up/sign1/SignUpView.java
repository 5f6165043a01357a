package telrivio.android.signi_up.sign1;

import android.widget.EditText;

public interface SignUpView {

    void hideLoading();

    void showLoading();

    void openNextStep();

    /**
     * Called once for each failing field during validateFields.
     */
    void markFieldError(EditText field);

    void setNameErrorVisible(boolean visible);

    void setSurnameErrorVisible(boolean visible);

    void setCardErrorVisible(boolean visible);

    void setTaxErrorVisible(boolean visible);

    void showPlaceName(String placeName);

    void setBirthVisible(boolean required);

    void setPlaceVisible(boolean birthPlaceRequired);

    void setGenderVisible(boolean required);

    void setCardVisible(boolean required);

    void showError(String errTitle, String errMsg);

    void showConnectionError();

    void setTaxVisible(boolean fiscalCodeRequired);

    void hideCardField();

    void hideTaxField();

    void hideBirthField();

    /**
     * Called on every non-silent validation, even when no field failed.
     */
    void showValidationErrors();
}
