/*
 * Builds the login model and presenter from their dependencies. The model is made from the four
 * stores, and the presenter from that model plus the API service. Each method checks its arguments
 * for null before it constructs anything.
 */
package telrivio.android.login;

import kotlin.jvm.internal.Intrinsics;

import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpStore;
import telrivio.android.auth.di.UserStore;
import telrivio.android.network.TelrivioApiService;

public final class LoginModule {
    /**
     * Combines the user, init, recovery and sign-up stores into one LoginModelImpl.
     */
    public final LoginModel provideModel(UserStore repository, InitStore initRepository, RecoveryStore recoveryRepository, SignUpStore signUpRepository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(initRepository, "initRepository");
        Intrinsics.checkNotNullParameter(recoveryRepository, "recoveryRepository");
        Intrinsics.checkNotNullParameter(signUpRepository, "signUpRepository");
        return new LoginModelImpl(repository, initRepository, recoveryRepository, signUpRepository);
    }

    /**
     * The presenter gets the API service directly because login calls the API itself rather than
     * going through the model.
     */
    public final LoginPresenter providePresenter(LoginModel model, TelrivioApiService telrivioApiService) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(telrivioApiService, "telrivioApiService");
        return new LoginPresenterImpl(model, telrivioApiService);
    }
}
