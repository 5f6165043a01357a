/*
 * Persists the login credentials as Gson JSON under the "user" preference key and reads them back.
 * getUser returns null when nothing has been stored.
 */
package telrivio.android.auth.data;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import telrivio.android.data.LoginCredentials;
import telrivio.android.auth.di.UserStore;

public final class UserStoreImpl implements UserStore {
  private final SharedPreferences preferences;

  private final Gson gson;

  @Override
  public LoginCredentials getUser() {
    String string = preferences.getString("user", null);
    if (string != null) {
      return gson.fromJson(string, LoginCredentials.class);
    }
    return null;
  }

  @Override
  public void setUser(LoginCredentials user) {

    // Storing null works as a clear. Gson turns null into the text "null", and getUser then parses
    // that back to null.
    preferences.edit().putString("user", gson.toJson(user)).apply();
  }

  public UserStoreImpl(SharedPreferences sharedPreferences, Gson gson) {
    super();

    this.preferences = sharedPreferences;
    this.gson = gson;
  }
}
