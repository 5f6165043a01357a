/*
 * Reads and writes the stored login credentials.
 */
package telrivio.android.auth.di;

import telrivio.android.data.LoginCredentials;

public interface UserStore {
  LoginCredentials getUser();

  void setUser(LoginCredentials user);
}
