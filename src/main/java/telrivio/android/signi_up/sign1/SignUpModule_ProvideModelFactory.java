package telrivio.android.signi_up.sign1;

import c.a.b_2;
import c.a.d_2;
import telrivio.android.auth.di.SignUpApi;
import telrivio.android.auth.di.SignUpStore;

public final class SignUpModule_ProvideModelFactory implements b_2<SignUpModel> {
  public static SignUpModel provideModel(
      SignUpModule instance, SignUpStore repository, SignUpApi validationRepository) {
    SignUpModel model = instance.provideSignUpModel(repository, validationRepository);
    // Fails with this message if the module returns a null model.
    d_2.a(model, "Cannot return null from a non-@Nullable @Provides method");
    return model;
  }
}
