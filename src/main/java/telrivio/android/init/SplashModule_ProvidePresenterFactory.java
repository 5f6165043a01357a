/*
 * Static entry point that calls SplashModule.providePresenter and passes the result through
 * Preconditions.checkNotNull. A null presenter then fails at once with a NullPointerException
 * carrying the given message.
 */
package telrivio.android.init;

import dagger.internal.Preconditions;

import telrivio.android.network.TelrivioApiService;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class SplashModule_ProvidePresenterFactory {
    /**
     * Proxies {@link SplashModule#providePresenter(SplashModel, TelrivioApiService)}.
     */
    public static SplashPresenter providePresenter(SplashModule instance, SplashModel model,
                                                   TelrivioApiService telrivioApiService) {
        return Preconditions.checkNotNull(instance.providePresenter(model, telrivioApiService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
