/*
 * Gets the presenter for the PIN step from the module and rejects a null result.
 */
package telrivio.android.recovery.validation_step;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ValidationModule_ProvidePresenterFactory {
  public static ValidationPresenter providePresenter(ValidationModule instance, ValidationModel model) {
    ValidationPresenter presenter = instance.providePresenter(model);
    // A null presenter throws here with the given message.
    Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
