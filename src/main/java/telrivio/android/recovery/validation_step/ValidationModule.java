package telrivio.android.recovery.validation_step;

import f.r.c.g_2;
import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpApi;

/**
 * Builds the model and presenter for the pin validation step.
 */
public final class ValidationModule {

    public ValidationModule() {
    }

    public final ValidationModel provideValidationModel(SignUpApi validationRepository, RecoveryStore recoveryRepository) {
        g_2.b(validationRepository, "validationRepository");
        g_2.b(recoveryRepository, "recoveryRepository");
        return new ValidationModelImpl(validationRepository, recoveryRepository);
    }

    public final ValidationPresenter providePresenter(ValidationModel model) {
        g_2.b(model, "model");
        return new ValidationPresenterImpl(model);
    }
}
