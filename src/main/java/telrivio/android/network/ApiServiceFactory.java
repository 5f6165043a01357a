/*
 * Dagger factory for the plain TelrivioApiService. get delegates to
 * RetrofitProvider.provideApiService, which builds a new logging-only client and Retrofit on each
 * call, and checkNotNull turns a null result into a NullPointerException.
 */
package telrivio.android.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ApiServiceFactory implements Factory<TelrivioApiService> {
    // Kept so that each get call asks the provider again.
    private final RetrofitProvider retrofitProvider;

    public ApiServiceFactory(RetrofitProvider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public TelrivioApiService get() {
        return provideApiService(retrofitProvider);
    }

    public static ApiServiceFactory create(RetrofitProvider retrofitProvider) {
        return new ApiServiceFactory(retrofitProvider);
    }

    /**
     * Proxies {@link RetrofitProvider#provideApiService()}.
     */
    public static TelrivioApiService provideApiService(RetrofitProvider instance) {
        return Preconditions.checkNotNull(instance.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
