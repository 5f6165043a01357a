/*
 * WebViewClient that reports each URL a WebView is about to navigate to through an optional
 * UrlCallback, logs its host and scheme, and then lets the WebView load it itself. Both
 * shouldOverrideUrlLoading overloads follow the same order: callback first, then logUri, whose
 * false result is returned. The callback lives in a field set by setCallback and may be null, in
 * which case only the logging happens.
 */
package telrivio.android.data.response;

import android.annotation.TargetApi;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationWebViewClient extends WebViewClient {
    private UrlCallback callback;

    // Logs the URI parts; loading is never overridden.
    private final boolean logUri(Uri uri) {
        Log.i("NotificationService", Intrinsics.stringPlus("dd__Uri =", uri));
        String host = String.valueOf(uri.getHost());
        String scheme = String.valueOf(uri.getScheme());
        Log.i("NotificationService", Intrinsics.stringPlus("dd__host =", host));
        Log.i("NotificationService", Intrinsics.stringPlus("dd__scheme =", scheme));
        return false;
    }

    public final void setCallback(UrlCallback urlCallback) {
        this.callback = urlCallback;
    }

    @Override
    @TargetApi(21)
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        UrlCallback urlCallback = this.callback;
        if (urlCallback != null) {
            // A null request gives the callback the literal text "null", since String.valueOf
            // turns a null Uri into that string.
            urlCallback.onUrl(String.valueOf(webResourceRequest == null ? null : webResourceRequest.getUrl()));
        }
        return logUri(webResourceRequest == null ? null : webResourceRequest.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        UrlCallback urlCallback = this.callback;
        if (urlCallback != null) {
            urlCallback.onUrl(url);
        }
        return logUri(Uri.parse(url));
    }

    public interface UrlCallback {
        void onUrl(String url);
    }
}
