/*
 * Asks the module for a presenter and throws NullPointerException if it returns null.
 */
package telrivio.android.webview;

public final class WebViewPresenterProviderFactory {
  public static WebViewPresenter proxyProvidePresenter(WebViewModule instance, WebViewModel model) {
    WebViewPresenter presenter = instance.createPresenter(model);
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
