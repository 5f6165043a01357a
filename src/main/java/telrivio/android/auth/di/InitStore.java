/*
 * Fetches the server's registration config and keeps a local registration-enabled flag.
 */
package telrivio.android.auth.di;

import io.reactivex.Single;

import telrivio.android.data.response.RegistrationConfig;

public interface InitStore {
  Single<RegistrationConfig> observeInit();

  void setRegistrationEnabled(boolean value);

  boolean isRegistrationEnabled();
}
