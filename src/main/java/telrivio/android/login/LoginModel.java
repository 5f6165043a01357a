/*
 * Defines what the login screen needs from its data layer: the stored credentials, whether
 * registration is offered, and the saving and asynchronous fetching of recovery and sign-up init
 * data.
 */
package telrivio.android.login;

import io.reactivex.Single;

import telrivio.android.data.LoginCredentials;
import telrivio.android.data.response.FormState;
import telrivio.android.data.response.SignUpInit;

public interface LoginModel {
    boolean isRegistrationEnabled();
    LoginCredentials getUser();
    void setUser(LoginCredentials userNamePassword);
    void saveRecoveryInit(FormState initFormRecovery);
    void saveSignUpInit(SignUpInit init);
    Single<FormState> observeRecoveryInit();
    Single<SignUpInit> observeSignUpInit();
}
