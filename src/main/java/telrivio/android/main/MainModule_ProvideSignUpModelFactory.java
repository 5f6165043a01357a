/*
 * Calls MainModule.provideSignUpModel, and Dagger's Preconditions.checkNotNull throws with the
 * given message if the result is null.
 */
package telrivio.android.main;

import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.SignUpStore;

public final class MainModule_ProvideSignUpModelFactory {
  public static SignUpModel proxyProvideSignUpModel(MainModule instance, InitStore initRepository,
      SignUpStore signUpRepository) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideSignUpModel(initRepository, signUpRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
