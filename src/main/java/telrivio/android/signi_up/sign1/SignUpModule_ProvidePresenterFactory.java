package telrivio.android.signi_up.sign1;

import c.a.b_2;
import c.a.d_2;

public final class SignUpModule_ProvidePresenterFactory implements b_2<SignUpPresenter> {
  public static SignUpPresenter providePresenter(SignUpModule instance, SignUpModel model) {
    // Rejects a null presenter before it is handed out.
    SignUpPresenter presenter = instance.providePresenter(model);
    d_2.a(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
