/*
 * Calls the module's provideModel with the given stores and returns the result, rejecting a null
 * return.
 */
package telrivio.android.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpStore;
import telrivio.android.auth.di.UserStore;

public final class LoginModule_ProvideModelFactory {
  public static LoginModel provideModel(LoginModule instance, UserStore repository, InitStore initRepository,
      RecoveryStore recoveryRepository, SignUpStore signUpRepository) {
    LoginModel provided = instance.provideModel(repository, initRepository, recoveryRepository, signUpRepository);
    // Throws with this message if the module returned null, so callers never receive a null model.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

}
