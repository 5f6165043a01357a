/*
 * Builds the step-two presenter as a SignUpStep2PresenterImpl around the given SignUpModel.
 */
package telrivio.android.signi_up.sign2;

import telrivio.android.signi_up.sign1.SignUpModel;

public final class SignUpStep2Module {
    public SignUpStep2Presenter createPresenter(SignUpModel model) {
        return new SignUpStep2PresenterImpl(model);
    }
}
