/*
 * Dagger factory for the cookie-backed TelrivioApiService. get delegates to
 * RetrofitProvider.provideCookieApiService. Each call therefore yields a service whose client has
 * its own new PersistentCookieJar, and a null result fails in checkNotNull.
 */
package telrivio.android.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class CookieApiServiceFactory implements Factory<TelrivioApiService> {
    // Kept so that each get call asks the provider again.
    private final RetrofitProvider retrofitProvider;

    public CookieApiServiceFactory(RetrofitProvider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public TelrivioApiService get() {
        return provideCookieApiService(retrofitProvider);
    }

    public static CookieApiServiceFactory create(RetrofitProvider retrofitProvider) {
        return new CookieApiServiceFactory(retrofitProvider);
    }

    /**
     * Proxies {@link RetrofitProvider#provideCookieApiService()}.
     */
    public static TelrivioApiService provideCookieApiService(RetrofitProvider instance) {
        return Preconditions.checkNotNull(instance.provideCookieApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
