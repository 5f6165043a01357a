package telrivio.android.login;

import d.b.i_2;
import f.r.c.g_2;

import telrivio.android.data.LoginCredentials;
import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.auth.di.SignUpStore;
import telrivio.android.auth.di.UserStore;
import telrivio.android.data.response.FormState;
import telrivio.android.data.response.SignUpInit;

public final class LoginModelImpl implements LoginModel {
    private final UserStore repository;
    private final InitStore signRepository;
    private final RecoveryStore recoveryRepository;
    private final SignUpStore signUpRepository;
    private LoginCredentials user;

    public LoginModelImpl(UserStore repository, InitStore signRepository, RecoveryStore recoveryRepository, SignUpStore signUpRepository) {
        g_2.b(repository, "repository");
        g_2.b(signRepository, "signRepository");
        g_2.b(recoveryRepository, "recoveryRepository");
        g_2.b(signUpRepository, "signUpRepository");
        this.repository = repository;
        this.signRepository = signRepository;
        this.recoveryRepository = recoveryRepository;
        this.signUpRepository = signUpRepository;
    }

    @Override
    public LoginCredentials getUser() {
        if (this.user == null) {
            this.user = repository.getUser();
        }

        return this.user;
    }

    @Override
    public void setUser(LoginCredentials user) {
        g_2.b(user, "user");
        this.user = user;
        repository.setUser(this.user);
    }

    @Override
    public void saveRecoveryInit(FormState initRecovery) {
        g_2.b(initRecovery, "initRecovery");
        recoveryRepository.setRecovery(initRecovery);
    }

    @Override
    public void saveSignUpInit(SignUpInit signUpInit) {
        g_2.b(signUpInit, "signUpInit");
        signUpRepository.saveSignUpInit(signUpInit);
    }

    @Override
    public i_2<FormState> observeRecoveryInit() {
        i_2<FormState> observable = recoveryRepository.fetchRecovery()
                .b(d.b.r.a_2.b())
                .a(d.b.l.c.a_2.a());
        g_2.a(observable, "recoveryRepository.initR…dSchedulers.mainThread())");
        return observable;
    }

    @Override
    public i_2<SignUpInit> observeSignUpInit() {
        i_2<SignUpInit> observable = signUpRepository.getSignUpInit()
                .b(d.b.r.a_2.b())
                .a(d.b.l.c.a_2.a());
        g_2.a(observable, "signUpRepository.getSign…dSchedulers.mainThread())");
        return observable;
    }


    @Override
    public boolean isLoggedIn() {
        return this.signRepository.isInitialized();
    }
}
