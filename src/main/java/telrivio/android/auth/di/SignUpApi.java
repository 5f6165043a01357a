/*
 * Form posts for resending and validating the mobile check, confirming a password reset, and
 * checking a recovery pin. Each returns the server Response.
 */
package telrivio.android.auth.di;

import io.reactivex.Single;

import telrivio.android.data.response.Response;

public interface SignUpApi {
  Single<Response> resendCheckMobile(String uid, String formToken);

  /**
   * In the implementation, formToken is sent as a map key with value "1", not as a value.
   */
  Single<Response> validateMobile(String pin, String uid, String formToken);

  Single<Response> confirmPasswordReset(
      String password, String password2, String uid, String formToken);

  Single<Response> checkRecoveryPin(String pin, String uid, String formToken);
}
