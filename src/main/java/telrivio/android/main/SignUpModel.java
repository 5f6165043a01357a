/*
 * Exposes the registration flag, plus loading and saving of sign-up init data, with the load
 * returned as an RxJava Single.
 */
package telrivio.android.main;

import io.reactivex.Single;

import telrivio.android.data.response.SignUpInit;

public interface SignUpModel {
  boolean isRegistrationEnabled();

  Single<SignUpInit> observeSignUpInit();

  void saveSignUpInit(SignUpInit signUpInit);
}
