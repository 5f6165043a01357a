package telrivio.android.recovery.validation_step;

import c.a.b_2;
import c.a.d_2;
import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpApi;

public final class ValidationModule_ProvideModelFactory implements b_2<ValidationModel> {
  public static ValidationModel provideModel(
      ValidationModule instance,
      SignUpApi validationRepository,
      RecoveryStore recoveryRepository) {
    ValidationModel model =
        instance.provideValidationModel(validationRepository, recoveryRepository);
    // Rejects a null model with this message instead of handing it to injection targets.
    d_2.a(model, "Cannot return null from a non-@Nullable @Provides method");
    return model;
  }
}
