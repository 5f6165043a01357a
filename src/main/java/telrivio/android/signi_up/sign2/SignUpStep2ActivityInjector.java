/*
 * Sets the activity's presenter field directly from the given presenter.
 */
package telrivio.android.signi_up.sign2;

public final class SignUpStep2ActivityInjector {

    public static void injectPresenter(SignUpStep2Activity signUpStep2Activity, SignUpStep2Presenter presenter) {
        signUpStep2Activity.presenter = presenter;
    }
}
