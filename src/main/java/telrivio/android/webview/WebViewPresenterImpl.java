/*
 * Forwards presenter calls to the model. Only clearUser adds logic: it reads the stored
 * credentials and saves a replacement built from them.
 */
package telrivio.android.webview;

import telrivio.android.data.LoginCredentials;

public final class WebViewPresenterImpl implements WebViewPresenter {

    private final WebViewModel model;

    public WebViewPresenterImpl(WebViewModel model) {
        this.model = model;
    }

    @Override
    public void clearUser() {
        LoginCredentials user = model.getUser();

        // When no user is stored, nothing is saved. Otherwise the stored user's username is kept,
        // with an empty string and false as the other arguments.
        if (user != null)
            model.saveUser(new LoginCredentials(user.getUsername(), "", false));
    }

    @Override
    public void reportBadge(String objectId, String category) {
        model.reportBadge(objectId, category);
    }

    @Override
    public void syncBadges() {
        model.syncBadges();
    }
}
