/*
 * Assigns the given presenter to the advanced activity's presenter field.
 */
package telrivio.android.webview;

public final class WebViewAdvancedActivityInjector {
  public static void injectPresenter(WebViewAdvancedActivity instance, WebViewPresenter presenter) {
    instance.presenter = presenter;
  }
}
