/*
 * The splash presenter's contract: attach a view, start the login check, then detach.
 */
package telrivio.android.init;

public interface SplashPresenter {

    void checkLogin();
    void detachView();
    void attachView(SplashView splashView);
}
