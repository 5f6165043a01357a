package telrivio.android.login;

/**
 * The log-in screen as its presenter drives it.
 */
public interface LoginView {

    void showProgress();

    void hideProgress();

    void showConnectionError();

    void openSignUp();

    void showCreateAccountButton();

    void hideCreateAccountButton();

    void openForgotPassword();

    void logLoginSuccess();

    void openWebView();

    void showLoginError();
}
