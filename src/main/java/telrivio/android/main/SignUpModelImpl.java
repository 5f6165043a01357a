/*
 * Each method is a single forwarding call with no caching. The flag is read from InitStore on
 * every isRegistrationEnabled call, and observeSignUpInit returns SignUpStore's Single as it is,
 * which leaves subscription and threading to the caller.
 */
package telrivio.android.main;

import io.reactivex.Single;

import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.SignUpStore;
import telrivio.android.data.response.SignUpInit;

/**
 * Delegates the registration flag to InitStore and sign-up data to SignUpStore.
 */
public final class SignUpModelImpl implements SignUpModel {
  private final InitStore initRepository;

  private final SignUpStore signUpRepository;

  public SignUpModelImpl(InitStore initRepository, SignUpStore signUpRepository) {
    this.initRepository = initRepository;
    this.signUpRepository = signUpRepository;
  }

  @Override
  public boolean isRegistrationEnabled() {
    return initRepository.isRegistrationEnabled();
  }

  @Override
  public Single<SignUpInit> observeSignUpInit() {
    return signUpRepository.fetchSignUpInit();
  }

  @Override
  public void saveSignUpInit(SignUpInit signUpInit) {
    signUpRepository.saveSignUpInit(signUpInit);
  }
}
