package telrivio.android.login;

import c.a.b_2;
import c.a.d_2;

import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpStore;
import telrivio.android.auth.di.UserStore;

public final class LoginModule_ProvideModelFactory implements b_2<LoginModel> {
  public static LoginModel provideModel(LoginModule instance, UserStore repository, InitStore initRepository,
      RecoveryStore recoveryRepository, SignUpStore signUpRepository) {
    LoginModel provided = instance.provideModel(repository, initRepository, recoveryRepository, signUpRepository);
    d_2.a(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

}
