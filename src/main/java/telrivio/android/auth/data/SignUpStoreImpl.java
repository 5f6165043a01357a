/*
 * Passes sign-up and place-detail lookups to the API service and keeps a string map cache in
 * memory. It also persists the last SignUpInit as Gson JSON under the "sign1" preference.
 * saveSignUpInit writes that JSON and getSignUpInit parses it back. The cache field is only
 * swapped whole through setCache.
 */
package telrivio.android.auth.data;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.reactivex.Single;

import java.util.Map;

import kotlin.collections.MapsKt;

import telrivio.android.auth.di.SignUpStore;
import telrivio.android.data.response.Response;
import telrivio.android.data.response.ResponseGoogle;
import telrivio.android.data.response.SignUpInit;
import telrivio.android.network.TelrivioApiService;

public final class SignUpStoreImpl implements SignUpStore {
  private final TelrivioApiService api;

  private final SharedPreferences preferences;

  private final Gson gson;

  private Map<String, String> cache;

  @Override
  public Single<ResponseGoogle> fetchPlace(String placeID, String key) {

    return api.getPlaceDetails(placeID, key);
  }

  @Override
  public Map<String, String> getCache() {
    return cache;
  }

  @Override
  public void setCache(Map<String, String> map) {
    this.cache = map;
  }

  @Override
  public void saveSignUpInit(SignUpInit signUpInit) {

    // Overwrites any earlier saved SignUpInit. Only the most recent one is kept.
    preferences.edit().putString("sign1", gson.toJson(signUpInit)).apply();
  }

  @Override
  public Single<SignUpInit> fetchSignUpInit() {

    return api.getSignupInfo();
  }

  @Override
  public Single<Response> requestSignUp(Map<String, String> map) {
    return api.submitForm(map);
  }

  @Override
  public SignUpInit getSignUpInit() {
    // A missing "sign1" key gives null, which is passed straight back to the caller.
    String string = preferences.getString("sign1", null);
    if (string != null) {

      // Malformed stored text makes Gson throw rather than return null.
      SignUpInit signUpInit = gson.fromJson(string, SignUpInit.class);

      return signUpInit;
    }
    return null;
  }

  public SignUpStoreImpl(
      TelrivioApiService telrivioApiService, SharedPreferences sharedPreferences, Gson gson) {
    super();

    this.api = telrivioApiService;
    this.preferences = sharedPreferences;
    this.gson = gson;

    // Kotlin's emptyMap is read-only. Callers get a non-null map before any setCache, but a put on
    // it fails, so new contents go through setCache.
    cache = MapsKt.emptyMap();
  }
}
