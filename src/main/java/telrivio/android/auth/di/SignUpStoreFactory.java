/*
 * Dagger factory that builds a SignUpStore from three providers: API service, preferences and
 * Gson. Each is queried on every get() and passed to AuthModule.provideSignUpStore.
 * proxyProvideSignUpStore throws NullPointerException with the message shown if the module returns
 * null. create only calls the constructor.
 */
package telrivio.android.auth.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import telrivio.android.network.TelrivioApiService;

public final class SignUpStoreFactory implements Factory<SignUpStore> {
  private final AuthModule module;
  private final Provider<TelrivioApiService> apiProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<Gson> gsonProvider;

  public static SignUpStoreFactory create(
      AuthModule module,
      Provider<TelrivioApiService> apiProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    return new SignUpStoreFactory(module, apiProvider, preferencesProvider, gsonProvider);
  }

  public static SignUpStore proxyProvideSignUpStore(
      AuthModule instance,
      TelrivioApiService api,
      SharedPreferences preferences,
      Gson gson) {

    // Checking here means a null from the module fails during injection instead of at first use.
    return Preconditions.checkNotNull(instance.provideSignUpStore(api, preferences, gson), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SignUpStore get() {
    // Arguments are resolved in order: service, then preferences, then Gson. Each get() gives a
    // new store with its own empty cache.
    return proxyProvideSignUpStore(
        module, apiProvider.get(), preferencesProvider.get(), gsonProvider.get());
  }

  public SignUpStoreFactory(

      AuthModule module,
      Provider<TelrivioApiService> apiProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {

    this.module = module;
    this.apiProvider = apiProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }
}
