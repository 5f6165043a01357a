package telrivio.android.init;

import d.b.i_2;

import telrivio.android.data.LoginCredentials;
import telrivio.android.data.response.RegistrationConfig;

/**
 * Data access for the splash screen: stored credentials and the app init configuration.
 */
public interface SplashModel {

    LoginCredentials getUser();
    void setLoggedIn(boolean loggedin);
    i_2<RegistrationConfig> observeAppInit();
}
