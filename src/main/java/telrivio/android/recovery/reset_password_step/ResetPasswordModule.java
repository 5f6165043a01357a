/*
 * Builds the reset-password model from the sign-up API and recovery store, and the presenter from
 * that model; each call makes a new object.
 */
package telrivio.android.recovery.reset_password_step;

import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpApi;

public final class ResetPasswordModule {
    public final ResetPasswordModel provideResetPasswordModel(SignUpApi validationRepository, RecoveryStore recoveryRepository) {
        return new ResetPasswordModelImpl(validationRepository, recoveryRepository);
    }

    public final ResetPasswordPresenter provideResetPasswordPresenter(ResetPasswordModel model) {
        return new ResetPasswordPresenterImpl(model);
    }
}
