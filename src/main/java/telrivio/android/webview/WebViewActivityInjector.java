/*
 * Assigns the given presenter to the activity's presenter field.
 */
package telrivio.android.webview;

public final class WebViewActivityInjector {
  public static void injectPresenter(WebViewActivity instance, WebViewPresenter presenter) {
    instance.presenter = presenter;
  }
}
