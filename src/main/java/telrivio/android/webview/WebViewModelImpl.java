/*
 * Implements the model by handing credential reads and writes to the user store and badge work to
 * the badge utility. It keeps no state beyond these two collaborators, which are fixed at
 * construction.
 */
package telrivio.android.webview;

import telrivio.android.BadgeUtil;
import telrivio.android.data.LoginCredentials;
import telrivio.android.auth.di.UserStore;

public final class WebViewModelImpl implements WebViewModel {

    private final BadgeUtil badgeUtil;

    private final UserStore repository;

    public WebViewModelImpl(UserStore repository, BadgeUtil badgeUtil) {
        this.repository = repository;
        this.badgeUtil = badgeUtil;
    }

    @Override
    public LoginCredentials getUser() {
        return repository.getUser();
    }

    @Override
    public void reportBadge(String objectId, String category) {
        badgeUtil.markNotificationRead(objectId, category);
    }

    @Override
    public void saveUser(LoginCredentials user) {
        repository.setUser(user);
    }

    @Override
    public void syncBadges() {
        // Badges are fetched only when a stored user exists and has remember-me set. When no user
        // is stored or remember-me is off, the call does nothing.
        LoginCredentials user = repository.getUser();

        if (user != null && user.isRememberMe())
            badgeUtil.fetchAndUpdateBadge();
    }
}
