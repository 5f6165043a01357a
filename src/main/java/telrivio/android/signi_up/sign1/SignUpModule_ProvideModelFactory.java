/*
 * Static entry point that asks the module for the sign-up model and throws if the result is null.
 */
package telrivio.android.signi_up.sign1;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import telrivio.android.auth.di.SignUpApi;
import telrivio.android.auth.di.SignUpStore;

public final class SignUpModule_ProvideModelFactory {
  public static SignUpModel provideModel(
      SignUpModule instance, SignUpStore repository, SignUpApi validationRepository) {
    SignUpModel model = instance.provideSignUpModel(repository, validationRepository);
    // Throws with this message on a null model, so callers never get null.
    Preconditions.checkNotNull(model, "Cannot return null from a non-@Nullable @Provides method");
    return model;
  }
}
