/*
 * Sends the new password and its repeat together with the form value and token kept in the
 * recovery store, and returns the server's answer as a Single. The work is subscribed on the io
 * scheduler and its result is delivered on the Android main thread, so callers can update views
 * from their callbacks.
 */
package telrivio.android.recovery.reset_password_step;

import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpApi;
import telrivio.android.data.response.FormState;
import telrivio.android.data.response.Response;

public final class ResetPasswordModelImpl implements ResetPasswordModel {
    private final SignUpApi validationRepository;
    private final RecoveryStore recoveryRepository;

    @Override
    public io.reactivex.Single<Response> confirmPasswordReset(String password, String password2) {
        // The form value is where SetUserModelImpl.saveUserId puts the user id in the previous
        // step, so that step must run first for this request to carry that id.
        FormState formState = this.recoveryRepository.getRecovery();
        io.reactivex.Single<Response> request = this.validationRepository.confirmPasswordReset(password, password2,
                formState.getFormValue(), formState.getFormToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        return request;
    }

    public ResetPasswordModelImpl(SignUpApi validationRepository, RecoveryStore recoveryRepository) {
        super();
        this.validationRepository = validationRepository;
        this.recoveryRepository = recoveryRepository;
    }
}
