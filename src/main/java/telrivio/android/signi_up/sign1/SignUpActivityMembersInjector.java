/*
 * Sets the presenter field of a SignUpStep1Activity instance to the given presenter.
 */
package telrivio.android.signi_up.sign1;

public final class SignUpActivityMembersInjector {
  public static void injectPresenter(SignUpStep1Activity instance, SignUpPresenter presenter) {
    instance.presenter = presenter;
  }
}
