/*
 * Retrofit interface for the backend and one Google Maps call. Relative paths resolve against the
 * base URL set in RetrofitProvider, and the POSTs send form-encoded bodies. Every method returns a
 * Single, which the RxJava2 adapter executes when subscribed. ApiServiceDefaults supplies default
 * arguments: a bit mask selects which parameters take a fixed value, and a non-null final argument
 * throws.
 */
package telrivio.android.network;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import telrivio.android.data.response.FormState;
import telrivio.android.data.response.RegistrationConfig;
import telrivio.android.data.response.Response;
import telrivio.android.data.response.ResponseGoogle;
import telrivio.android.data.response.SignUpInit;

public interface TelrivioApiService {

    /**
     * Every query parameter is fixed in the path, so the request takes no arguments.
     */
    @GET("index.php?task=start.appInit&option=com_wsinit&format=raw&view=app")
    Single<RegistrationConfig> getAppInit();

    @GET("index.php?task=signup.appInitRegistrazione&option=com_wsinit&format=raw")
    Single<SignUpInit> getSignupInfo();

    @GET("index.php?task=passwordreset.appInitRecuperaPassword&option=com_wsinit&format=raw&view=app")
    Single<FormState> getPasswordResetInfo();

    /**
     * The absolute URL makes Retrofit ignore the base URL, and placeid and key go out as query
     * parameters.
     */
    @GET("https://maps.googleapis.com/maps/api/place/details/json")
    Single<ResponseGoogle> getPlaceDetails(@Query("placeid") String placeId, @Query("key") String key);


    /**
     * With the defaults, this posts task=app.getAppToken, option=com_telrivio, format=raw.
     */
    @POST("index.php")
    @FormUrlEncoded
    Single<Response> getFormToken(
            @Field("task") String task,
            @Field("option") String option,
            @Field("format") String format
    );

    /**
     * The task, option and format stay in the query string, while the device and credential fields
     * go in the form body.
     */
    @POST("index.php?task=user.login&option=com_users&format=raw")
    @FormUrlEncoded
    Single<Response> login(
            @Field("modelName") String modelName,
            @Field("deviceToken") String token,
            @Field("username") String username,
            @Field("password") String password,
            @Field("isNotificheAttive") int isNotificheAttive,
            @Field("platform") String platform
    );

    /**
     * Same shape as getFormToken. Its defaults come from ApiServiceDefaults.getBadge.
     */
    @POST("index.php")
    @FormUrlEncoded
    Single<Response> getBadge(
            @Field("task") String task,
            @Field("option") String option,
            @Field("format") String format
    );

    /**
     * Each map entry becomes one form field, and Retrofit rejects null keys or values in the map.
     */
    @FormUrlEncoded
    @POST("index.php")
    Single<Response> submitForm(@FieldMap Map<String, String> fields);

    /**
     * Each helper takes the service, the regular arguments, an int mask whose set bits replace
     * chosen arguments with fixed values, and an Object that must be null.
     */
    public final class ApiServiceDefaults {

        /**
         * Bit 0x10 sends isNotificheAttive 1 and bit 0x20 sends platform "Android". No bit covers
         * modelName, token, username or password, so they always go out as given.
         */
        public static Single<Response> login(TelrivioApiService apiService, String modelName, String token, String username,
                                String password, int isNotificheAttive, String platform, int mask, Object obj) {
            // A non-null final argument is refused with UnsupportedOperationException before any
            // request is built.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: login");
            } else {
                return apiService.login(modelName, token, username, password,
                        (mask & 0x10) != 0 ? 1 : isNotificheAttive,
                        (mask & 0x20) != 0 ? "Android" : platform);
            }
        }

        public static Single<Response> getFormToken(TelrivioApiService apiService, String task, String option, String format, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFormToken");
            } else {
                // Bits 1, 2 and 4 default task, option and format. For example, mask 7 sends
                // app.getAppToken, com_telrivio and raw.
                return apiService.getFormToken((mask & 1) != 0 ? "app.getAppToken" : task, (mask & 2) != 0 ? "com_telrivio" : option, (mask & 4) != 0 ? "raw" : format);
            }
        }

        public static Single<Response> getBadge(TelrivioApiService apiService, String task, String option, String format, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBadge");
            } else {
                // Bits 1, 2 and 4 default task, option and format. For example, mask 2 keeps the
                // given task and format and sends option com_telrivio.
                return apiService.getBadge((mask & 1) != 0 ? "app.getBadge" : task, (mask & 2) != 0 ? "com_telrivio" : option, (mask & 4) != 0 ? "raw" : format);
            }
        }

    }
}
