/*
 * Implements the login model on top of four stores: one for user credentials, one for the
 * registration flag, one for recovery data and one for sign-up data. Credentials are cached in
 * memory after the first read or write, so later reads skip the store. Recovery and sign-up
 * fetches run on the IO scheduler and deliver their results on the Android main thread, so callers
 * may update views directly in their consumers.
 */
package telrivio.android.login;

import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;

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
    /**
     * In-memory copy of the credentials; stays null until getUser or setUser fills it.
     */
    private LoginCredentials user;

    public LoginModelImpl(UserStore repository, InitStore signRepository, RecoveryStore recoveryRepository, SignUpStore signUpRepository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(signRepository, "signRepository");
        Intrinsics.checkNotNullParameter(recoveryRepository, "recoveryRepository");
        Intrinsics.checkNotNullParameter(signUpRepository, "signUpRepository");
        this.repository = repository;
        this.signRepository = signRepository;
        this.recoveryRepository = recoveryRepository;
        this.signUpRepository = signUpRepository;
    }

    @Override
    public LoginCredentials getUser() {
        // Lazy load from the store; if the store itself returns null, the cache stays null and the
        // store is asked again on each call.
        if (this.user == null) {
            this.user = repository.getUser();
        }

        return this.user;
    }

    @Override
    public void setUser(LoginCredentials user) {
        Intrinsics.checkNotNullParameter(user, "user");
        // The cache is updated before the store, so getUser returns the new value even without
        // reading it back from the store.
        this.user = user;
        repository.setUser(this.user);
    }

    @Override
    public void saveRecoveryInit(FormState initRecovery) {
        Intrinsics.checkNotNullParameter(initRecovery, "initRecovery");
        recoveryRepository.setRecovery(initRecovery);
    }

    @Override
    public void saveSignUpInit(SignUpInit signUpInit) {
        Intrinsics.checkNotNullParameter(signUpInit, "signUpInit");
        signUpRepository.saveSignUpInit(signUpInit);
    }

    @Override
    public Single<FormState> observeRecoveryInit() {
        // subscribeOn moves the fetch off the main thread; observeOn hands success and error
        // callbacks back to the main thread.
        Single<FormState> observable = recoveryRepository.fetchRecovery()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(observable, "recoveryRepository.initR…dSchedulers.mainThread())");
        return observable;
    }

    @Override
    public Single<SignUpInit> observeSignUpInit() {
        Single<SignUpInit> observable = signUpRepository.fetchSignUpInit()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(observable, "signUpRepository.getSign…dSchedulers.mainThread())");
        return observable;
    }


    @Override
    public boolean isRegistrationEnabled() {
        // Read from the store on every call rather than cached, so a change in the store shows up
        // on the next check.
        return this.signRepository.isRegistrationEnabled();
    }
}
