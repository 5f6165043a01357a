/*
 * Asks the module for a model and rejects a null result, so callers always receive a non-null
 * model.
 */
package telrivio.android.webview;

import telrivio.android.BadgeUtil;
import telrivio.android.auth.di.UserStore;

public final class WebViewModelProviderFactory {
  public static WebViewModel proxyProvideModel(WebViewModule instance, UserStore repository,
      BadgeUtil badgeUtil) {
    WebViewModel model = instance.createModel(repository, badgeUtil);
    // Dagger's checkNotNull throws NullPointerException with this message on null.
    dagger.internal.Preconditions.checkNotNull(model, "Cannot return null from a non-@Nullable @Provides method");
    return model;
  }
}
