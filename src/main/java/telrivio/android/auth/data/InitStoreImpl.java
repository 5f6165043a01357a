package telrivio.android.auth.data;

import android.content.SharedPreferences;

import io.reactivex.Single;

import telrivio.android.auth.di.InitStore;
import telrivio.android.data.response.RegistrationConfig;
import telrivio.android.network.TelrivioApiService;

public final class InitStoreImpl implements InitStore {
  private final TelrivioApiService api;

  private final SharedPreferences preferences;

  @Override
  public Single<RegistrationConfig> observeInit() {
    return api.getAppInit();
  }

  @Override
  public void setRegistrationEnabled(boolean value) {
    // apply() writes asynchronously; the in-memory value is visible to isRegistrationEnabled() at once.
    preferences.edit().putBoolean("init", value).apply();
  }

  @Override
  public boolean isRegistrationEnabled() {
    // Defaults to true, so a device that never stored the "init" flag reads as registration
    // enabled.
    return preferences.getBoolean("init", true);
  }

  public InitStoreImpl(TelrivioApiService telrivioApiService, SharedPreferences sharedPreferences) {
    super();
    this.api = telrivioApiService;
    this.preferences = sharedPreferences;

  }
}
