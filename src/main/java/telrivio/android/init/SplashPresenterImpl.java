/*
 * Decides at startup whether the stored user can be logged in again. checkLogin reads the
 * credentials from the model. If a non-blank password is stored, it sends a login request with the
 * device name and push token. Otherwise it fetches the app init config and saves its registration
 * flag. Both requests run on the io scheduler, and each outcome reaches the attached view as one
 * onLoginChecked call. attachView should come before checkLogin, since results that arrive while
 * view is null are dropped, and detachView disposes the pending request.
 */
package telrivio.android.init;

import android.os.Build;

import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import telrivio.android.NetworkUtils;
import telrivio.android.data.LoginCredentials;
import telrivio.android.data.response.RegistrationConfig;
import telrivio.android.data.response.Response;
import telrivio.android.network.TelrivioApiService;

public final class SplashPresenterImpl implements SplashPresenter {

    private final SplashModel model;
    private final TelrivioApiService telrivioApiService;
    /**
     * Null until attachView runs, so every callback checks it before use.
     */
    private SplashView view;
    /**
     * Holds the subscription from the latest checkLogin call, so that detachView can cancel it.
     */
    private Disposable disposable;

    public SplashPresenterImpl(SplashModel model, TelrivioApiService telrivioApiService) {
        this.model = model;
        this.telrivioApiService = telrivioApiService;
    }

    @Override
    public void detachView() {
        // Whichever request checkLogin started is kept in disposable, so nothing delivers after
        // detach.
        NetworkUtils.Companion.dispose(disposable);
    }

    @Override
    public void attachView(SplashView splashView) {
        view = splashView;
    }

    @Override
    public void checkLogin() {
        // getUser may return null, and the check below sends a null user to the init branch.
        LoginCredentials user = model.getUser();
        // Stored credentials: log in again; otherwise just load the app init data.
        if (user != null && !kotlin.text.StringsKt.isBlank(user.getPassword())) {
            // The device name is the manufacturer and model joined by one space; for example,
            // manufacturer "X" and model "Y" give "X Y".
            String modelName = Build.MANUFACTURER + ' ' + Build.MODEL;
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            // A null push token is sent as an empty string, because of the conditional in the call
            // below.
            String token = instanceId.getToken();
            // Mask 48 is 0x10 | 0x20, so ApiServiceDefaults.login ignores the 0 and the null
            // passed here and sends isNotificheAttive 1 and platform "Android". The last argument
            // must stay null, or that helper throws UnsupportedOperationException.
            disposable = TelrivioApiService.ApiServiceDefaults.login(telrivioApiService, modelName,
                    token == null ? "" : token, user.getUsername(), user.getPassword(), 0, null, 48, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response>() {
                        @Override
                        public final void accept(Response response) {
                            // Only a successful response reports true. A failed response and a
                            // network error (handled below) both report false.
                            if (response.isSuccess()) {
                                SplashView view = SplashPresenterImpl.this.view;
                                if (view != null) {
                                    view.onLoginChecked(true);
                                }
                            } else {
                                SplashView view = SplashPresenterImpl.this.view;
                                if (view != null) {
                                    view.onLoginChecked(false);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable throwable) {
                            // A failed request also gives the view an answer, so the view gets a
                            // result in every case.
                            SplashView view = SplashPresenterImpl.this.view;
                            if (view != null) {
                                view.onLoginChecked(false);
                            }
                        }
                    });
        } else {
            // Results are observed on the main thread, where the view callback must run.
            disposable = model.observeAppInit()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RegistrationConfig>() {
                        @Override
                        public final void accept(RegistrationConfig config) {
                            // The registration flag is stored before the view is told, so it is
                            // already set when onLoginChecked runs.
                            model.setRegistrationEnabled(config.getRegistrationEnabled());
                            SplashView view = SplashPresenterImpl.this.view;
                            if (view != null) {
                                // No login is tried in this branch, so the answer is always false.
                                view.onLoginChecked(false);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable throwable) {
                            // The error is only printed, and the view still receives false, just
                            // as in the success path.
                            throwable.printStackTrace();
                            SplashView view = SplashPresenterImpl.this.view;
                            if (view != null) {
                                view.onLoginChecked(false);
                            }
                        }
                    });
        }
    }
}
