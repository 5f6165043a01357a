/*
 * Immutable holder for a username, a password and a remember-me flag, all fixed by the constructor
 * and read back through getters; null strings are stored as given.
 */
package telrivio.android.data;

public final class LoginCredentials {
    private final String password;

    private final boolean rememberMe;

    private final String username;

    public LoginCredentials(String username, String password, boolean rememberMe) {
        this.username = username;
        this.password = password;
        this.rememberMe = rememberMe;
    }

    public final String getPassword() {
        return this.password;
    }

    public final boolean isRememberMe() {
        return this.rememberMe;
    }

    public final String getUsername() {
        return this.username;
    }
}
