/*
 * Static factory that gets the set-user model from the module and throws a NullPointerException if
 * it is null.
 */
package telrivio.android.recovery.set_user_step;

import telrivio.android.auth.di.RecoveryStore;

public final class SetUserModule_ProvideModelFactory {
    public static SetUserModel provideSetUserModel(SetUserModule module, RecoveryStore repository) {
        SetUserModel model = module.provideSetUserModel(repository);
        dagger.internal.Preconditions.checkNotNull(model, "Cannot return null from a non-@Nullable @Provides method");
        return model;
    }
}
