/*
 * Gets the sign-up presenter from the module and throws if it is null.
 */
package telrivio.android.signi_up.sign1;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignUpModule_ProvidePresenterFactory {
  public static SignUpPresenter providePresenter(SignUpModule instance, SignUpModel model) {
    SignUpPresenter presenter = instance.providePresenter(model);
    // A null presenter fails here with the given message.
    Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
