/*
 * Assigns the given presenter to a login activity's presenter field.
 */
package telrivio.android.login;

public final class LoginActivity_MembersInjector {
  public static void injectPresenter(LoginActivity instance, LoginPresenter presenter) {
    instance.presenter = presenter;
  }
}
