/*
 * Sign-up data access: place-detail lookup, sign-up submission and fetch, a replaceable in-memory
 * map cache, and a saved SignUpInit.
 */
package telrivio.android.auth.di;

import io.reactivex.Single;

import java.util.Map;

import telrivio.android.data.response.Response;
import telrivio.android.data.response.ResponseGoogle;
import telrivio.android.data.response.SignUpInit;

public interface SignUpStore {
  Single<ResponseGoogle> fetchPlace(String placeID, String key);

  Map<String, String> getCache();

  void setCache(Map<String, String> map);

  void saveSignUpInit(SignUpInit signUpInit);

  Single<SignUpInit> fetchSignUpInit();

  Single<Response> requestSignUp(Map<String, String> map);

  /**
   * Returns null when no SignUpInit has been saved.
   */
  SignUpInit getSignUpInit();
}
