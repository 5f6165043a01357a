/*
 * Implements SplashModel by delegating each call. Credentials come from the UserStore, while the
 * registration flag and the init request go to the InitStore.
 */
package telrivio.android.init;

import io.reactivex.Single;

import telrivio.android.data.LoginCredentials;
import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.UserStore;
import telrivio.android.data.response.RegistrationConfig;

public final class SplashModelImpl implements SplashModel {

    /**
     * Both stores are set once by the constructor and never replaced.
     */
    private final InitStore repository;
    private final UserStore userRepository;

    public SplashModelImpl(InitStore repository, UserStore userRepository) {
        this.repository = repository;
        this.userRepository = userRepository;
    }

    @Override
    public LoginCredentials getUser() {
        return userRepository.getUser();
    }

    @Override
    public void setRegistrationEnabled(boolean enabled) {
        // Callers pass the registration-enabled value from the init config.
        repository.setRegistrationEnabled(enabled);
    }

    @Override
    public Single<RegistrationConfig> observeAppInit() {
        // Returns the InitStore's Single unchanged, so the caller chooses the threads it
        // subscribes and observes on.
        return repository.observeInit();
    }
}
