/*
 * Backs the sign-up flow with a local store and a validation API. It reads and writes the sign-up
 * init record and a string map of registration data. It validates the mobile number or resends
 * that check using the record's uid and form token, looks up place details, and submits
 * registration maps. Each network call runs on the IO scheduler and delivers its result on the
 * Android main thread. Register and step-one validation add fixed entries to the caller's map
 * before sending it.
 */
package telrivio.android.signup;

import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import telrivio.android.auth.di.SignUpApi;
import telrivio.android.auth.di.SignUpStore;
import telrivio.android.data.response.Response;
import telrivio.android.data.response.ResponseGoogle;
import telrivio.android.data.response.SignUpInit;
import telrivio.android.signi_up.sign1.SignUpModel;

public final class SignUpModelImpl implements SignUpModel {
    /**
     * Holds the sign-up init record and the registration cache, and sends registration and place
     * requests.
     */
    private final SignUpStore repository;
    /**
     * Handles only the mobile check and its resend.
     */
    private final SignUpApi validationRepository;

    public SignUpModelImpl(SignUpStore repository, SignUpApi validationRepository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(validationRepository, "validationRepository");
        this.repository = repository;
        this.validationRepository = validationRepository;
    }

    @Override
    public SignUpInit getUser() {
        return this.repository.getSignUpInit();
    }

    @Override
    public Single<Response> validateMobile(String pin) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        SignUpInit user = this.getUser();
        // With no saved record, a fresh SignUpInit is used, so the request still goes out with
        // whatever uid and form token it holds by default.
        if (user == null) {
            user = new SignUpInit();
        }

        Single<Response> observable = this.validationRepository.validateMobile(pin, user.getUid(), user.getFormToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(observable, "validationRepository.val…dSchedulers.mainThread())");
        return observable;
    }

    @Override
    public Single<ResponseGoogle> fetchPlaceDetails(String placeID, String key) {
        Intrinsics.checkNotNullParameter(placeID, "placeID");
        Intrinsics.checkNotNullParameter(key, "key");
        Single<ResponseGoogle> observable = this.repository.fetchPlace(placeID, key)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(observable, "repository.getGooglePlac…dSchedulers.mainThread())");
        return observable;
    }

    @Override
    public Single<Response> resendCheckMobile() {
        SignUpInit user = this.getUser();
        // Same null fallback as validateMobile, so a resend never fails on a missing record.
        if (user == null) {
            user = new SignUpInit();
        }

        Single<Response> observable = this.validationRepository.resendCheckMobile(user.getUid(), user.getFormToken())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(observable, "validationRepository.ask…dSchedulers.mainThread())");
        return observable;
    }

    @Override
    public Map<String, String> getRegistrationData() {
        // Returns the cached registration map as the store keeps it.
        return this.repository.getCache();
    }

    @Override
    public void setRegistrationData(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        this.repository.setCache(map);
    }

    @Override
    public void setUser(SignUpInit signInit) {
        Intrinsics.checkNotNullParameter(signInit, "signInit");
        // Saves the record through the store; the next getUser, validateMobile or
        // resendCheckMobile call reads it back from there.
        this.repository.saveSignUpInit(signInit);
    }

    @Override
    public Single<Response> register(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        // The caller's map is changed in place: the task entry is added or overwritten before the
        // map is sent.
        map.put("task", "signup.registrazione");
        Single<Response> observable = this.repository.requestSignUp(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(observable, "repository.sign(map).sub…dSchedulers.mainThread())");
        return observable;

    }

    @Override
    public Single<Response> validateStep1(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        // Step one sets three entries, task, option and format, replacing any values the caller
        // put under those keys, then sends the same map.
        map.put("task", "signup.validazioneStep1");
        map.put("option", "com_wsinit");
        map.put("format", "raw");
        Single<Response> observable = this.repository.requestSignUp(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkNotNullExpressionValue(observable, "repository.sign(map).sub…dSchedulers.mainThread())");
        return observable;
    }

}
