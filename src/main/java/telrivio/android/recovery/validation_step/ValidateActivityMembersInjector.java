/*
 * Sets the presenter field of a ValidateActivity instance to the given presenter.
 */
package telrivio.android.recovery.validation_step;

public final class ValidateActivityMembersInjector {
  public static void injectPresenter(ValidateActivity instance, ValidationPresenter presenter) {
    instance.presenter = presenter;
  }
}
