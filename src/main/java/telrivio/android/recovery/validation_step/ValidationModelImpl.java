package telrivio.android.recovery.validation_step;

import d.b.i_2;
import f.r.c.g_2;
import telrivio.android.data.response.FormState;
import telrivio.android.data.response.Response;
import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpApi;

/**
 * Sends the pin together with the form value and form token that the recovery store saved in an
 * earlier step.
 */
public final class ValidationModelImpl implements ValidationModel {

    private final SignUpApi validationRepository;
    private final RecoveryStore recoveryRepository;


    public ValidationModelImpl(SignUpApi validationRepository, RecoveryStore recoveryRepository) {
        g_2.b(validationRepository, "validationRepository");
        g_2.b(recoveryRepository, "recoveryRepository");
        this.validationRepository = validationRepository;
        this.recoveryRepository = recoveryRepository;
    }

    public i_2<Response> validatePin(String pin) {
        g_2.b(pin, "pin");
        // Assumes the store already holds a recovery state; a null result would fail on the next
        // line.
        FormState formState = this.recoveryRepository.getRecovery();
        // The request is subscribed on a background scheduler and its results are delivered on the
        // Android main thread, so callbacks may touch views.
        i_2<Response> result = this.validationRepository.checkRecoveryPin(pin, formState.getFormValue(), formState.getFormToken()).b(d.b.r.a_2.b()).a(d.b.l.c.a_2.a());
        g_2.a(result, "validationRepository.val…dSchedulers.mainThread())");
        return result;
    }
}
