/*
 * Dagger factory that builds a SignUpApi by passing the provided API service to
 * AuthModule.provideSignUpApi. The static proxy turns a null result into NullPointerException.
 * create only calls the constructor.
 */
package telrivio.android.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import telrivio.android.network.TelrivioApiService;

public final class SignUpApiFactory implements Factory<SignUpApi> {
  private final AuthModule module;

  private final Provider<TelrivioApiService> apiProvider;

  public static SignUpApiFactory create(
      AuthModule module, Provider<TelrivioApiService> apiProvider) {
    return new SignUpApiFactory(module, apiProvider);
  }

  public static SignUpApi proxyProvideSignUpApi(
      AuthModule instance, TelrivioApiService api) {

    return Preconditions.checkNotNull(instance.provideSignUpApi(api), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SignUpApi get() {
    // The provider is queried on each get(), giving a new SignUpApiImpl every time.
    return proxyProvideSignUpApi(module, apiProvider.get());
  }

  public SignUpApiFactory(
      AuthModule module, Provider<TelrivioApiService> apiProvider
) {

    this.module = module;
    this.apiProvider = apiProvider;
  }
}
