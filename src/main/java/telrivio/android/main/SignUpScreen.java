package telrivio.android.main;

/**
 * The home screen as SignUpPresenter drives it; MainActivity implements it.
 */
public interface SignUpScreen {

    void onInitialized();

    void onNotInitialized();

    void showNoConnection();

    void showLoading();

    void hideLoading();

    void onSignUpInitSaved();
}
