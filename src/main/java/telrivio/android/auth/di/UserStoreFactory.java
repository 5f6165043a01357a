/*
 * Dagger factory that builds a UserStore by taking preferences and Gson from its providers on each
 * get() and passing them to AuthModule.provideUserStore. The static proxy throws
 * NullPointerException if the module returns null. create only calls the constructor.
 */
package telrivio.android.auth.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserStoreFactory implements Factory<UserStore> {
  private final AuthModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  public static UserStoreFactory create(
      AuthModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    return new UserStoreFactory(module, preferencesProvider, gsonProvider);
  }

  public static UserStore proxyProvideUserStore(
      AuthModule instance, SharedPreferences preferences, Gson gson) {

    return Preconditions.checkNotNull(instance.provideUserStore(preferences, gson), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public UserStore get() {
    // Each call creates a new UserStoreImpl. Stores built over the same preferences see the same
    // saved user, because the data lives in preferences, not in the instance.
    return proxyProvideUserStore(module, preferencesProvider.get(), gsonProvider.get());
  }

  public UserStoreFactory(
      AuthModule module,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider
) {

    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }
}
