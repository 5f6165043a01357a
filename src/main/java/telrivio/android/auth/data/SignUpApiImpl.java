/*
 * Builds the form posts for mobile-number checks and password-reset steps and sends each through
 * submitForm. Every method fills a LinkedHashMap, which keeps insertion order, with the same three
 * routing fields: task, option "com_wsinit" and format "raw". It then adds the form token as a key
 * with value "1", then that call's own fields.
 */
package telrivio.android.auth.data;

import io.reactivex.Single;

import java.util.LinkedHashMap;
import java.util.Map;

import telrivio.android.auth.di.SignUpApi;
import telrivio.android.data.response.Response;
import telrivio.android.network.TelrivioApiService;

public final class SignUpApiImpl implements SignUpApi {
  private final TelrivioApiService api;

  @Override
  public Single<Response> resendCheckMobile(String uid, String formToken) {

    Map<String, String> map = new LinkedHashMap<>();
    map.put("task", "signup.resendCheckMobile");
    map.put("option", "com_wsinit");
    map.put("format", "raw");
    // the form token itself is the key, sent with the value 1
    map.put(formToken, 1 + "");
    map.put("uid", uid);

    return api.submitForm(map);
  }

  @Override
  public Single<Response> validateMobile(String pin, String uid, String formToken) {
    // The same routing fields as resendCheckMobile, but the pin and user id travel under the short
    // keys "t" and "u", not "pin" and "uid".
    Map<String, String> map = new LinkedHashMap<>();
    map.put("task", "signup.validateMobile");
    map.put("option", "com_wsinit");
    map.put("format", "raw");
    map.put(formToken, 1 + "");
    // Upper-cases the pin, so "ab12" is sent as "AB12". A null pin throws NullPointerException
    // here, before any request is built.
    map.put("t", pin.toUpperCase());
    map.put("u", uid);

    return api.submitForm(map);
  }

  @Override
  public Single<Response> confirmPasswordReset(
      String password, String password2, String uid, String formToken) {
    Map<String, String> map = new LinkedHashMap<>();
    map.put("task", "passwordreset.confermaRipristinoPassword");
    map.put("option", "com_wsinit");
    map.put("format", "raw");
    map.put(formToken, 1 + "");
    map.put("password", password);
    map.put("password2", password2);

    return api.submitForm(map);
  }

  @Override
  public Single<Response> checkRecoveryPin(String pin, String uid, String formToken) {

    Map<String, String> map = new LinkedHashMap<>();
    map.put("task", "passwordreset.checkRecoveryPin");
    map.put("option", "com_wsinit");
    map.put("format", "raw");
    map.put(formToken, 1 + "");
    // Upper-cased like validateMobile's pin, but sent under "pin" with the user id under "uid".
    map.put("pin", pin.toUpperCase());
    map.put("uid", uid);

    return api.submitForm(map);
  }

  public SignUpApiImpl(TelrivioApiService telrivioApiService) {
    super();
    this.api = telrivioApiService;
  }
}
