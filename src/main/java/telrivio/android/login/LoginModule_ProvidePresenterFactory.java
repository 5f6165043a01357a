package telrivio.android.login;

import c.a.b_2;
import c.a.d_2;

import telrivio.android.network.TelrivioApiService;

public final class LoginModule_ProvidePresenterFactory implements b_2<LoginPresenter> {
  public static LoginPresenter providePresenter(LoginModule instance, LoginModel model, TelrivioApiService telrivioApiService) {
    LoginPresenter provided = instance.providePresenter(model, telrivioApiService);
    d_2.a(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

}
