/*
 * Drives the login screen: it reads and writes credentials through the model, calls the login API
 * directly, and tells the attached view what to show. Every view call is skipped while no view is
 * attached, so attachView must run before any updates can appear. Sign-up and recovery first check
 * connectivity, then fetch their init data through the model, store it, and open the next screen.
 * Results arrive on the Android main thread, through the model's scheduling or the observeOn in
 * login.
 */
package telrivio.android.login;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import telrivio.android.NetworkUtils;
import telrivio.android.data.LoginCredentials;
import telrivio.android.data.response.FormState;
import telrivio.android.data.response.Response;
import telrivio.android.data.response.SignUpInit;
import telrivio.android.network.TelrivioApiService;

public final class LoginPresenterImpl implements LoginPresenter {
    private final LoginModel model;
    private final TelrivioApiService apiService;
    /**
     * Null until attachView is called; every use reads it into a local and null-checks it first.
     */
    private LoginView view;

    public LoginPresenterImpl(LoginModel model, TelrivioApiService telrivioApiService) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(telrivioApiService, "telrivioApiService");
        this.model = model;
        this.apiService = telrivioApiService;
    }

    @Override
    public void checkRegistration() {
        if (this.model.isRegistrationEnabled()) {
            LoginView currentView = this.view;
            if (currentView != null) {
                currentView.showCreateAccountButton();
            }
        } else {
            LoginView currentView = this.view;
            if (currentView != null) {
                currentView.hideCreateAccountButton();
            }
        }
    }

    @Override
    public void startSignUp(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // When offline, no request is made and the progress indicator is never shown.
        if (!NetworkUtils.INSTANCE.isConnected(context)) {
            LoginView currentView = this.view;
            if (currentView != null) {
                currentView.showConnectionError();
            }

        } else {
            LoginView currentView = this.view;
            if (currentView != null) {
                currentView.showProgress();
            }

            // The returned subscription is not kept, so the request runs to completion even if the
            // screen goes away.
            this.model.observeSignUpInit().subscribe(new Consumer<SignUpInit>() {
                @Override
                public final void accept(SignUpInit it) {
                    LoginModel loginModel = LoginPresenterImpl.this.getModel();
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    // The init data is saved before the sign-up screen is opened.
                    loginModel.saveSignUpInit(it);
                    LoginView loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.hideProgress();
                    }

                    loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.openSignUp();
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    LoginView loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.hideProgress();
                        loginView.showConnectionError();
                    }

                }
            });
        }
    }


    @Override
    public void attachView(LoginView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    @Override
    public void login(final String username, String password, final boolean rememberMe) {
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(password, "password");
        LoginView currentView = this.view;
        if (currentView != null) {
            currentView.showProgress();
        }

        // This first token lookup only feeds the log line, which records whether a token exists
        // and never the token itself.
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        Intrinsics.checkNotNullExpressionValue(instanceId, "FirebaseInstanceId.getInstance()");
        String token = instanceId.getToken();
        Log.e("LOGIN", token == null ? "null" : "token present");
        // the password is kept only when the user asked to be remembered
        final String savedPassword = rememberMe ? password : "";

        TelrivioApiService service = this.apiService;
        String manufacturer = Build.MANUFACTURER;
        // For example, a manufacturer of "Acme" and a model of "X1" give "Acme X1".
        String deviceName = manufacturer + " " + Build.MODEL;
        FirebaseInstanceId tokenSource = FirebaseInstanceId.getInstance();
        Intrinsics.checkNotNullExpressionValue(tokenSource, "FirebaseInstanceId.getInstance()");
        String pushToken = tokenSource.getToken();
        // A missing push token is sent as an empty string rather than null.
        if (pushToken == null) {
            pushToken = "";
        }

        // mask 48: the two arguments before it keep their default values
        TelrivioApiService.ApiServiceDefaults.login(service, deviceName, pushToken, username, password, 0, null, 48, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Response>() {
            @Override
            public final void accept(Response it) {
                if (it.isSuccess()) {
                    // On success the stored credentials hold the saved password, which is empty
                    // when rememberMe is false; the full password is still sent in the request
                    // above.
                    LoginPresenterImpl.this.getModel().setUser(new LoginCredentials(username, savedPassword, rememberMe));
                    LoginView loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.logLoginSuccess();
                    }

                    loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.openWebView();
                    }

                } else {
                    LoginView loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.showLoginError();
                    }
                }

                // Runs after both branches, so progress is hidden whether the server accepted or
                // rejected the login.
                LoginView progressView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                if (progressView != null) {
                    progressView.hideProgress();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                // A transport or parsing failure is shown as a login error, the same as a rejected
                // login.
                LoginView loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                if (loginView != null) {
                    loginView.hideProgress();
                }

                loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                if (loginView != null) {
                    loginView.showLoginError();
                }

            }
        });
    }

    @Override
    public String getUsername() {
        String result;
        // The labeled block falls back to an empty string when no credentials are stored or they
        // hold no username.
        lookup: {
            LoginCredentials credentials = this.model.getUser();
            if (credentials != null) {
                String username = credentials.getUsername();
                if (username != null) {
                    result = username;
                    break lookup;
                }
            }
            result = "";
        }

        return result;
    }

    @Override
    public void startRecovery(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!NetworkUtils.INSTANCE.isConnected(context)) {
            LoginView currentView = this.view;
            if (currentView != null) {
                currentView.showConnectionError();
            }

        } else {
            LoginView currentView = this.view;
            if (currentView != null) {
                currentView.showProgress();
            }

            // Unlike sign-up, progress is hidden before the recovery data is saved and the
            // forgot-password screen opens.
            this.model.observeRecoveryInit().subscribe(new Consumer<FormState>() {
                @Override
                public final void accept(FormState it) {
                    LoginView loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.hideProgress();
                    }

                    LoginModel loginModel = LoginPresenterImpl.this.getModel();
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    loginModel.saveRecoveryInit(it);
                    loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.openForgotPassword();
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    LoginView loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.hideProgress();
                        loginView.showConnectionError();
                    }

                    // Only the recovery failure path also prints the stack trace.
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Used by the anonymous consumers to read the current view when a response arrives, not when
     * the request started.
     */
    public static final LoginView getView(LoginPresenterImpl presenter) {
        return presenter.view;
    }

    public final LoginModel getModel() {
        return this.model;
    }
}
