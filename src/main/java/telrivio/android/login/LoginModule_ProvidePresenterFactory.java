/*
 * Calls the module's providePresenter and returns the result, throwing if that result is null.
 */
package telrivio.android.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import telrivio.android.network.TelrivioApiService;

public final class LoginModule_ProvidePresenterFactory {
  public static LoginPresenter providePresenter(LoginModule instance, LoginModel model, TelrivioApiService telrivioApiService) {
    LoginPresenter provided = instance.providePresenter(model, telrivioApiService);
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

}
