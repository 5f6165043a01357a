/*
 * Checks a recovery PIN through the sign-up API, together with the value and token of the recovery
 * form held in the recovery store. The store is read when validatePin is called. The API call is
 * set to run on the io scheduler, and its result is delivered on the Android main thread, so
 * callers can update views straight from their callbacks.
 */
package telrivio.android.recovery.validation_step;

import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;
import telrivio.android.data.response.FormState;
import telrivio.android.data.response.Response;
import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpApi;

public final class ValidationModelImpl implements ValidationModel {

    private final SignUpApi validationRepository;
    private final RecoveryStore recoveryRepository;


    public ValidationModelImpl(SignUpApi validationRepository, RecoveryStore recoveryRepository) {
        Intrinsics.checkNotNullParameter(validationRepository, "validationRepository");
        Intrinsics.checkNotNullParameter(recoveryRepository, "recoveryRepository");
        this.validationRepository = validationRepository;
        this.recoveryRepository = recoveryRepository;
    }

    public Single<Response> validatePin(String pin) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        // Read when the method is called, not when the Single is subscribed. It must be non-null
        // because its value and token are used at once.
        FormState formState = this.recoveryRepository.getRecovery();
        Single<Response> result = this.validationRepository.checkRecoveryPin(pin, formState.getFormValue(), formState.getFormToken()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(result, "validationRepository.val…dSchedulers.mainThread())");
        return result;
    }
}
