package telrivio.android.recovery.validation_step;

import c.a.b_2;
import c.a.d_2;

public final class ValidationModule_ProvidePresenterFactory implements b_2<ValidationPresenter> {
  public static ValidationPresenter providePresenter(ValidationModule instance, ValidationModel model) {
    ValidationPresenter presenter = instance.providePresenter(model);
    // Fails with this message if the module returns a null presenter.
    d_2.a(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
