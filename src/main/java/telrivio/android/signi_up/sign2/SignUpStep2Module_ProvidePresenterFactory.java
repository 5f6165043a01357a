/*
 * Gets the presenter from the module's createPresenter and passes it through Dagger's
 * checkNotNull, so a null result throws with the given message instead of being returned.
 */
package telrivio.android.signi_up.sign2;

import telrivio.android.signi_up.sign1.SignUpModel;

public final class SignUpStep2Module_ProvidePresenterFactory {

    public static SignUpStep2Presenter providePresenter(SignUpStep2Module module, SignUpModel model) {
        SignUpStep2Presenter presenter = module.createPresenter(model);
        dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
