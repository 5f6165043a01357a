package telrivio.android.auth.di;

import d.b.i_2;

import java.util.Map;

import telrivio.android.data.response.Response;
import telrivio.android.data.response.ResponseGoogle;
import telrivio.android.data.response.SignUpInit;

public interface SignUpStore {
  i_2<ResponseGoogle> fetchPlace(String placeID, String key);

  /**
   * Never null by default; starts as an empty map.
   */
  Map<String, String> getCache();

  void setCache(Map<String, String> map);

  void saveSignUpInit(SignUpInit signUpInit);

  i_2<SignUpInit> fetchSignUpInit();

  i_2<Response> requestSignUp(Map<String, String> map);

  /**
   * Null when no sign-up init data has been saved.
   */
  SignUpInit getSignUpInit();
}
