package telrivio.android.auth.di;

import d.b.i_2;

import telrivio.android.data.response.RegistrationConfig;

public interface InitStore {
  i_2<RegistrationConfig> observeInit();

  void setInitialized(boolean value);

  /**
   * Reports true when no value has been stored yet.
   */
  boolean isInitialized();
}
