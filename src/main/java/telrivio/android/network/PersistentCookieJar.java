package telrivio.android.network;

import android.webkit.CookieManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps only the last response's cookies and copies them into the WebView CookieManager.
 */
public final class PersistentCookieJar implements CookieJar {

    private List<Cookie> cookies = new ArrayList();

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Returns the same list for every URL, with no domain or expiry filtering.
        return this.cookies;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        if (cookieList != null) {
            // Replaces, not merges: a response without cookies removes all earlier ones.
            cookies = cookieList;
        } else {
            cookies = new ArrayList();
        }
        // Mirror the received cookies into the WebView cookie store.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookies(null);
        cm.flush();
        if (cookieList != null) {
            Iterator iterator = cookieList.iterator();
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
