package telrivio.android.signi_up.sign1;

import f.r.c.g_2;
import telrivio.android.auth.di.SignUpApi;
import telrivio.android.auth.di.SignUpStore;
import telrivio.android.signup.SignUpModelImpl;

public final class SignUpModule {

    /**
     * Creates a new model on each call, with no shared instance here.
     */
    public final SignUpModel provideSignUpModel(SignUpStore repository, SignUpApi validationRepository) {
        g_2.b(repository, "repository");
        g_2.b(validationRepository, "validationRepository");
        return new SignUpModelImpl(repository, validationRepository);
    }

    public final SignUpPresenter providePresenter(SignUpModel model) {
        g_2.b(model, "model");
        return new SignUpPresenterImpl(model);
    }
}
