/*
 * Dagger factory for the session-cookie TelrivioApiService. get delegates to
 * RetrofitProvider.provideSessionApiService. Each call therefore yields a service with a new,
 * empty in-memory SessionCookieJar, and a null result fails in checkNotNull with a
 * NullPointerException.
 */
package telrivio.android.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class SessionApiServiceFactory implements Factory<TelrivioApiService> {
    // Kept so that each get call asks the provider again.
    private final RetrofitProvider retrofitProvider;

    public SessionApiServiceFactory(RetrofitProvider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public TelrivioApiService get() {
        return provideSessionApiService(retrofitProvider);
    }

    public static SessionApiServiceFactory create(RetrofitProvider retrofitProvider) {
        return new SessionApiServiceFactory(retrofitProvider);
    }

    /**
     * Proxies {@link RetrofitProvider#provideSessionApiService()}.
     */
    public static TelrivioApiService provideSessionApiService(RetrofitProvider instance) {
        return Preconditions.checkNotNull(instance.provideSessionApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
