/*
 * Builds the splash model and presenter. The model wraps the init and user stores, and the
 * presenter pairs that model with the API service.
 */
package telrivio.android.init;

import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.UserStore;
import telrivio.android.network.TelrivioApiService;

public final class SplashModule {

    public SplashModel provideModel(InitStore repository, UserStore userRepository) {
        return new SplashModelImpl(repository, userRepository);
    }

    public SplashPresenter providePresenter(SplashModel model, TelrivioApiService telrivioApiService) {
        return new SplashPresenterImpl(model, telrivioApiService);
    }
}
