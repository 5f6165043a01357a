/*
 * Puts the given presenter into the SplashActivity's presenter field.
 */
package telrivio.android.init;

public final class SplashActivityInjector {

    public static void injectPresenter(SplashActivity target, SplashPresenter p) {
        target.presenter = p;
    }
}
