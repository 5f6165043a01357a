/*
 * Receives the outcome of the splash login check. SplashPresenterImpl passes true only after a
 * successful login response.
 */
package telrivio.android.init;

public interface SplashView {

    void onLoginChecked(boolean isLoggedIn);
}
