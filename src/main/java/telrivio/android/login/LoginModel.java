package telrivio.android.login;

import d.b.i_2;

import telrivio.android.data.LoginCredentials;
import telrivio.android.data.response.FormState;
import telrivio.android.data.response.SignUpInit;

public interface LoginModel {
    boolean isLoggedIn();
    LoginCredentials getUser();
    void setUser(LoginCredentials userNamePassword);
    void saveRecoveryInit(FormState initFormRecovery);
    void saveSignUpInit(SignUpInit init);
    i_2<FormState> observeRecoveryInit();
    i_2<SignUpInit> observeSignUpInit();
}
