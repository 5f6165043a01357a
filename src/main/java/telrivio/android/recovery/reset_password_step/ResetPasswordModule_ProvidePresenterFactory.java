/*
 * Static factory that asks the module for a reset-password presenter and throws a
 * NullPointerException if the module returns null.
 */
package telrivio.android.recovery.reset_password_step;

public final class ResetPasswordModule_ProvidePresenterFactory {
    public static ResetPasswordPresenter provideResetPasswordPresenter(ResetPasswordModule module, ResetPasswordModel model) {
        ResetPasswordPresenter presenter = module.provideResetPasswordPresenter(model);
        dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
