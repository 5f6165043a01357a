/*
 * Provider methods that each build one auth store or API implementation from the service,
 * preferences and Gson they are given. Every call returns a new instance, and nothing here caches
 * it.
 */
package telrivio.android.auth.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import telrivio.android.auth.data.InitStoreImpl;
import telrivio.android.auth.data.RecoveryStoreImpl;
import telrivio.android.auth.data.SignUpApiImpl;
import telrivio.android.auth.data.SignUpStoreImpl;
import telrivio.android.auth.data.UserStoreImpl;
import telrivio.android.network.TelrivioApiService;

public final class AuthModule {
  public final InitStore provideInitStore(
      TelrivioApiService telrivioApiService, SharedPreferences sharedPreferences) {
      return new InitStoreImpl(telrivioApiService, sharedPreferences);
  }

  public final SignUpStore provideSignUpStore(
      TelrivioApiService telrivioApiService, SharedPreferences sharedPreferences, Gson gson) {
      return new SignUpStoreImpl(telrivioApiService, sharedPreferences, gson);
  }

  public final UserStore provideUserStore(SharedPreferences sharedPreferences, Gson gson) {
      return new UserStoreImpl(sharedPreferences, gson);
  }

  public final SignUpApi provideSignUpApi(TelrivioApiService telrivioApiService) {
      return new SignUpApiImpl(telrivioApiService);
  }

  /**
   * Each RecoveryStoreImpl holds its own in-memory FormState, so two stores from separate calls do
   * not share it.
   */
  public final RecoveryStore provideRecoveryStore(TelrivioApiService telrivioApiService) {
      return new RecoveryStoreImpl(telrivioApiService);
  }
}
