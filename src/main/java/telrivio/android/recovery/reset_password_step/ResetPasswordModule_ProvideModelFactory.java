/*
 * Static factory that asks the module for a reset-password model and refuses a null result.
 */
package telrivio.android.recovery.reset_password_step;

import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpApi;

public final class ResetPasswordModule_ProvideModelFactory {
    public static ResetPasswordModel provideResetPasswordModel(ResetPasswordModule module, SignUpApi validationRepository, RecoveryStore recoveryRepository) {
        ResetPasswordModel model = module.provideResetPasswordModel(validationRepository, recoveryRepository);
        // A null model makes checkNotNull throw a NullPointerException with this message instead
        // of being returned.
        dagger.internal.Preconditions.checkNotNull(model, "Cannot return null from a non-@Nullable @Provides method");
        return model;
    }
}
