/*
 * Static factory that gets the set-user presenter from the module and throws a
 * NullPointerException if it is null.
 */
package telrivio.android.recovery.set_user_step;

public final class SetUserModule_ProvidePresenterFactory {
    public static SetUserPresenter provideSetUserPresenter(SetUserModule module, SetUserModel model) {
        SetUserPresenter presenter = module.provideSetUserPresenter(model);
        dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
