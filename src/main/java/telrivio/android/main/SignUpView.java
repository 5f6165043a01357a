package telrivio.android.main;

import android.content.Context;

/**
 * Presenter contract for the sign-up screen; attachView must be called first.
 */
public interface SignUpView {
  void attachView(SignUpScreen view);

  void checkRegistration();

  void loadSignUpInit(Context context);
}
