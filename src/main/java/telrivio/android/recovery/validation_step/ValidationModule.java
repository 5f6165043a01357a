/*
 * Builds the objects for the recovery PIN step: a model over the sign-up API and the recovery
 * store, and a presenter over that model. Each call returns a new instance.
 */
package telrivio.android.recovery.validation_step;

import kotlin.jvm.internal.Intrinsics;
import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpApi;

public final class ValidationModule {

    public ValidationModule() {
    }

    public final ValidationModel provideValidationModel(SignUpApi validationRepository, RecoveryStore recoveryRepository) {
        Intrinsics.checkNotNullParameter(validationRepository, "validationRepository");
        Intrinsics.checkNotNullParameter(recoveryRepository, "recoveryRepository");
        return new ValidationModelImpl(validationRepository, recoveryRepository);
    }

    /**
     * The presenter gets only the model here; its view is attached later through attachView.
     */
    public final ValidationPresenter providePresenter(ValidationModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        return new ValidationPresenterImpl(model);
    }
}
