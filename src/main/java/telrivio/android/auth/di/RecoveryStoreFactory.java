/*
 * Dagger factory that builds a RecoveryStore by passing the provided API service to
 * AuthModule.provideRecoveryStore. The static proxy throws NullPointerException if the module
 * returns null. create only calls the constructor.
 */
package telrivio.android.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import telrivio.android.network.TelrivioApiService;

public final class RecoveryStoreFactory implements Factory<RecoveryStore> {
  private final AuthModule module;

  private final Provider<TelrivioApiService> apiProvider;

  public static RecoveryStoreFactory create(
      AuthModule module, Provider<TelrivioApiService> apiProvider) {
    return new RecoveryStoreFactory(module, apiProvider);
  }

  public static RecoveryStore proxyProvideRecoveryStore(
      AuthModule instance, TelrivioApiService api) {

    return Preconditions.checkNotNull(instance.provideRecoveryStore(api), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RecoveryStore get() {
    // The API provider is called on each get(), and each call creates a separate store with its
    // own FormState.
    return proxyProvideRecoveryStore(module, apiProvider.get());
  }

  public RecoveryStoreFactory(AuthModule module, Provider<TelrivioApiService> apiProvider) {

    this.module = module;
    this.apiProvider = apiProvider;
  }
}
