/*
 * Builds the concrete model and presenter. The presenter is constructed around a model, so
 * createModel's result is what createPresenter expects.
 */
package telrivio.android.webview;

import telrivio.android.BadgeUtil;
import telrivio.android.auth.di.UserStore;

public final class WebViewModule {

    public final WebViewModel createModel(UserStore repository,
                                          BadgeUtil badgeUtil) {
        return new WebViewModelImpl(repository, badgeUtil);
    }

    public final WebViewPresenter createPresenter(WebViewModel model) {
        return new WebViewPresenterImpl(model);
    }
}
