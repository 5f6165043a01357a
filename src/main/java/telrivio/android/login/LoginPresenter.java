/*
 * Presenter contract for the login screen: view binding, login, registration check, recovery and
 * sign-up start, stored username.
 */
package telrivio.android.login;

import android.content.Context;

public interface LoginPresenter {
    void attachView(LoginView view);
    void login(String username, String password, boolean rememberMe);
    void checkRegistration();
    void startRecovery(Context context);
    void startSignUp(Context context);
    String getUsername();

}
