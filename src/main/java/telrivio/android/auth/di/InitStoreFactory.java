/*
 * Dagger factory that builds an InitStore on demand. On each get() it asks its two providers for
 * the API service and preferences and passes them to AuthModule.provideInitStore.
 * proxyProvideInitStore wraps that call so a null result throws NullPointerException with the
 * message shown. create is the same as calling the constructor.
 */
package telrivio.android.auth.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import telrivio.android.network.TelrivioApiService;

public final class InitStoreFactory implements Factory<InitStore> {
  private final AuthModule module;
  private final Provider<TelrivioApiService> apiProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  public static InitStoreFactory create(
      AuthModule module,
      Provider<TelrivioApiService> apiProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new InitStoreFactory(module, apiProvider, preferencesProvider);
  }

  public static InitStore proxyProvideInitStore(
      AuthModule instance, TelrivioApiService api, SharedPreferences preferences) {
    // A null from the module fails here, at injection time, rather than later at a call site.
    return Preconditions.checkNotNull(instance.provideInitStore(api, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public InitStore get() {
    // Both providers are queried on every get(), so each call yields a new InitStoreImpl.
    return proxyProvideInitStore(module, apiProvider.get(), preferencesProvider.get());
  }

  public InitStoreFactory(
      AuthModule module,
      Provider<TelrivioApiService> apiProvider,
      Provider<SharedPreferences> preferencesProvider) {

    this.module = module;
    this.apiProvider = apiProvider;
    this.preferencesProvider = preferencesProvider;
  }
}
