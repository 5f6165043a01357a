package telrivio.android.main;

import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.SignUpStore;

/**
 * Static entry point that wraps MainModule.provideSignUpModel.
 */
public final class MainModule_ProvideSignUpModelFactory implements c.a.b_2<SignUpModel> {
  public static SignUpModel proxyProvideSignUpModel(MainModule instance, InitStore initRepository,
      SignUpStore signUpRepository) {
    // Null results are rejected with the given message rather than injected.
    return c.a.d_2.a(instance.provideSignUpModel(initRepository, signUpRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
