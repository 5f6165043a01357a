/*
 * Provides the home screen's presenter as a SignUpPresenter over a SignUpModelImpl, which is built
 * from the init and sign-up stores.
 */
package telrivio.android.main;

import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.SignUpStore;

public final class MainModule {
  public final MainPresenter provideMainPresenter(SignUpModel model) {
    return new SignUpPresenter(model);
  }

  public final SignUpModel provideSignUpModel(InitStore initRepository,
      SignUpStore signUpRepository) {
    return new SignUpModelImpl(initRepository, signUpRepository);
  }
}
