/*
 * Drives the sign-up screen: attachView stores the view, and checkRegistration toggles the sign-up
 * button from the model's flag. loadSignUpInit fetches the sign-up init data, saves it and then
 * notifies the screen. Every view call is null-checked, so until attachView runs the methods still
 * work through the model but update nothing on screen.
 */
package telrivio.android.main;

import android.content.Context;
import android.util.Log;

import telrivio.android.NetworkUtils;
import telrivio.android.data.response.SignUpInit;

public final class SignUpPresenter implements MainPresenter {
  private final SignUpModel model;

  private SignUpScreen view;

  public SignUpPresenter(SignUpModel model) {
    this.model = model;
  }

  public final SignUpModel getModel() {
    return model;
  }

  public final SignUpScreen getView() {
    return view;
  }

  @Override
  public void attachView(SignUpScreen view) {
    this.view = view;
  }

  @Override
  public void checkRegistration() {
    // Reports exactly one of showSignUpButton or hideSignUpButton.
    if (model.isRegistrationEnabled()) {
      SignUpScreen signUpScreen = view;
      if (signUpScreen != null) {
        signUpScreen.showSignUpButton();
      }
    } else {
      SignUpScreen signUpScreen = view;
      if (signUpScreen != null) {
        signUpScreen.hideSignUpButton();
      }
    }
  }

  @Override
  public void loadSignUpInit(Context context) {
    // With no network the fetch never starts, and only showNoConnection is reported.
    if (!NetworkUtils.Companion.isNetworkAvailable(context)) {
      SignUpScreen signUpScreen = view;
      if (signUpScreen != null) {
        signUpScreen.showNoConnection();
      }
      return;
    }
    SignUpScreen signUpScreen = view;
    if (signUpScreen != null) {
      signUpScreen.showLoading();
    }
    // The fetch runs on the io scheduler and both callbacks run on the Android main thread, where
    // the view can be touched.
    model.observeSignUpInit()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new io.reactivex.functions.Consumer<SignUpInit>() {
          @Override
          public final void accept(SignUpInit it) {
            Log.e("SIGN", it.toString());
            SignUpModel signUpModelCheck = getModel();
            // The data is saved before the view is notified, so onSignUpInitSaved runs after the
            // store already holds the new value.
            signUpModelCheck.saveSignUpInit(it);
            SignUpScreen signUpScreen = getView();
            if (signUpScreen != null) {
              signUpScreen.hideLoading();
            }
            SignUpScreen signUpScreenInside = getView();
            if (signUpScreenInside != null) {
              signUpScreenInside.onSignUpInitSaved();
            }
          }
        }, new io.reactivex.functions.Consumer<Throwable>() {
          @Override
          public final void accept(Throwable error) {
            // On failure, loading is hidden and the screen shows the connection error.
            SignUpScreen signUpScreen = getView();
            if (signUpScreen != null) {
              signUpScreen.hideLoading();
              signUpScreen.showNoConnection();
            }
          }
        });
  }
}
