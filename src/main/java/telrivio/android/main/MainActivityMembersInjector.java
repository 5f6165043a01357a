/*
 * Writes the given presenter straight into MainActivity's presenter field.
 */
package telrivio.android.main;

public final class MainActivityMembersInjector {
  public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
    instance.presenter = presenter;
  }
}
