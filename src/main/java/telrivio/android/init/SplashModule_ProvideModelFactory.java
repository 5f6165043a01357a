/*
 * Static entry point that calls SplashModule.provideModel and passes the result through
 * Preconditions.checkNotNull. A null model then fails at once with a NullPointerException carrying
 * the given message.
 */
package telrivio.android.init;

import dagger.internal.Preconditions;

import telrivio.android.auth.di.InitStore;
import telrivio.android.auth.di.UserStore;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class SplashModule_ProvideModelFactory {
    /**
     * Proxies {@link SplashModule#provideModel(InitStore, UserStore)}.
     */
    public static SplashModel provideModel(SplashModule instance, InitStore repository,
                                           UserStore userRepository) {
        return Preconditions.checkNotNull(instance.provideModel(repository, userRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
