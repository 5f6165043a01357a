package telrivio.android.main;

import android.content.Context;

/**
 * Presenter contract for the home screen; attachView must be called first.
 */
public interface MainPresenter {
  void attachView(SignUpScreen view);

  void checkRegistration();

  void loadSignUpInit(Context context);
}
