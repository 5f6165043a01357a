package telrivio.android.network;

import android.webkit.CookieManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the responses' cookies, a new one replacing the stored one of the same name, domain and
 * path, and copies them into the WebView CookieManager.
 */
public final class PersistentCookieJar implements CookieJar {

    private List<Cookie> cookies = new ArrayList();

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return matching(this.cookies, url);
    }

    /** The cookies that the URL's host, path and scheme match and that have not expired. */
    static List<Cookie> matching(List<Cookie> cookies, HttpUrl url) {
        List<Cookie> matching = new ArrayList();
        for (Cookie cookie : cookies) {
            if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    /** The stored cookies that no received one replaces, then the received ones not yet expired. */
    static List<Cookie> merge(List<Cookie> stored, List<Cookie> received) {
        List<Cookie> merged = new ArrayList();
        for (Cookie old : stored) {
            boolean replaced = false;
            for (Cookie cookie : received) {
                replaced |= cookie.name().equals(old.name()) && cookie.domain().equals(old.domain())
                        && cookie.path().equals(old.path());
            }
            if (!replaced) {
                merged.add(old);
            }
        }
        for (Cookie cookie : received) {
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                merged.add(cookie);
            }
        }
        return merged;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        if (cookieList != null) {
            // Merges: a received cookie replaces the stored one of the same name, domain and path,
            // and the others stay.
            cookies = merge(cookies, cookieList);
        } else {
            cookies = new ArrayList();
        }
        // Mirror the stored cookies into the WebView cookie store.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookies(null);
        cm.flush();
        if (cookieList != null) {
            Iterator iterator = cookies.iterator();
            while (iterator.hasNext()) {
                String cookieString = "";
                Cookie cookie = (Cookie) iterator.next();
                // Builds "name=value; domain=host"; other attributes such as path, expiry and
                // secure are dropped.
                cookieString = (cookieString + cookie.name() + "=") + cookie.value() + "; domain=" + cookie.domain();
                cm.setCookie(cookie.domain(), cookieString);
            }
        }
    }
}
