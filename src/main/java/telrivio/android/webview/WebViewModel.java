package telrivio.android.webview;

import telrivio.android.data.LoginCredentials;

/**
 * Data side of the web view screen, wrapping the user store and badge updates.
 */
public interface WebViewModel {

    /*
     * Gets user's credentials
     */
    LoginCredentials getUser();

    /*
     * Marks notification read
     */
    void reportBadge(String objectId, String category);

    /*
     * Saves user's credentials
     */
    void saveUser(LoginCredentials user);

    /*
     * Syncs badge count
     */
    void syncBadges();
}
