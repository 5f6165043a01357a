package telrivio.android.main;

import d.b.i_2;

import telrivio.android.data.response.SignUpInit;

/**
 * Data access for the sign-up screen, kept behind an interface so the presenter can be tested.
 */
public interface SignUpModel {
  boolean isInitialized();

  i_2<SignUpInit> observeSignUpInit();

  void saveSignUpInit(SignUpInit signUpInit);
}
