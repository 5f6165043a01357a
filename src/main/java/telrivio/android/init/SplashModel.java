/*
 * The data the splash presenter needs: the stored login credentials, the registration flag and the
 * app init request.
 */
package telrivio.android.init;

import io.reactivex.Single;

import telrivio.android.data.LoginCredentials;
import telrivio.android.data.response.RegistrationConfig;

public interface SplashModel {

    LoginCredentials getUser();
    void setRegistrationEnabled(boolean enabled);
    Single<RegistrationConfig> observeAppInit();
}
