package telrivio.android.login;

import f.r.c.g_2;

import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpStore;
import telrivio.android.auth.di.UserStore;
import telrivio.android.network.TelrivioApiService;

public final class LoginModule {
    public final LoginModel provideModel(UserStore repository, InitStore initRepository, RecoveryStore recoveryRepository, SignUpStore signUpRepository) {
        g_2.b(repository, "repository");
        g_2.b(initRepository, "initRepository");
        g_2.b(recoveryRepository, "recoveryRepository");
        g_2.b(signUpRepository, "signUpRepository");
        return new LoginModelImpl(repository, initRepository, recoveryRepository, signUpRepository);
    }

    public final LoginPresenter providePresenter(LoginModel model, TelrivioApiService telrivioApiService) {
        g_2.b(model, "model");
        g_2.b(telrivioApiService, "telrivioApiService");
        return new LoginPresenterImpl(model, telrivioApiService);
    }
}
