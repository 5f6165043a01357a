/*
 * Builds the set-user model over the recovery store and the presenter over that model; each call
 * returns a new object.
 */
package telrivio.android.recovery.set_user_step;

import telrivio.android.auth.di.RecoveryStore;

public final class SetUserModule {
    public final SetUserModel provideSetUserModel(RecoveryStore repository) {
        return new SetUserModelImpl(repository);
    }

    public final SetUserPresenter provideSetUserPresenter(SetUserModel model) {
        return new SetUserPresenterImpl(model);
    }
}
