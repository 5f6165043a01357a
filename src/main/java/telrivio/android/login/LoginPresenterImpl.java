package telrivio.android.login;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import d.b.o.d_2;
import f.n;
import f.r.c.g_2;
import f.r.c.l;

import telrivio.android.NetworkUtils;
import telrivio.android.data.LoginCredentials;
import telrivio.android.data.response.FormState;
import telrivio.android.data.response.Response;
import telrivio.android.data.response.SignUpInit;
import telrivio.android.network.TelrivioApiService;

public final class LoginPresenterImpl implements LoginPresenter {
    private final LoginModel model;
    private final TelrivioApiService apiService;
    private LoginView view;

    public LoginPresenterImpl(LoginModel model, TelrivioApiService telrivioApiService) {
        g_2.b(model, "model");
        g_2.b(telrivioApiService, "telrivioApiService");
        this.model = model;
        this.apiService = telrivioApiService;
    }

    @Override
    public void checkSession() {
        if (this.model.isLoggedIn()) {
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
        g_2.b(context, "context");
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

            this.model.observeSignUpInit().a(new d_2<SignUpInit>() {
                @Override
                public final void a(SignUpInit it) {
                    LoginModel loginModel = LoginPresenterImpl.this.getModel();
                    g_2.a(it, "it");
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
            }, new d_2<Throwable>() {
                @Override
                public final void a(Throwable throwable) {
                    LoginView loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.hideProgress();
                    }

                }
            });
        }
    }


    @Override
    public void attachView(LoginView view) {
        g_2.b(view, "view");
        this.view = view;
    }

    @Override
    public void login(final String username, String password, final boolean rememberMe) {
        g_2.b(username, "username");
        g_2.b(password, "password");
        LoginView currentView = this.view;
        if (currentView != null) {
            currentView.showProgress();
        }

        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        g_2.a(instanceId, "FirebaseInstanceId.getInstance()");
        String token = instanceId.g();
        Log.e("LOGIN", token == null ? "null" : "token present");
        // the password is kept only when the user asked to be remembered
        final l passwordRef = new l();
        passwordRef.e = password;
        if (!rememberMe) {
            passwordRef.e = "";
        }

        TelrivioApiService service = this.apiService;
        String manufacturer = Build.MANUFACTURER;
        String deviceName = manufacturer + " " + Build.MODEL;
        FirebaseInstanceId tokenSource = FirebaseInstanceId.getInstance();
        g_2.a(tokenSource, "FirebaseInstanceId.getInstance()");
        String pushToken = tokenSource.g();
        if (pushToken == null) {
            pushToken = "";
        }

        // mask 48: the two arguments before it keep their default values
        TelrivioApiService.ApiServiceDefaults.login(service, deviceName, pushToken, username, password, 0, null, 48, null)
                .b(d.b.r.a_2.b()).a(d.b.l.c.a_2.a()).a(new d_2<Response>() {
            @Override
            public final void a(Response it) {
                if (it.isSuccess()) {
                    LoginPresenterImpl.this.getModel().setUser(new LoginCredentials(username, (String)passwordRef.e, rememberMe));
                    LoginView loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.logLoginSuccess();
                    }

                    loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.openWebView();
                        n unit = n.a;
                    }

                } else {
                    LoginView loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.showLoginError();
                        n unit = n.a;
                    }
                }

                LoginView progressView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                if (progressView != null) {
                    progressView.hideProgress();
                }

            }
        }, new d_2<Throwable>() {
            @Override
            public final void a(Throwable throwable) {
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
        g_2.b(context, "context");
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

            this.model.observeRecoveryInit().a(new d_2<FormState>() {
                @Override
                public final void a(FormState it) {
                    LoginView loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.hideProgress();
                    }

                    LoginModel loginModel = LoginPresenterImpl.this.getModel();
                    g_2.a(it, "it");
                    loginModel.saveRecoveryInit(it);
                    loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.openForgotPassword();
                    }

                }
            }, new d_2<Throwable>() {
                @Override
                public final void a(Throwable throwable) {
                    LoginView loginView = LoginPresenterImpl.getView(LoginPresenterImpl.this);
                    if (loginView != null) {
                        loginView.hideProgress();
                    }

                    throwable.printStackTrace();
                }
            });
        }
    }

    public static final LoginView getView(LoginPresenterImpl presenter) {
        return presenter.view;
    }

    public final LoginModel getModel() {
        return this.model;
    }
}
