package telrivio.android.signup;

import d.b.i_2;
import f.r.c.g_2;

import java.util.Map;

import telrivio.android.auth.di.SignUpApi;
import telrivio.android.auth.di.SignUpStore;
import telrivio.android.data.response.Response;
import telrivio.android.data.response.ResponseGoogle;
import telrivio.android.data.response.SignUpInit;
import telrivio.android.signi_up.sign1.SignUpModel;

public final class SignUpModelImpl implements SignUpModel {
    private final SignUpStore repository;
    private final SignUpApi validationRepository;

    public SignUpModelImpl(SignUpStore repository, SignUpApi validationRepository) {
        g_2.b(repository, "repository");
        g_2.b(validationRepository, "validationRepository");
        this.repository = repository;
        this.validationRepository = validationRepository;
    }

    @Override
    public SignUpInit getUser() {
        return this.repository.getSavedSignUpInit();
    }

    @Override
    public i_2<Response> checkAvailability(String pin) {
        g_2.b(pin, "pin");
        SignUpInit user = this.getUser();
        if (user == null) {
            user = new SignUpInit();
        }

        i_2<Response> observable = this.validationRepository.validateMobile(pin, user.getUid(), user.getFormToken())
                .b(d.b.r.a_2.b())
                .a(d.b.l.c.a_2.a());
        g_2.a(observable, "validationRepository.val…dSchedulers.mainThread())");
        return observable;
    }

    @Override
    public i_2<ResponseGoogle> fetchPlaceDetails(String placeID, String key) {
        g_2.b(placeID, "placeID");
        g_2.b(key, "key");
        i_2<ResponseGoogle> observable = this.repository.fetchPlace(placeID, key)
                .b(d.b.r.a_2.b())
                .a(d.b.l.c.a_2.a());
        g_2.a(observable, "repository.getGooglePlac…dSchedulers.mainThread())");
        return observable;
    }

    @Override
    public i_2<Response> loadStatus() {
        SignUpInit user = this.getUser();
        if (user == null) {
            user = new SignUpInit();
        }

        i_2<Response> observable = this.validationRepository.resendCheckMobile(user.getUid(), user.getFormToken())
                .b(d.b.r.a_2.b())
                .a(d.b.l.c.a_2.a());
        g_2.a(observable, "validationRepository.ask…dSchedulers.mainThread())");
        return observable;
    }

    @Override
    public Map<String, String> getRegistrationData() {
        return this.repository.getCache();
    }

    @Override
    public void setRegistrationData(Map<String, String> map) {
        g_2.b(map, "map");
        this.repository.setCache(map);
    }

    @Override
    public void setUser(SignUpInit signInit) {
        g_2.b(signInit, "signInit");
        this.repository.saveSignUpInit(signInit);
    }

    @Override
    public i_2<Response> updateProfile(Map<String, String> map) {
        g_2.b(map, "map");
        map.put("task", "signup.registrazione");
        i_2<Response> observable = this.repository.requestSignUp(map)
                .b(d.b.r.a_2.b())
                .a(d.b.l.c.a_2.a());
        g_2.a(observable, "repository.sign(map).sub…dSchedulers.mainThread())");
        return observable;

    }

    @Override
    public i_2<Response> register(Map<String, String> map) {
        g_2.b(map, "map");
        map.put("task", "signup.validazioneStep1");
        map.put("option", "com_wsinit");
        map.put("format", "raw");
        i_2<Response> observable = this.repository.requestSignUp(map)
                .b(d.b.r.a_2.b())
                .a(d.b.l.c.a_2.a());
        g_2.a(observable, "repository.sign(map).sub…dSchedulers.mainThread())");
        return observable;
    }

}
