/*
 * Contract for sending a new password and its repeat to the server, answered with a single
 * Response.
 */
package telrivio.android.recovery.reset_password_step;

import telrivio.android.data.response.Response;

public interface ResetPasswordModel {

    io.reactivex.Single<Response> confirmPasswordReset(String password, String password2);
}
