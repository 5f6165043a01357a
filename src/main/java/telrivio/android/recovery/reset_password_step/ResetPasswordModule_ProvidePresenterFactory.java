package telrivio.android.recovery.reset_password_step;

public final class ResetPasswordModule_ProvidePresenterFactory implements c.a.b_2<ResetPasswordPresenter> {
    /**
     * Static provider that rejects a null presenter instead of returning it.
     */
    public static ResetPasswordPresenter provideResetPasswordPresenter(ResetPasswordModule module, ResetPasswordModel model) {
        ResetPasswordPresenter presenter = module.provideResetPasswordPresenter(model);
        c.a.d_2.a(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
