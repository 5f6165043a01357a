package telrivio.android.webview;

/**
 * Screen-facing operations; implementations forward to a WebViewModel.
 */
public interface WebViewPresenter {

    /*
     * Replaces the stored user with one that keeps only the username
     */
    void clearUser();

    /*
     * Marks notification read
     */
    void reportBadge(String objectId, String category);

    /*
     * Syncs badge count
     */
    void syncBadges();
}
