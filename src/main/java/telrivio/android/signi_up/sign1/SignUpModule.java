/*
 * Builds the objects for sign-up step 1: a SignUpModelImpl over the sign-up store and API, and a
 * SignUpPresenterImpl over that model. Each call creates a new instance.
 */
package telrivio.android.signi_up.sign1;

import kotlin.jvm.internal.Intrinsics;
import telrivio.android.auth.di.SignUpApi;
import telrivio.android.auth.di.SignUpStore;
import telrivio.android.signup.SignUpModelImpl;

public final class SignUpModule {

    public final SignUpModel provideSignUpModel(SignUpStore repository, SignUpApi validationRepository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(validationRepository, "validationRepository");
        return new SignUpModelImpl(repository, validationRepository);
    }

    /**
     * No view is passed here; the view comes later through attachView.
     */
    public final SignUpPresenter providePresenter(SignUpModel model) {
        Intrinsics.checkNotNullParameter(model, "model");
        return new SignUpPresenterImpl(model);
    }
}
