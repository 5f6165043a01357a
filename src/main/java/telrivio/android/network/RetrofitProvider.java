/*
 * Builds TelrivioApiService instances against the base URL read from resources. Each instance gets
 * its own OkHttpClient: logging only, logging plus a PersistentCookieJar, or logging plus an
 * in-memory SessionCookieJar. Every provide call builds a new client, jar and Retrofit, so two
 * services from the same method share no cookies. Retrofit is set up with the RxJava2 adapter, so
 * the interface's Single return types work, and with Gson to turn JSON bodies into the response
 * types.
 */
package telrivio.android.network;

import android.content.Context;

import com.telrivio.app.ws.atsuzzara.R;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class RetrofitProvider {

    private final String baseUrl;
    /**
     * The base_url string resource is read once, here, and every later service uses it.
     */
    public RetrofitProvider(Context context) {
        String string = context.getString(R.string.base_url);
        baseUrl = string;
    }

    /**
     * The baseUrl parameter shadows the field, and the provide methods pass the field. Retrofit
     * requires the base URL to end with a slash, or build throws IllegalArgumentException, so
     * relative paths such as "index.php" resolve under it.
     */
    public final Retrofit provideRetrofit(String baseUrl, OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(client);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        return retrofit;
    }

    /**
     * Each call builds a fresh client and Retrofit, with no cookie handling.
     */
    public final TelrivioApiService provideApiService() {
        Retrofit retrofit = provideRetrofit(baseUrl, provideLoggingClient());
        Object service = retrofit.create(TelrivioApiService.class);
        return (TelrivioApiService) service;
    }

    /**
     * The new client's cookie jar belongs to this service alone, so cookies saved by its responses
     * are sent only by this same instance.
     */
    public final TelrivioApiService provideCookieApiService() {
        Retrofit retrofit = provideRetrofit(baseUrl, provideCookieClient());
        Object service = retrofit.create(TelrivioApiService.class);
        return (TelrivioApiService) service;
    }

    /**
     * Like the cookie service, but the jar is a SessionCookieJar, which keeps cookies only in
     * memory for this client.
     */
    public final TelrivioApiService provideSessionApiService() {
        Retrofit retrofit = provideRetrofit(baseUrl, provideSessionClient());
        Object service = retrofit.create(TelrivioApiService.class);
        return (TelrivioApiService) service;
    }

    public final OkHttpClient provideLoggingClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs each request and response line with size and timing, but no headers or
        // bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        builder.addInterceptor(interceptor);
        OkHttpClient client = builder.build();
        return client;
    }

    public final OkHttpClient provideCookieClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // A new jar per client; it is not shared with other clients.
        PersistentCookieJar cookieJar = new PersistentCookieJar();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        builder.cookieJar(cookieJar);
        builder.addInterceptor(interceptor);
        OkHttpClient client = builder.build();
        return client;
    }

    public final OkHttpClient provideSessionClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // A new in-memory jar per client, so its cookies last only as long as this client does.
        SessionCookieJar cookieJar = new SessionCookieJar();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        builder.cookieJar(cookieJar);
        builder.addInterceptor(interceptor);
        OkHttpClient client = builder.build();
        return client;
    }
}
