package telrivio.android.signi_up.sign1;

import io.reactivex.Single;

import java.util.Map;

import telrivio.android.data.response.Response;
import telrivio.android.data.response.ResponseGoogle;
import telrivio.android.data.response.SignUpInit;

public interface SignUpModel {

    Single<Response> validateMobile(String pin);

    /**
     * May return null before the sign-up settings are loaded; presenters check for this.
     */
    SignUpInit getUser();

    void setUser(SignUpInit user);

    Single<Response> resendCheckMobile();

    Single<ResponseGoogle> fetchPlaceDetails(String placeID, String key);

    /**
     * The post map becomes the step 1 request body; the presenter keys it by form field
     * names.
     */
    Single<Response> validateStep1(Map<String, String> post);

    Map<String, String> getRegistrationData();

    /**
     * Called only after a successful step 1 response.
     */
    void setRegistrationData(Map<String, String> data);

    Single<Response> register(Map<String, String> post);

}
