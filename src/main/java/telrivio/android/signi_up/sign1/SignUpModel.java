package telrivio.android.signi_up.sign1;

import d.b.i_2;

import java.util.Map;

import telrivio.android.data.response.Response;
import telrivio.android.data.response.ResponseGoogle;
import telrivio.android.data.response.SignUpInit;

public interface SignUpModel {

    i_2<Response> checkAvailability(String userName);

    /**
     * May return null before the sign-up settings are loaded; presenters check for this.
     */
    SignUpInit getUser();

    void setUser(SignUpInit user);

    i_2<Response> loadStatus();

    i_2<ResponseGoogle> fetchPlaceDetails(String placeID, String key);

    /**
     * The post map becomes the registration request body; the presenter keys it by form field
     * names.
     */
    i_2<Response> register(Map<String, String> post);

    Map<String, String> getRegistrationData();

    /**
     * Called only after a successful registration response.
     */
    void setRegistrationData(Map<String, String> data);

    i_2<Response> updateProfile(Map<String, String> post);

}
