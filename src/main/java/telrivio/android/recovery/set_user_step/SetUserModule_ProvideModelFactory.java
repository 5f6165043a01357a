package telrivio.android.recovery.set_user_step;

import telrivio.android.auth.di.RecoveryStore;

public final class SetUserModule_ProvideModelFactory implements c.a.b_2<SetUserModel> {
    /**
     * Static provider that rejects a null model with the shown message.
     */
    public static SetUserModel provideSetUserModel(SetUserModule module, RecoveryStore repository) {
        SetUserModel model = module.provideSetUserModel(repository);
        c.a.d_2.a(model, "Cannot return null from a non-@Nullable @Provides method");
        return model;
    }
}
