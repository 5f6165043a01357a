package telrivio.android.main;

/**
 * The home screen as SignUpPresenter drives it; MainActivity implements it.
 */
public interface SignUpScreen {

    void showSignUpButton();

    void hideSignUpButton();

    void showNoConnection();

    void showLoading();

    void hideLoading();

    void onSignUpInitSaved();
}
