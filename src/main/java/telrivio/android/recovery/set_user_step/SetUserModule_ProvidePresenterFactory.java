package telrivio.android.recovery.set_user_step;

public final class SetUserModule_ProvidePresenterFactory implements c.a.b_2<SetUserPresenter> {
    /**
     * Static provider that rejects a null presenter with the shown message.
     */
    public static SetUserPresenter provideSetUserPresenter(SetUserModule module, SetUserModel model) {
        SetUserPresenter presenter = module.provideSetUserPresenter(model);
        c.a.d_2.a(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
