/*
 * Static entry point that asks the module for the PIN validation model and rejects a null result.
 */
package telrivio.android.recovery.validation_step;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpApi;

public final class ValidationModule_ProvideModelFactory {
  public static ValidationModel provideModel(
      ValidationModule instance,
      SignUpApi validationRepository,
      RecoveryStore recoveryRepository) {
    ValidationModel model =
        instance.provideValidationModel(validationRepository, recoveryRepository);
    // Throws with this message if provideValidationModel returned null, so a null model never
    // leaves here.
    Preconditions.checkNotNull(model, "Cannot return null from a non-@Nullable @Provides method");
    return model;
  }
}
