package telrivio.android.auth.di;

import d.b.i_2;

import telrivio.android.data.response.Response;

public interface SignUpApi {
  i_2<Response> resendCheckMobile(String uid, String formToken);

  /**
   * The pin is sent upper-cased.
   */
  i_2<Response> validateMobile(String pin, String uid, String formToken);

  /**
   * Both passwords are sent as given; no match check happens here.
   */
  i_2<Response> confirmPasswordReset(
      String password, String password2, String uid, String formToken);

  i_2<Response> checkRecoveryPin(String pin, String uid, String formToken);
}
